/*
 * Stand-in for JDAddressSelector's OnAddressSelectedListener (a library that no registry serves):
 * told the picked address; levels that have no choices come as null.
 */
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
