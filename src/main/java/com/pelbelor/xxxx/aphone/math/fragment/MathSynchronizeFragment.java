/*
 * Shows the math study page: the current book's grade and edition, the last studied resource, a
 * rotating bar of homework reminders, and four buttons that open the test paper, the
 * wrong-question and favourites web pages, and the knowledge mind map. Each onResume calls
 * loadData, which sends request 456 for homework counts and request 463 for the last study record,
 * with this fragment as the callback. onSuccess routes each response by its request type to
 * showHomeworkCount or showLastLearn. The 463 branch also stores resourceId, which the study
 * button later passes on. Views are bound in initView and unbound in onDestroyView.
 */
package com.pelbelor.xxxx.aphone.math.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseTestPaperActivity;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseStudyLog;
import com.pelbelor.xxxx.aphone.common.activity.homework.FillHomeworkActivity;
import com.pelbelor.xxxx.aphone.common.activity.homework.HomeWorkEvaluationActivity;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkCount;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.math.activity.KnowledgeMindMapActivity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.ServerUrls;

/**
 * 数学同步
 */
public class MathSynchronizeFragment extends BaseVpFragment implements RequestCallback {

    /**
     * Filled by showBookInfo with the grade name and edition name of the stored math book.
     */
    @BindView(R.id.tv_jc)
    TextView tvBookInfo;
    @BindView(R.id.tv_scxd)
    TextView tvLastLearn;
    @BindView(R.id.view_notify)
    LinearLayout viewNotify;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;

    /**
     * Stays 0 until a successful 463 response with a non-null log sets it, so pressing the study
     * button before then passes 0.
     */
    private long resourceId; //同步入口id
    Unbinder unbinder;

