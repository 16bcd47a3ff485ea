/*
 * Stand-in for JDAddressSelector's City model (a library that no registry serves): one 市 in the
 * address picker.
 */
package chihane.jdaddressselector.model;

public class City {
    public String name;
}
