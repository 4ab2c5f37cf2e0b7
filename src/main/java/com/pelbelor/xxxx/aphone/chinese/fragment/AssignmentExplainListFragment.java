/*
 * Shows one subject's explanation-video list: a header card with cover, title, grade, video and
 * play counts above a list of modules. Loading takes two chained requests: 617 fetches the top
 * info, and the learning_res_id of its first entry drives request 611 for the module content. The
 * loading view covers the list until 611 returns data, and its retry restarts from 617. A
 * PlayCountEvent increments the cached play count and redraws the header.
 */
package com.pelbelor.xxxx.aphone.chinese.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.event.PlayCountEvent;
import com.pelbelor.xxxx.aphone.english.adapter.ExamModuleAdapter;
import com.pelbelor.xxxx.aphone.entity.AssignmentTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.ReqAssignTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.RspExamContent;
import com.pelbelor.xxxx.aphone.ui.RequestLoadingView;
import com.pelbelor.xxxx.aphone.util.DensityUtil;
import com.pelbelor.xxxx.aphone.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 课后精讲列表- 视频列表
 */
public class AssignmentExplainListFragment extends BaseVpFragment implements RequestCallback {

    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;
    /**
     * Header views, looked up by hand in initData because the header layout is inflated separately
     * and is not part of the ButterKnife binding.
     */
    ImageView coverImage;
    TextView titleText;
    TextView gradeText;
    TextView videoCountText;
    TextView playCountText;
    private View headerView;
    private static final String SUBJECT_ID_KEY = "SUBJECT_ID_KEY";
    private static final int PAGE_SIZE = 20;
    /**
     * -1 until initData reads the argument, and it stays -1 when no arguments were set.
     */
    private int subjectId = -1;
    private String headerText = "";
    private ExamModuleAdapter adapter;
    /**
     * The first 617 result; it is null until that result arrives, so a PlayCountEvent before then
     * does nothing.
     */
    private AssignmentTopInfoEntity topInfo;


    /**
     * Passes the subject id through the arguments bundle so it survives fragment recreation.
     */
    public static AssignmentExplainListFragment newInstance(int subjectId) {
        AssignmentExplainListFragment fragment = new AssignmentExplainListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_ID_KEY, subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.assignment_explain_list_fragment;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so PlayCountEvent reaches
        // onEventMainThread while the fragment exists.
        EventBus.getDefault().register(this);//注册
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            subjectId = getArguments().getInt(SUBJECT_ID_KEY, -1);
        }
        adapter = new ExamModuleAdapter(context, R.layout.assignment_explain_list_item);
        // Inflated without a parent, so its children are found through headerView.findViewById; it
        // is then added to the adapter as a header above the module rows.
        headerView = LayoutInflater.from(context).inflate(R.layout.assignment_explain_header, null, false);
        videoCountText = headerView.findViewById(R.id.tv_video_count);
        playCountText = headerView.findViewById(R.id.tv_play_count);
        coverImage = headerView.findViewById(R.id.iv_icon);
        titleText = headerView.findViewById(R.id.tv_title);
        gradeText = headerView.findViewById(R.id.tv_grade);
        adapter.addHeaderView(headerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(linearLayoutManager);
        rcList.setAdapter(adapter);
        // Retry repeats the whole chain from request 617, because 611 needs the learning_res_id
        // that 617 returns.
        mRlLoadingView.setRetryListener(new RequestLoadingView.LoadingRetryListener() {
            @Override
            public void onRetry() {
                LogUtil.log("重试");
                mRlLoadingView.showLoading("正在加载数据，请稍候...");
                execute(RequestFactory.create(617, buildRequestEntity()), AssignmentExplainListFragment.this);

            }
        });
        mRlLoadingView.showLoading("正在加载数据，请稍候...");
        execute(RequestFactory.create(617, buildRequestEntity()), AssignmentExplainListFragment.this);
    }

