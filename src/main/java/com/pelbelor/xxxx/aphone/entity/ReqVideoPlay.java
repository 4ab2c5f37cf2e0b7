/*
 * Request parameters for the video list, passable between Android components as a Parcelable. The
 * whole object is written as one Gson JSON string and read back the same way.
 */
package com.pelbelor.xxxx.aphone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 讲解视频列表请求（请求 613 的参数）
 */
public class ReqVideoPlay implements Parcelable {
    public int action;
    public int page_no;
    public int page_size;
    public String ques_guid;
    public int task_id;
    public int task_video_id;
    public int teacher_uid;
    public int type;

    public ReqVideoPlay() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes into a single string, so createFromParcel must read exactly one string
        // back and nothing more.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqVideoPlay> CREATOR = new Creator<ReqVideoPlay>() {
        @Override
        public ReqVideoPlay createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ReqVideoPlay.class);
        }

        @Override
        public ReqVideoPlay[] newArray(int size) {
            return new ReqVideoPlay[size];
        }
    };
}
