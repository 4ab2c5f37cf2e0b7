/*
 * Plain request-parameter holder with book type, exercise type, grade, volumn, subject id and
 * type, all as ints.
 */
package com.pelbelor.xxxx.aphone.entity;

/**
 * 老师点评专辑信息请求（617）的参数：当前学科的教材
 */
public class ReqAssignTopInfoEntity {
    public int book_type;
    public int exercise_type;
    public int grade;
    public int volumn;
    public int subject_id;
    public int type;
}