    /**
     * Builds the 617 request from the user's book and exercise types plus the grade and volume of
     * the book stored for subjectId; type is always 1. The book lookup must return an entry for
     * subjectId, because its fields are read without a null check.
     */
    private ReqAssignTopInfoEntity buildRequestEntity(){
        ReqAssignTopInfoEntity req = new ReqAssignTopInfoEntity();
        req.book_type = OwnApplicationLike.getUserInfo().book_type;
        req.exercise_type = OwnApplicationLike.getUserInfo().exercise_type;
        NewUserBookInfoEntity book = OwnApplicationLike.getBook(subjectId);
        req.grade = book.grade_id;
        req.volumn = book.volume;
        req.subject_id = subjectId;
        req.type = 1;
        return req;
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Only successful responses are dispatched by request type; any other response shows its
        // message as a toast and in the loading view.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 617: {
                    List<AssignmentTopInfoEntity> topInfoEntityList = (List<AssignmentTopInfoEntity>) response.getData();
                    // A null or empty top-info list ends the chain here and leaves the loading
                    // view in its error state with a refresh button.
                    if (topInfoEntityList == null || topInfoEntityList.size() == 0) {
                        mRlLoadingView.showError("暂无信息");
                        mRlLoadingView.setRetryButtonText("点击刷新");
                        break;
                    }
                    // Only the first entry is used: a list of three top infos still gives one
                    // header and one 611 request.
                    topInfo = topInfoEntityList.get(0);
                    bindTopInfo(topInfo);
                    // The second request is issued only after the header is bound, and it is keyed
                    // by topInfo.learning_res_id and the subject.
                    execute(RequestFactory.create(611, topInfo.learning_res_id, subjectId), this);
                }
                break;
                case 611: {
                    List<RspExamContent> contentList = (List<RspExamContent>) response.getData();
                    if (contentList == null || contentList.size() == 0) {
                        mRlLoadingView.showError("暂无信息");
                        mRlLoadingView.setRetryButtonText("点击刷新");
                        break;
                    }
                    // The loading view is hidden only here, so the list appears only once 611
                    // returns at least one entry.
                    mRlLoadingView.hideLoading();
                    bindModules(contentList);
                }
                break;
            }
        } else {
            showToast(response.getMessage());
            hideLoadingDialog();
            mRlLoadingView.showError(response.getMessage());
        }
        // Runs after every branch, including the breaks taken on empty data.
        hideLoadingDialog();
    }

    private void bindTopInfo(AssignmentTopInfoEntity topInfo){
        // Each text falls back to "", so a missing value never prints as "null" in the
        // concatenations below.
        String name = "", gradeName = "", termName = "";
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(DensityUtil.dp2px(context, 8.0F)));
        Glide.with(this).load(topInfo.cover_img_url).apply(options).into(coverImage);
        name = TextUtils.isEmpty(topInfo.name) ? "" : topInfo.name; //专辑名
        gradeName = TextUtils.isEmpty(topInfo.grade_name) ? "" : topInfo.grade_name; //年级
        termName = TextUtils.isEmpty(topInfo.term_name) ? "" : topInfo.term_name;
        titleText.setText(name);
        // Grade and term are joined with no separator: with grade "G" and term "T" the line reads
        // "GT", and headerText becomes the name followed by " GT".
        gradeText.setText(gradeName + termName);
        headerText = name + " " + gradeName + termName;
        videoCountText.setText(topInfo.video_count + "个讲解视频");
        playCountText.setText(topInfo.play_count + "次播放");
    }

    @Override
    public void onFailure(Request request, String msg) {
        mRlLoadingView.showError(msg);
        hideLoadingDialog();
        showToast(msg);
    }

    /**
     * Shows only the res_module list of the first content entry; null or empty input clears the
     * adapter by passing null.
     */
    private void bindModules(List<RspExamContent> contents) {
        if (contents != null && contents.size() > 0) {
            List<RspExamContent.ResModuleBean> modules = contents.get(0).res_module;
            adapter.setNewData(modules);
        } else {
            adapter.setNewData((List<RspExamContent.ResModuleBean>) null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }

    /**
     * Called on the main thread under EventBus's onEventMainThread naming rule; each event adds
     * one to the cached play count and rebinds the whole header, which also reloads the cover
     * image.
     */
    public void onEventMainThread(PlayCountEvent event) {
        if (topInfo != null) {
            topInfo.play_count++;
            bindTopInfo(topInfo);
        }
    }
}
