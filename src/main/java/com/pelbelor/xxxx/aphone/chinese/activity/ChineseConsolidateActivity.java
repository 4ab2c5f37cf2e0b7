/*
 * Shows the consolidation summary for a module. It requests type 466 with the module id, then
 * shows the question count, the right/total label, and a read-only progress bar whose label
 * follows the thumb. The start button hands the loaded question list to the practice screen. A
 * ConsolidateRefreshEvent from EventBus reloads the summary without the loading dialog.
 * consolidateData is null until the first successful response, and the EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.RspConsolidate;
import com.pelbelor.xxxx.aphone.chinese.event.ConsolidateRefreshEvent;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseResourceEntity;
import com.pelbelor.xxxx.aphone.english.entity.question.QInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;

import de.greenrobot.event.EventBus;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 语文巩固
 */
public class ChineseConsolidateActivity extends BaseActivity implements RequestCallback {

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.seekBar_cn_practice)
    SeekBar seekBarCnPractice;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.view_content)
    RelativeLayout viewContent;

    /**
     * The last summary response; the practice button reads its question list.
     */
    private RspConsolidate consolidateData;

    private int moduleId;

    /**
     * Passes only the module id; loadArguments reads it back and defaults to 0 when it is absent.
     */
    public static void start(Context context, int moduleId) {
        Intent intent = new Intent(context, ChineseConsolidateActivity.class);
        intent.putExtra("extra_tag_first", moduleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_consolidate);

        // Binding must come before initSeekBar and before any response arrives, since both use the
        // bound views.
        ButterKnife.bind(this);
        loadArguments(savedInstanceState);

        requestConsolidate();

        // Registered here and unregistered in onDestroy, so refresh events reach only a live
        // screen.
        EventBus.getDefault().register(this);

        initSeekBar();
    }

    private void initSeekBar() {
        seekBarCnPractice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch makes the bar display-only; its progress changes only
                // through setProgress.
                return true;
            }
        });
        seekBarCnPractice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int width = getResources().getDimensionPixelSize(R.dimen.cn_seekbar_width);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
                // Moves the label along the bar. With max 100, progress 30 shifts it by (30 - 10)
                // / 100 of the bar width, plus the base margin. At the floor value 10 the shift is
                // zero, so the label sits at the base margin.
                lp.leftMargin = (int) ((double) (i - 10) / seekBarCnPractice.getMax() * width) + getResources().getDimensionPixelSize(R.dimen.cn_seekbar_progres_left_margin);
                tvProgress.setLayoutParams(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the launch intent.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            moduleId = extras.getInt("extra_tag_first");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_tag_first", moduleId);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The dialog is hidden for every response, whether it succeeded or not.
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 466:
                    consolidateData = (RspConsolidate) response.getData();
                    showQuestionCount(consolidateData.question_list.size());
                    int size = consolidateData.question_list.size();
                    tvProgress.setText(consolidateData.right + "/" + size);
                    if (viewContent.getVisibility() != View.VISIBLE) {
                        viewContent.setVisibility(View.VISIBLE);
                    }
                    // The percent of right answers is rounded down by integer division and then
                    // raised to at least 10. For example, 3 of 4 gives 75, while 0 of 8, or an
                    // empty list, gives 10.
                    int percent = size == 0 ? 0 : consolidateData.right * 100 / size;
                    percent = percent < 10 ? 10 : percent;
                    seekBarCnPractice.setProgress(percent);
                    break;
            }
        } else {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        hideLoadingDialog();
        toast(error);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first; then the practice button and the back view are
        // handled here.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_to_do) {
            startPractice(consolidateData.question_list);
        } else if (viewId == R.id.tv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 请求巩固
     */
    private void requestConsolidate() {
        // The first load shows a loading dialog that can be stopped, while the refresh path uses
        // plain execute instead.
        executeLoadingCanStop(RequestFactory.create(466, moduleId, SubjectEnum.CHINESE.getSubjectId()), ChineseConsolidateActivity.this);
    }

    /**
     * 开始练习
     */
    private void startPractice(List<QInfoEntity> mDatas) {
        CourseResourceEntity entity = new CourseResourceEntity();
        entity.qInfoEntities = mDatas;
        // Marks the entity with course type 3 and this module before the practice screen opens.
        entity.course_type = 3;
        entity.module_id = moduleId;
        ChinesePracticeQuestionActivity.start(this, entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods with this name on the main thread, and each refresh event requests
     * the summary again.
     */
    public void onEventMainThread(ConsolidateRefreshEvent event) {
        execute(RequestFactory.create(466, moduleId, SubjectEnum.CHINESE.getSubjectId()), ChineseConsolidateActivity.this);
    }

    /**
     * 自定义颜色
     *
     * @param text  文本
     * @param color 颜色
     * @return 创建的Span
     */
    private SpannableString buildColorSpan(String text, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString mySpan = new SpannableString(text);
        mySpan.setSpan(colorSpan, 0, mySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mySpan;
    }

    /**
     * 显示
     */
    private void showQuestionCount(int count) {
        // style
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Builds 本次作业共 N 题 with the count highlighted and the rest in white.
        style.append(buildColorSpan("本次作业共 ", Color.WHITE));
        style.append(buildColorSpan(String.valueOf(count), Color.parseColor("#ffea00")));
        style.append(buildColorSpan(" 题", Color.WHITE));

        tvTop.setText(style);
    }
}
