/*
 * Read-only vehicle entry with no setters. A missing int reads 0, which counts as neither owned
 * nor in use under the 1-flag convention.
 */
package com.gartatix.ml.bean;

/**
 * A vehicle (座驾) offered in the car center. isOwn 1 = the user's level reaches it; isUse 1 = in use.
 */
public class CarBean {

    private int id;
    private String name;
    private String pic;
    private int grade;
    private int isOwn;
    private int isUse;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public int getIsUse() {
        return isUse;
    }
}
