/*
 * Stand-in for JDAddressSelector's Street model (a library that no registry serves): one 街道 in the
 * address picker.
 */
package chihane.jdaddressselector.model;

public class Street {
    public String name;
}
