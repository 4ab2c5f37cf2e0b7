/*
 * Shows a homework-submitted result screen with a title, score and gold amount passed through
 * intent extras by start; the score and gold are shown after integer division by 100.
 */
package com.pelbelor.xxxx.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;

import zhl.common.base.ActivityMarker;

public class HomeworkResultActivity extends ActivityMarker {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_current_score)
    TextView mTvCurrentScore;
    @BindView(R.id.tv_get_gold)
    TextView mTvGetGold;
    @BindView(R.id.btn_rest)
    Button mBtnRest;

    /**
     * Extra keys written by start and read in readIntentExtras; both sides use the same constants.
     */
    private static final String EXTRA_TITLE = "KEY_TITLE";
    private static final String EXTRA_SCORE = "KEY_SCORE";
    private static final String EXTRA_GOLD = "KEY_GOLD";

    private String title;
    private int score;
    private int gold;

    /**
     * Launches this screen; score and gold are divided by 100 before they are displayed.
     */
    public static void start(Context context, String title, int score, int gold) {
        Intent intent = new Intent(context, HomeworkResultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SCORE, score);
        intent.putExtra(EXTRA_GOLD, gold);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.math_activity_homework_result);
        ButterKnife.bind(this);
        readIntentExtras();
        showResult();
    }

    /**
     * A missing int extra falls back to -1, which the integer division in showResult turns into 0.
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        score = getIntent().getIntExtra(EXTRA_SCORE, -1);
        gold = getIntent().getIntExtra(EXTRA_GOLD, -1);
    }

    /**
     * Integer division truncates toward zero: score 8550 shows as 85分 and gold 250 as +2. Any
     * value between -99 and 99 shows as 0.
     */
    private void showResult() {
        mTvResult.setText("作业提交成功");
        mTvContent.setText(title);
        mTvScore.setText(score / 100 + "分");
        mTvGold.setText("+" + gold / 100);
    }

    /**
     * The back icon finishes this screen; the rest button opens the home frame activity without
     * finishing this one.
     */
    @OnClick({R.id.iv_back, R.id.btn_rest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_rest:
                FrameHomeActivity.startWithTabs(this, 2, 0);
                break;
        }
    }
}
