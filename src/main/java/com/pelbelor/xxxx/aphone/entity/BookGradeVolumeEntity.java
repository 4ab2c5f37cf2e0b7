package com.pelbelor.xxxx.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One textbook edition of a subject with its grades and volumes (request 222).
 */
public class BookGradeVolumeEntity implements Serializable {

    public int edition_id;
    public String edition_name;
    public int book_type;
    public String book_type_name;
    public List<GradeInfo> grade_list;

    /**
     * A grade and volume of the edition; status 1 is a normal grade.
     */
    public static class GradeInfo implements Serializable {
        private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

        public int grade_id;
        /** 1 上册, 2 下册 */
        public int volume;
        public int status;

        /**
         * The grade and volume as shown, e.g. "三年级上册"; empty when the grade is not 1 to 6.
         */
        public String getGradeName() {
            if (grade_id < 1 || grade_id > GRADE_NAMES.length) {
                return "";
            }
            return GRADE_NAMES[grade_id - 1] + (volume == 1 ? "上册" : "下册");
        }
    }

    /**
     * An exercise book type of the edition.
     */
    public static class ExerciseInfo implements Serializable {
        public String exercise_type_name;
    }
}
