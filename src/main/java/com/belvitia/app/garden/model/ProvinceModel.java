package com.belvitia.app.garden.model;

import java.util.List;

/**
 * 省份, read from assets/province.json: a province holds cities, a city holds area names.
 */
public class ProvinceModel {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