    /**
     * One handler serves all four buttons, chosen by view id; any other id falls through and does
     * nothing.
     */
    @OnClick({R.id.text_examination, R.id.text_collect, R.id.text_drop_points, R.id.btn_study})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_examination:
                ChineseTestPaperActivity.start(getContext(), SubjectEnum.MATH);
                break;
            case R.id.text_drop_points:        //易错题
                // This page is the same as the favourites page and differs only in its type
                // parameter (2 here, 1 there).
                String error_url = ServerUrls.getWebBaseUrl() + "/app/views/math/collection.html?business_id=13&type=2&source=4";
                WebViewActivity.start(getActivity(), error_url);
                break;
            case R.id.text_collect:            //收藏
                String collect_url = ServerUrls.getWebBaseUrl() + "/app/views/math/collection.html?business_id=13&type=1&source=4";
                WebViewActivity.start(getActivity(), collect_url);
                break;
            case R.id.btn_study:      //继续学习
                // Passes whatever resourceId the most recent 463 response left.
                KnowledgeMindMapActivity.start(getContext(), resourceId);
                break;
        }
    }

    public static MathSynchronizeFragment newInstance() {
        return new MathSynchronizeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_math_synchronize;
    }

    @Override
    public void initView() {
        // Binding must run before any @BindView field is read, and the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in initView; it is released here so the bound views are not used after
        // the view is gone.
        unbinder.unbind();
    }

    @Override
    protected void loadData() {
        super.loadData();
        //获取作业数量
        executeRequest(RequestFactory.create(456, SubjectEnum.MATH.getSubjectId()), this);
        loadLastLearn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling loadData on every resume refreshes the homework counts and the last study record
        // each time the page comes back.
        loadData();
    }

    //创建提醒view
    private View createNotifyView(String info, int number) {
        // Inflating with a null parent returns the item's root view so it can be added to the
        // flipper later.
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.english_notify_item, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_english_notify_info);
        TextView textNumber = (TextView) view.findViewById(R.id.tv_number);
        // The number is turned into a String first, because TextView.setText(int) treats an int as
        // a string resource id.
        textNumber.setText(number + "");
        tvInfo.setText(info);
        return view;
    }

    //获取上次学习
    private void loadLastLearn() {
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId());
        // The grade, volume and edition of the stored math book go out with the request, so each
        // call reads the book anew.
        executeRequest(RequestFactory.create(463, 7, SubjectEnum.MATH.getSubjectId(), book.grade_id, book.volume, book.edition_id), this);
    }

    private void showLastLearn(RspChineseStudyLog studyLog){
        // When if_last is 1 the name gets the "上次学到:" prefix, otherwise it is shown bare. An empty
        // or null name leaves the old text in place in both cases.
        if (studyLog.if_last == 1) {
            if (!TextUtils.isEmpty(studyLog.resource_name)) {
                String lastText = "上次学到:" + studyLog.resource_name;
                tvLastLearn.setText(lastText);
            }
        } else if (!TextUtils.isEmpty(studyLog.resource_name)) {
            tvLastLearn.setText(studyLog.resource_name);
        }
    }

    private void showBookInfo(){
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(SubjectEnum.MATH.getSubjectId());
        // Produces text such as a grade name, one space, then the edition name.
        tvBookInfo.setText(book.getGradeName() + " " + book.edition_name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the book before any request returns; a successful 463 response shows it again.
        showBookInfo();
    }

    /**
     * 显示作业数量
     */
    private void showHomeworkCount(HomeworkCount homeworkCount) {
        // A null result, or all three counts at zero, hides the whole bar and keeps its old
        // children.
        if (homeworkCount == null || (homeworkCount.overtime_count == 0 && homeworkCount.unfinished_count == 0 && homeworkCount.unread_comment_count == 0)) {
            viewNotify.setVisibility(View.GONE);
            return;
        }
        viewNotify.setVisibility(View.VISIBLE);
        // The method runs on every resume, so the flipper is stopped and emptied first; without
        // this the reminders would pile up as duplicates.
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        if (homeworkCount.overtime_count > 0) {
            View overtime = createNotifyView("还有" + homeworkCount.overtime_count + "份待补做作业", homeworkCount.overtime_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    /** 神策埋点 */
                    FillHomeworkActivity.start(getContext(), SubjectEnum.MATH.getSubjectId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewFlipper.addView(overtime);
        }
        if (homeworkCount.unfinished_count > 0) {
            View overtime = createNotifyView("还有" + homeworkCount.unfinished_count + "份待完成作业", homeworkCount.unfinished_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    /** 神策埋点 */
                    ((MathFragment) getParentFragment()).selectTab(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewFlipper.addView(overtime);
        }
        if (homeworkCount.unread_comment_count > 0) {
            View overtime = createNotifyView("还有" + homeworkCount.unread_comment_count + "份未读老师评价作业", homeworkCount.unread_comment_count);
            overtime.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    /** 神策埋点 */
                    HomeWorkEvaluationActivity.start(getContext(), SubjectEnum.MATH.getSubjectId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewFlipper.addView(overtime);
        }
        // Flipping starts only with two or more reminders. For example, counts 3, 0, 1 give two
        // views and the bar rotates, while 0, 2, 0 gives one view that stays still.
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.startFlipping();
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A response that is not successful, of any type, shows its message and hides the loading
        // dialog.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 456:
                    showHomeworkCount((HomeworkCount) response.getData());
                    break;
                case 463:
                    RspChineseStudyLog studyLog = (RspChineseStudyLog) response.getData();
                    // A null log leaves resourceId and the last-study text unchanged, but the book
                    // info below is still refreshed.
                    if (studyLog != null) {
                        showLastLearn(studyLog);
                        resourceId = studyLog.resource_id;
                    }
                    showBookInfo();
                    break;
            }
        } else {
            // A failed 456 response still shows a toast here, while a 456 network error in onFailure
            // stays silent.
            showToast(response.getMessage());
            hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        // Network failures of the homework count request are ignored; every other type shows the
        // message and hides the loading dialog.
        switch (request.getType()) {
            case 456:
                break;
            default:
                showToast(message);
                hideLoadingDialog();
                break;
        }
    }
}
