/*
 * Both grade and sum are Strings, so sorting or comparing them as numbers needs parsing first.
 */
package com.gartatix.ml.bean;

/**
 * A row of the charm level table.
 */
public class Grade {

    private String grade;
    private String sum;

    public String getGrade() {
        return grade;
    }

    public String getSum() {
        return sum;
    }
}
