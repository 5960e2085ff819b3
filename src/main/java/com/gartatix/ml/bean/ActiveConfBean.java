/*
 * Read-only config entry with no setters, so only reflection can fill it. An int that is missing
 * reads 0, which is neither status 1 nor a valid site.
 */
package com.gartatix.ml.bean;

/**
 * Activity / ad configuration from the server. status 1 = switched on; site picks where it is shown
 * (1 full screen, 2 hot list); displayResources is the picture shown, website the invite/share page.
 */
public class ActiveConfBean {

    private int status;
    private int site;
    private String website;
    private String displayResources;

    public int getStatus() {
        return status;
    }

    public int getSite() {
        return site;
    }

    public String getWebsite() {
        return website;
    }

    public String getDisplayResources() {
        return displayResources;
    }
}
