/*
 * One video item, passable between Android components as a Parcelable. writeToParcel turns the
 * whole object into one Gson JSON string and CREATOR parses that string back, so nested lists such
 * as question_mapping and video_anchor_list travel without per-field parcel code.
 */
package com.pelbelor.xxxx.aphone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pelbelor.tsdvideo.entity.AnchorEntity;

import java.util.List;

/**
 * 一个讲解视频（请求 613 的列表项）：轨迹文件、音频、题目与答案图，收藏状态与收费信息。
 * payment：0 免费，1 购买后观看；free_watch_time 为免费观看秒数。
 */
public class RspVideoPlay implements Parcelable {
    public int task_id;
    public int task_video_id;
    public int learning_res_id;
    public String ques_guid;
    public int type;
    public int subject;
    public int skin_id;
    public int payment;
    public int free_watch_time;
    public int is_favorite;
    public String trace_url;
    public String audio_url;
    public String water_mark_image_url;
    public List<SubjectAndAnswerImage> question_mapping;
    public List<AnchorEntity> video_anchor_list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON carries every non-transient field, so a field added to the class travels with
        // no change here.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspVideoPlay> CREATOR = new Creator<RspVideoPlay>() {
        @Override
        public RspVideoPlay createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RspVideoPlay.class);
        }

        @Override
        public RspVideoPlay[] newArray(int size) {
            return new RspVideoPlay[size];
        }
    };
}
