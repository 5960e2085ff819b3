// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** A local file sent with a message. No upload happens here, so the url is the local path. */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String url;
    protected long size;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(String path) {
        setPath(path);
    }

    public void setPath(String path) {
        this.path = path;
        if (path == null) return;
        File f = new File(path);
        size = f.length();
        displayName = f.getName();
        int dot = displayName.lastIndexOf(".");
        extension = dot < 0 ? "" : displayName.substring(dot + 1);
        if (url == null) url = path;
    }

    public String getPath() {
        return path;
    }

    public String getPathForSave() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    protected void fill(JSONObject o) throws JSONException {
        o.put("path", path).put("url", url).put("size", size).put("name", displayName).put("ext", extension);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            fill(o);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
