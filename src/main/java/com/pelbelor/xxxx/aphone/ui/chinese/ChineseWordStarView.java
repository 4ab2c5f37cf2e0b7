/*
 * A star image whose drawable and transparency show the word's answer state, kept in score.
 */
package com.pelbelor.xxxx.aphone.ui.chinese;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelbelor.xxxx.aphone.R;

/**
 * 关卡中一个字词的星星：-1 未作答，0 写错，1 写对；正在作答的字词高亮
 */
public class ChineseWordStarView extends AppCompatImageView {
    /**
     * -1 unanswered, 0 wrong, 1 right; any other value passed to setScore shows the unanswered
     * image.
     */
    private int score = -1;

    public ChineseWordStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new star begins unanswered at half transparency.
        reset();
    }

    /**
     * animate 为 true 时星星放大后回到原样
     */
    public void setScore(int score, boolean animate) {
        this.score = score;
        if (score == 1) {
            setImageResource(R.drawable.ic_chinese_word_star);
        } else if (score == 0) {
            setImageResource(R.drawable.ic_chinese_word_star_wrong);
        } else {
            setImageResource(R.drawable.ic_chinese_word_star_nomal);
        }
        // Any score, including -1, shows the star fully opaque.
        setAlpha(1f);
        if (animate) {
            // Jumps to 1.5 times its size, then shrinks back to 1 over 300 ms.
            setScaleX(1.5f);
            setScaleY(1.5f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * 回到未作答
     */
    public void reset() {
        score = -1;
        setImageResource(R.drawable.ic_chinese_word_star_nomal);
        setAlpha(0.5f);
    }

    /**
     * 标出正在作答的字词
     */
    public void highlight() {
        // Leaves score as it is and changes only the image and transparency.
        setImageResource(R.drawable.ic_chinese_word_star_nomal);
        setAlpha(1f);
    }
}
