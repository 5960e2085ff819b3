/*
 * Carries one recommended host's id, avatar, name, signature, online flag and two prices, and
 * flattens them into a Parcel and back. Parcel values are read by position, so writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with the same types. CREATOR
 * is the static hook Android uses to rebuild instances on the receiving side.
 */
package com.gartatix.ml.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended host. Parcelable because the guide screens pass the list on in an Intent.
 */
public class HostItemBean implements Parcelable {

    private String userId;
    private String icon;
    private String nickName;
    private String signature;
    private int isLine;
    private String videoPrice;
    private String chatPrice;

    public HostItemBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: seven values, all strings except isLine, the
     * fifth, an int. A field added to one method must be added at the same position in the other,
     * or every later value is misread.
     */
    protected HostItemBean(Parcel in) {
        userId = in.readString();
        icon = in.readString();
        nickName = in.readString();
        signature = in.readString();
        isLine = in.readInt();
        videoPrice = in.readString();
        chatPrice = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsLine() {
        return isLine;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public String getChatPrice() {
        return chatPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(icon);
        dest.writeString(nickName);
        dest.writeString(signature);
        dest.writeInt(isLine);
        dest.writeString(videoPrice);
        dest.writeString(chatPrice);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR, and newArray serves typed arrays of parcelled
     * items.
     */
    public static final Creator<HostItemBean> CREATOR = new Creator<HostItemBean>() {
        @Override
        public HostItemBean createFromParcel(Parcel in) {
            return new HostItemBean(in);
        }

        @Override
        public HostItemBean[] newArray(int size) {
            return new HostItemBean[size];
        }
    };
}
