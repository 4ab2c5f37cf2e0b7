/*
 * Carries the photo guide text and can be put into a Parcel, where its single string field is
 * written and read back.
 */
package com.pelbelor.xxxx.aphone.english.entity.ai;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍照引导内容（请求 468）
 */
public class RspAiResourceContent implements Parcelable {

    public String content;

    public RspAiResourceContent() {
    }

    /**
     * Reading must follow the order used in writeToParcel; with one string the order is just that
     * field.
     */
    protected RspAiResourceContent(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<RspAiResourceContent> CREATOR = new Creator<RspAiResourceContent>() {
        @Override
        public RspAiResourceContent createFromParcel(Parcel in) {
            return new RspAiResourceContent(in);
        }

        @Override
        public RspAiResourceContent[] newArray(int size) {
            return new RspAiResourceContent[size];
        }
    };
}
