/*
 * Full detail of one English word, with phonetics, meanings by part of speech, example sentences,
 * phrases and oxford entries. Every class in the tree implements Serializable so the whole object
 * can be passed in an Intent. A nested class without it would make that write fail.
 */
package com.pelbelor.xxxx.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 英文单词详情（请求 624），整体放进 Intent 传给结果页
 */
public class WordInfoEnglishEntity implements Serializable {
    public WordInfoBean word_info;

    public static class WordInfoBean implements Serializable {
        public int id;
        public String word;
        public String image_url;
        public List<PhoneticsBean> phonetics;
        public List<MeaningsBeanX> meanings;
        public List<SenetensesBean> senetenses;
        public List<PhrasesBean> phrases;
        public List<OxfordBean> oxford;

        /**
         * One pronunciation with its voice reference.
         */
        public static class PhoneticsBean implements Serializable {
            public String phone;
            public String voice;
        }

        public static class MeaningsBeanX implements Serializable {
            public String pos;
            public List<String> meaning;
        }

        /**
         * An example sentence with its meaning and audio url.
         */
        public static class SenetensesBean implements Serializable {
            public String sentence;
            public String meaning;
            public String audio_url;
        }

        public static class PhrasesBean implements Serializable {
            public String phrase;
            public List<String> meanings;
        }

        /**
         * A word with its list of parts of speech, each holding meanings that carry a cn text.
         */
        public static class OxfordBean implements Serializable {
            public String word;
            public List<PosListBean> pos_list;

            public static class PosListBean implements Serializable {
                public List<MeaningBean> meaning;

                public static class MeaningBean implements Serializable {
                    public String cn;
                }
            }
        }
    }
}
