package com.velvalix.frame.diandu.bean;

import java.io.Serializable;

/**
 * One spelled word: its id, what was typed and flag 1 right, 0 wrong.
 */
public class Spelldata implements Serializable {
    private String word_id;
    private String word_user;
    private int flag;

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public void setWord_user(String word_user) {
        this.word_user = word_user;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
