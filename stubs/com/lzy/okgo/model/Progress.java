// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.model;

import java.io.Serializable;

/** Upload progress of a request body. */
public class Progress implements Serializable {
    public String url;
    public Object tag;
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
}
