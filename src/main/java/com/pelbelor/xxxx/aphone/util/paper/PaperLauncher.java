/*
 * Opens the test paper page for a subject. It scans SubjectEnum for the first value whose id
 * equals subjectId and starts ChineseTestPaperActivity with it. An id that matches no value opens
 * nothing.
 */
package com.pelbelor.xxxx.aphone.util.paper;

import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.english.entity.question.PaperEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import zhl.common.base.ActivityMarker;

/**
 * 打开试卷：进入该科目的试卷页
 */
public class PaperLauncher {

    /**
     * title 和 from 可为 null
     */
    public static void launch(ActivityMarker activity, PaperEntity paper, String title, String from, int subjectId) {
        for (SubjectEnum subject : SubjectEnum.values()) {
            if (subject.getSubjectId() == subjectId) {
                ChineseTestPaperActivity.start(activity, subject);
                return;
            }
        }
    }
}
