/*
 * A province with its city names. toString returns name, so the picker lists provinces by name,
 * and shows null when name is unset.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * A province with its cities, for the two-column address picker. The picker shows toString().
 */
public class CityBean {

    private String name;
    private List<String> city;

    public String getName() {
        return name;
    }

    public List<String> getCity() {
        return city;
    }

    @Override
    public String toString() {
        return name;
    }
}
