/*
 * Stand-in for JDAddressSelector's Province model (a library that no registry serves): one 省 in the
 * address picker.
 */
package chihane.jdaddressselector.model;

public class Province {
    public String name;
}
