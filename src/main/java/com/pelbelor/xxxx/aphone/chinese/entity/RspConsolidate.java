/*
 * Pairs a count of right answers with a list of question entities taken from the English question
 * package.
 */
package com.pelbelor.xxxx.aphone.chinese.entity;

import com.pelbelor.xxxx.aphone.english.entity.question.QInfoEntity;

import java.util.List;

/**
 * 巩固练习：题目列表和答对的题数
 */
public class RspConsolidate {
    public int right;
    public List<QInfoEntity> question_list;
}
