/*
 * A unit's id, name and word list, exposed only through getters. Each word can be passed through a
 * Parcel; the unit itself cannot.
 */
package com.velvalix.frame.diandu.webview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One unit of a book with its words.
 */
public class UnitOfWords {
    private String unit_id;
    private String unit_name;
    private List<WordsBean> words;

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public static class WordsBean implements Parcelable {
        private String id;
        private String word;
        private String mp3;

        /**
         * Must read the fields in the same order writeToParcel writes them: id, word, mp3.
         * Reordering either side swaps values between fields.
         */
        protected WordsBean(Parcel in) {
            id = in.readString();
            word = in.readString();
            mp3 = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(word);
            dest.writeString(mp3);
        }

        @Override
        public int describeContents() {
            // Zero means no special contents, such as file descriptors, are in the parcel.
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR to rebuild a WordsBean on the receiving side; it
         * delegates to the Parcel constructor.
         */
        public static final Creator<WordsBean> CREATOR = new Creator<WordsBean>() {
            @Override
            public WordsBean createFromParcel(Parcel in) {
                return new WordsBean(in);
            }

            @Override
            public WordsBean[] newArray(int size) {
                // Gives Parcel a typed array when a whole array of words is read back.
                return new WordsBean[size];
            }
        };
    }
}
