/*
 * Serializable result of one spoken PK match. It has a pk_ side and a be_pk_ side, each carrying a
 * name, avatar URL, score and gold, plus the lesson and its English text.
 */
package com.pelbelor.xxxx.aphone.english.entity.spoken;

import java.io.Serializable;

/**
 * 口语 PK 结果（请求 138）；分数、金币为实际值的 100 倍，if_win 1 胜、0 负、-1 平
 */
public class LessonPKResultEntity implements Serializable {
    public int pk_id;
    public int type;
    public int if_win;
    public int lesson_id;
    public String lesson_title;
    public String pk_user_name;
    public String pk_avatar_url;
    public int pk_score;
    public int pk_get_gold;
    public String be_pk_user_name;
    public String be_pk_avatar_url;
    public int be_pk_score;
    public int be_pk_get_gold;
    public String en_text;
}
