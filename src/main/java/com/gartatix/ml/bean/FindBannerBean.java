/*
 * A read-only pair of strings; either one is null if the server leaves it out.
 */
package com.gartatix.ml.bean;

/**
 * A banner of the find screens: picture and the web page it opens.
 */
public class FindBannerBean {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
