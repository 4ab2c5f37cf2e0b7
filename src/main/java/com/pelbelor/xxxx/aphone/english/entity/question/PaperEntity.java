/*
 * Serializable record of one paper: its PaperType, the id of the source it was built from, and how
 * many questions are already done. The constructor only copies these three values.
 */
package com.pelbelor.xxxx.aphone.english.entity.question;

import com.pelbelor.xxxx.aphone.config.PaperType;

import java.io.Serializable;

/**
 * 一份试卷：类型、试卷来源 id（单元试卷为单元 id）和已做题数
 */
public class PaperEntity implements Serializable {
    public PaperType type;
    public int source_id;
    public int done_count;

    public PaperEntity(PaperType type, int source_id, int done_count) {
        this.type = type;
        this.source_id = source_id;
        this.done_count = done_count;
    }
}
