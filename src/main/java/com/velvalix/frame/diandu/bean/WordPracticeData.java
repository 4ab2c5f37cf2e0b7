package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * A unit's spelling practice: its words and, when a session was left unfinished, where it stopped.
 */
public class WordPracticeData {
    private List<WordPracticeBean> words;
    private HalfwayDatasBean halfway_datas;

    public List<WordPracticeBean> getWords() {
        return words;
    }

    public HalfwayDatasBean getHalfway_datas() {
        return halfway_datas;
    }

    /**
     * learn_index -1 means no unfinished session; spell_index is the last word spelled and
     * spell_datas the spellings kept from it.
     */
    public static class HalfwayDatasBean {
        private int learn_index;
        private int read_index;
        private int spell_index;
        private List<Spelldata> spell_datas;

        public int getLearn_index() {
            return learn_index;
        }

        public int getRead_index() {
            return read_index;
        }

        public int getSpell_index() {
            return spell_index;
        }

        public List<Spelldata> getSpell_datas() {
            return spell_datas;
        }
    }
}
