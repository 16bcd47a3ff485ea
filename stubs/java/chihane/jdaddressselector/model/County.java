/*
 * Stand-in for JDAddressSelector's County model (a library that no registry serves): one 区/县 in the
 * address picker.
 */
package chihane.jdaddressselector.model;

public class County {
    public String name;
}
