/*
 * Serializable record of one reading track: jump page, start and end times, score, text, ids,
 * chapter, file path, evaluation text, per-word scores and durations. Identity rests on s_id
 * alone, compared case-insensitively, and hashCode folds the same characters so equal objects hash
 * alike. equals returns false whenever either s_id is null.
 */
package com.velvalix.frame.diandu.bean;

import java.io.Serializable;
import java.util.List;

public class TracksData implements Serializable{
    private int jump_page;
    private double str_date;
    private double end_date;
    private double score;
    private String text;
    private String g_id;
    private String s_id;
    private String name;
    private String chapter_id;
    private String chapter_name;
    private String file_path;    //路径
    private String evaluateText;    //测评的文字
    private List<ScoreResult> words;
    /**
     * Raw list with no element type, so callers must cast its elements.
     */
    private List durations;


    public double getStr_date() {
        return str_date;
    }

    public void setStr_date(double str_date) {
        this.str_date = str_date;
    }

    public double getEnd_date() {
        return end_date;
    }

    public void setEnd_date(double end_date) {
        this.end_date = end_date;
    }

    public double getScore() {
        return score;
    }

    /**
     * The int is widened to double, so a fractional score cannot be stored through this setter
     * even though getScore returns double.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ScoreResult> getWords() {
        return words;
    }

    public void setWords(List<ScoreResult> words) {
        this.words = words;
    }

    public List getDurations() {
        return durations;
    }

    public void setDurations(List durations) {
        this.durations = durations;
    }

    public int getJump_page() {
        return jump_page;
    }

    public void setJump_page(int jump_page) {
        this.jump_page = jump_page;
    }


    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // TracksData.
        if (obj != null && obj.getClass() == this.getClass()){
            final TracksData mst = (TracksData)obj;
            if (mst.getS_id() != null && s_id != null){
                return s_id.equalsIgnoreCase(mst.getS_id());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: s_id hashed ignoring case.
        int h = 0;
        // Passing each char through upper and then lower case maps both case forms of a letter to
        // one value, matching equalsIgnoreCase. Example: "AB" and "ab" both hash to 31·97+98 =
        // 3105. A null or empty s_id hashes to 0.
        if (s_id != null) {
            for (int i = 0; i < s_id.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s_id.charAt(i)));
            }
        }
        return h;
    }


    /**
     * Per-word result stored in words: the word, its score and a type string, with no validation.
     */
    public static class ScoreResult implements Serializable {
        private String word;
        private double score;
        private String type;

        public double getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public String getWord() {
            return word;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

}
