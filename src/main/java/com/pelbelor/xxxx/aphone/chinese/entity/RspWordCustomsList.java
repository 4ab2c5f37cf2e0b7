/*
 * Holds a book id and name, the list of selectable books, and the checkpoint list. book_list is an
 * ArrayList of Parcelable WordDifficulty so it can go into a Bundle as it is; DialogWordLevel
 * reads it back with getParcelableArrayList.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 套书及其关卡列表
 */
public class RspWordCustomsList {
    public String book_id;
    public String book_name;
    public ArrayList<WordDifficulty> book_list;
    public List<ChineseWordCheckpoint> customs_list;

    /**
     * 一套书
     */
    public static class WordDifficulty implements Parcelable {
        public String id;
        public String name;

        public WordDifficulty() {
        }

        /**
         * Reads id and then name, the same order writeToParcel writes them. If one order changes
         * without the other, the two values swap on restore.
         */
        protected WordDifficulty(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WordDifficulty> CREATOR = new Creator<WordDifficulty>() {
            @Override
            public WordDifficulty createFromParcel(Parcel in) {
                return new WordDifficulty(in);
            }

            @Override
            public WordDifficulty[] newArray(int size) {
                return new WordDifficulty[size];
            }
        };
    }
}
