/*
 * A text view that shows a score given in hundredths of a point as whole points.
 */
package com.pelbelor.xxxx.aphone.ui.math;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 知识点的学习成绩（得分以百分之一分为单位）
 */
public class StudyAchievement extends AppCompatTextView {
    public StudyAchievement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(int score) {
        // Integer division drops the hundredths, so 9950 shows "99分".
        setText(score / 100 + "分");
    }
}
