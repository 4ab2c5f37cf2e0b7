/*
 * Models an evaluation resource: an error code and message, plus groups that each cover a page
 * range and hold sentences. Each sentence carries its text, translations, a jump page, start and
 * end strings, a file path and a score. It also has fields for word-level results: words,
 * lowScore, lowWord and durations. All three classes implement Serializable, and every field is
 * reached through plain getters and setters with no checks or derived values.
 */
package com.velvalix.frame.diandu.bean;

import com.iflytek.ise.result.entity.Word;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluateBean implements Serializable {

    /**
     * errcode is a String here, unlike the int errcode in BookList, so it must be compared against
     * string values.
     */
    private String errcode;
    private String errmsg;

    private List<GroupsBean> groups;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean implements Serializable {
        private String g_id;
        private String name;
        /**
         * str_page and end_page bound the group's pages; nothing here checks that str_page is not
         * after end_page.
         */
        private int str_page;
        private int end_page;

        /**
         * sentences stays null until it is set; no empty list is created by default.
         */
        private List<SentencesBean> sentences;

        public String getG_id() {
            return g_id;
        }

        public String getName() {
            return name;
        }

        public int getStr_page() {
            return str_page;
        }

        public int getEnd_page() {
            return end_page;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStr_page(int str_page) {
            this.str_page = str_page;
        }

        public void setEnd_page(int end_page) {
            this.end_page = end_page;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public static class SentencesBean implements Serializable {
            private String res_id;
            private String s_id;
            private String name;
            private String text;
            private String translate;//中文
            private String translateAll;//全文翻译，口语测评时集合句子翻译
            private int jump_page;
            /**
             * end_date and str_date are kept as strings and are never parsed in this class.
             */
            private String end_date;
            private String str_date;
            private String file_path;
            /**
             * score is a String as well, so any numeric comparison needs parsing by the caller.
             */
            private String score;
            /**
             * The online and offline flags are independent booleans; both may be true or both
             * false, and nothing here forces a choice between them.
             */
            private boolean isOnlineListening;//是否需要用到在线单句合成
            private boolean isOfflineListening;//是否需要用到离线单句合成

            /**
             * words holds TracksData.ScoreResult entries, lowScore holds library Word objects and
             * lowWord holds a single string. These three are set separately, and this class does
             * not keep them in step.
             */
            private List<TracksData.ScoreResult> words;
            /**
             * lowScore is declared as ArrayList rather than List, so its setter accepts only an
             * ArrayList.
             */
            private ArrayList<Word> lowScore;//低分单词
            /**
             * durations is a raw List with no element type, so callers must cast elements when
             * reading them.
             */
            private List durations;
            private String lowWord;

            public String getRes_id() {
                return res_id;
            }

            public String getS_id() {
                return s_id;
            }

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }

            public int getJump_page() {
                return jump_page;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getStr_date() {
                return str_date;
            }

            public String getFile_path() {
                return file_path;
            }

            public String getScore() {
                return score;
            }

            public List<TracksData.ScoreResult> getWords() {
                return words;
            }

            public void setRes_id(String res_id) {
                this.res_id = res_id;
            }

            public void setS_id(String s_id) {
                this.s_id = s_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTranslate() {
                return translate;
            }

            public void setTranslate(String translate) {
                this.translate = translate;
            }

            public void setJump_page(int jump_page) {
                this.jump_page = jump_page;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setStr_date(String str_date) {
                this.str_date = str_date;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setWords(List<TracksData.ScoreResult> words) {
                this.words = words;
            }

            public boolean isOnlineListening() {
                return isOnlineListening;
            }

            public void setOnlineListening(boolean onlineListening) {
                isOnlineListening = onlineListening;
            }

            public boolean isOfflineListening() {
                return isOfflineListening;
            }

            public void setOfflineListening(boolean offlineListening) {
                isOfflineListening = offlineListening;
            }

            public List getDurations() {
                return durations;
            }

            public void setDurations(List durations) {
                this.durations = durations;
            }

            public String getTranslateAll() {
                return translateAll;
            }

            public void setTranslateAll(String translateAll) {
                this.translateAll = translateAll;
            }

            public ArrayList<Word> getLowScore() {
                return lowScore;
            }

            public void setLowScore(ArrayList<Word> lowScore) {
                this.lowScore = lowScore;
            }

            public String getLowWord() {
                return lowWord;
            }

            public void setLowWord(String lowWord) {
                this.lowWord = lowWord;
            }
        }
    }
}
