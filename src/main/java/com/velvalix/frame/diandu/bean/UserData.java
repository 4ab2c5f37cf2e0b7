/*
 * Statistics data with one DataBean per day. Each day has the app time, the Chinese and English
 * exercise durations and a list of reading times per book, all in seconds. Every class here has
 * setters only, so the data is filled in code and not read back here.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * 统计数据: per day the sdk running time, the exercise durations and each book's reading time, all
 * in seconds.
 */
public class UserData {
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The date text is stored as given; two entries with the same date stay separate.
     */
    public static class DataBean {
        private String date;
        private int app_duration;
        private int cn_exercise_duration;
        private int en_exercise_duration;
        private List<BookDurationBean> book_duration;

        public void setDate(String date) {
            this.date = date;
        }

        public void setApp_duration(int app_duration) {
            this.app_duration = app_duration;
        }

        public void setCn_exercise_duration(int cn_exercise_duration) {
            this.cn_exercise_duration = cn_exercise_duration;
        }

        public void setEn_exercise_duration(int en_exercise_duration) {
            this.en_exercise_duration = en_exercise_duration;
        }

        public void setBook_duration(List<BookDurationBean> book_duration) {
            this.book_duration = book_duration;
        }

        /**
         * One book's reading seconds within the day of the enclosing entry.
         */
        public static class BookDurationBean {
            private String book_id;
            private int duration;

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }
    }
}
