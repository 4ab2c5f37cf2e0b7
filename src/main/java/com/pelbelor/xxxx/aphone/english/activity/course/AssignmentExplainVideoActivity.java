/*
 * Plays explanation videos full screen in a vertical pager, with a popup grid for picking a skin.
 * onCreate reads the launch arguments from saved state or the intent, then requests skins (612).
 * Only after that succeeds does loadVideos request videos (613) with one of four query shapes.
 * Except in the single-teacher-video case, the first video result is held and a second request
 * with ACTION_LOAD_MORE follows; its items are reversed and put in front, and the pager opens at
 * the first original item. A skin chosen in the popup is posted as a SkinChangedEvent, and
 * onSkinReady from the pager fragments marks the selected skin.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.event.SkinChangedEvent;
import com.pelbelor.xxxx.aphone.english.adapter.SkinAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.VideoPlayPagerAdapter;
import com.pelbelor.xxxx.aphone.english.fragment.VideoPlayFragment;
import com.pelbelor.xxxx.aphone.entity.JumpOpEntity;
import com.pelbelor.xxxx.aphone.entity.ReqVideoPlay;
import com.pelbelor.xxxx.aphone.entity.RspVideoPlay;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.SkinCache;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * <p/>
 * 题讲解界面
 * <p/>
 */
public class AssignmentExplainVideoActivity extends BaseActivity implements VideoPlayFragment.OnFragmentInteractionListener, RequestCallback {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_FIFTH = 5;

    /**
     * Key for the learning resource id, used both for intent extras and for saved instance state.
     */
    public static final String LEARN_RES_ID_KEY = "LEARANING_RES_ID";
    public static final String NAME_KEY = "NAME_KEY";

    private static final int ACTION_REFRESH = 0; // 刷新动作
    private static final int ACTION_LOAD_MORE = 1; // 加载更多动作

    /**
     * Copied into every request by buildRequest. It changes to ACTION_LOAD_MORE after the first
     * video response and is never reset.
     */
    private int action = ACTION_REFRESH; // action区分刷新和加载更多
    /**
     * onCreate sets this to 200 before any request is built, so every request carries 200.
     */
    private int pageSize = 20; // 每页数量

    // 获取皮肤接口请求
    private static final int REQUEST_GET_SKIN = 612;
    // 获取课堂视频播放列表数据
    private static final int REQUEST_LOAD_MORE = 613;

    public static void start(Context context, ReqVideoPlay key) {
        Log.e("acme","start4");
        // Same as the key-and-type launch, with type 0.
        start(context, key, 0);
    }

    public static void start(Context context, String field) {
        Log.e("acme","start2");
        // Same as the guid-and-value launch, with value 0.
        start(context,field,0);
    }

    public static void start(Context context, JumpOpEntity jumpOpEntity) {
        Log.e("acme","start2");
    }

    public static void start(Context context, ReqVideoPlay key, int index, int type) {
        Log.e("acme","start1");

        Intent intent = new Intent(context, AssignmentExplainVideoActivity.class);
        // Extras are the request under KEY_FIFTH, the start index under KEY_SECOND and the type
        // under KEY_THIRD. readArguments reads them back with the same keys.
        intent.putExtra("KEY_FIFTH", key);
        intent.putExtra("KEY_SECOND", index);
        intent.putExtra("KEY_THIRD", type);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String ques_guid, int type, int learning_res_id, String res_name) {
        Intent intent = new Intent(context, AssignmentExplainVideoActivity.class);
        // A non-empty guid under KEY_FOURTH takes precedence over any request object in
        // loadVideos.
        intent.putExtra("KEY_FOURTH", ques_guid);
        intent.putExtra("KEY_THIRD", type);
        intent.putExtra(LEARN_RES_ID_KEY, learning_res_id);
        intent.putExtra(NAME_KEY, res_name);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, ReqVideoPlay key, int type) {
        Log.e("acme","start5");

        Intent intent = new Intent(context, AssignmentExplainVideoActivity.class);
        intent.putExtra("KEY_FIFTH", key);
        intent.putExtra("KEY_THIRD", type);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String field, int value) {
        Log.e("acme","start3");

        Intent intent = new Intent(context, AssignmentExplainVideoActivity.class);
        intent.putExtra("KEY_FOURTH", field);
        intent.putExtra("KEY_THIRD", value);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the first response until the load-more result is merged in front of it, then the
     * merged list handed to the pager.
     */
    private List<RspVideoPlay> videoList;
    /**
     * Pager start position from KEY_SECOND, 0 when absent. After a merge it becomes the number of
     * prepended items.
     */
    private int currentIndex;
    private int learnResId;
    private String resName;

    private String quesGuid;
    /**
     * The KEY_THIRD value, 0 when absent. It is passed to each VideoPlayPagerAdapter.
     */
    private int thirdValue;
    private ReqVideoPlay reqVideoPlay;

    @BindView(R.id.assistant_btn_skin)
    ImageButton imgSkin;

    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;

    private PopupWindow popupWindow;
    private RecyclerView skinRecycler;
    private SkinAdapter skinAdapter;
    private ArrayList<RspSkin> skinList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.assignment_explain_video_activity);
        // Reads only extras or saved state, so it can run before view binding. Any request it
        // finds must be set before loadSkins leads to loadVideos.
        readArguments(savedInstanceState);
        ButterKnife.bind(this);
        pageSize = 200;
        initViews();
        setupListeners();
        // Starts the request chain. Videos are requested only from onSkinListLoaded, so a failed
        // skin request leaves the pager empty.
        loadSkins();
    }

    private void readArguments(Bundle savedInstanceState) {
        // On re-creation the saved bundle replaces the intent, carrying the same keys written in
        // onSaveInstanceState, including an adjusted currentIndex. A null bundle leaves every
        // field at its default.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            currentIndex = bundle.getInt("KEY_SECOND");
            thirdValue = bundle.getInt("KEY_THIRD");
            quesGuid = bundle.getString("KEY_FOURTH");
            reqVideoPlay = bundle.getParcelable("KEY_FIFTH");
            learnResId = bundle.getInt(LEARN_RES_ID_KEY);
            resName = bundle.getString(NAME_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SECOND", currentIndex);
        outState.putInt("KEY_THIRD", thirdValue);
        outState.putString("KEY_FOURTH", quesGuid);
        outState.putParcelable("KEY_FIFTH", reqVideoPlay);
        outState.putInt(LEARN_RES_ID_KEY, learnResId);
        outState.putString(NAME_KEY, resName);
    }

    private void setupListeners() {
        findViewById(R.id.plat_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.assistant_btn_skin).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onSkinClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void onSkinClicked() {
        showSkinPopup();
    }

    /**
     * Builds a new adapter on each call, so the pager shows exactly the list passed in and opens
     * at currentIndex.
     */
    private void setupViewPager(List<RspVideoPlay> data) {
        VideoPlayPagerAdapter adapter = new VideoPlayPagerAdapter(
                getSupportFragmentManager(),
                data,
                thirdValue,
                learnResId,
                resName);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    private void showSkinPopup() {
        ensurePopup();
        // Anchored below the skin button, shifted 10dp right and 5dp down.
        popupWindow.showAsDropDown(imgSkin,
                DensityUtil.dip2px(getApplicationContext(), 10.0F),
                DensityUtil.dip2px(getApplicationContext(), 5.0F));
    }

    /**
     * Creates the popup and skin grid once, using skinList as it is at that time. onSkinListLoaded
     * calls this first, so skinAdapter exists before any tap. A transparent background together
     * with outside-touchable and focusable lets a tap outside or back dismiss the popup.
     */
    private void ensurePopup() {
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.assistant_exam_video_play_popwindow, null);
            skinRecycler = (RecyclerView) view.findViewById(R.id.recycleView);
            setupSkinGrid(skinList);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        skinAdapter.notifyDataSetChanged();
    }

    private void setupSkinGrid(List<RspSkin> data) {
        // Three skin columns.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        skinRecycler.setLayoutManager(manager);
        skinAdapter = new SkinAdapter(R.layout.assistant_exam_video_play_skin_item, data);
        skinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                popupWindow.dismiss();
                RspSkin skin = skinAdapter.getItem(position);
                if (skin != null) {
                    AiStatHelper.trackSkinChange(String.valueOf(skin.id));
                }
                skinAdapter.setSelectedSkin(skin);
                skinAdapter.notifyDataSetChanged();
                // 发送事件
                EventBus.getDefault().post(new SkinChangedEvent(skin));
            }
        });
        skinRecycler.setAdapter(skinAdapter);
    }

    private void initViews() {
    }


    /**
     * Example: the first response [A,B,C] is stored, action becomes load-more and a second request
     * goes out. The second response [X,Y] is reversed and joined to give [Y,X,A,B,C], and
     * currentIndex becomes 2, so the pager opens on A. If either list is null or empty, videoList
     * keeps the first list and currentIndex keeps its old value. The merge changes the response
     * list in place.
     */
    private void onVideoListLoaded(List<RspVideoPlay> data) {
        // In the single-teacher-video case the only response goes straight to the pager, with no
        // second request.
        if (isSingleTeacherVideo()) {
            hideLoadingDialog();
            videoList = data;
            setupViewPager(videoList);
        } else if (action == ACTION_LOAD_MORE) {
            hideLoadingDialog();
            if (videoList != null && videoList.size() > 0 && data != null && data.size() > 0) {
                currentIndex = data.size();
                Collections.reverse(data);
                data.addAll(videoList);
                videoList = data;
            }

            setupViewPager(videoList);
        } else {
            action = ACTION_LOAD_MORE;
            loadVideos();
            videoList = data;
        }
    }

    private void onSkinListLoaded(List<RspSkin> data) {
        // Skins are cached and the popup is built before the video request, so onSkinReady calls
        // from the pager fragments find skinAdapter set.
        skinList = (ArrayList<RspSkin>) data;
        ensurePopup();
        SkinCache.save(data);
        loadVideos();
    }

    private void loadVideos() {
        // The query is chosen in this order: a non-empty quesGuid, then a request of type 1, then
        // the single-teacher-video case, then by task. With neither a guid nor a request, nothing
        // is sent.
        if (!TextUtils.isEmpty(quesGuid)) {
            ReqVideoPlay data = buildRequest();
            requestByQuesGuid(data);
        } else if (reqVideoPlay != null) {
            if (reqVideoPlay.type == 1) {
                requestByQuestion();
            } else if (isSingleTeacherVideo()) {
                requestByTaskIdAndVideo();
            } else {
                requestByTask();
            }
        }
    }

    private boolean isSingleTeacherVideo() {
        // True when a request object exists with no ques_guid and teacher_uid 0.
        return reqVideoPlay != null && TextUtils.isEmpty(reqVideoPlay.ques_guid) && reqVideoPlay.teacher_uid == 0;
    }

    /**
     * A color-type skin with a white background, marked as default, with id -1.
     */
    private RspSkin createDefaultSkin() {
        RspSkin skin = new RspSkin();
        skin.type = RspSkin.SKIN_TYPE_COLOR;
        skin.back_img_color = "#ffffff";
        skin.is_default = 1;
        skin.id = -1;
        return skin;
    }

    private void loadSkins() {
        // The dialog is hidden again at the end of both onSuccess and onFailure.
        showLoadingDialog();
        executeLoadingCanStop(RequestFactory.create(REQUEST_GET_SKIN), this);
    }

    /**
     * page_no is always 0. The current action is what tells the first and the load-more request
     * apart.
     */
    private ReqVideoPlay buildRequest() {
        ReqVideoPlay data = new ReqVideoPlay();
        data.action = action;
        data.page_no = 0;
        data.page_size = pageSize;
        return data;
    }

    /**
     * 根据试题guid获取知识点讲解视频
     */
    private void requestByQuesGuid(ReqVideoPlay data) {
        data.ques_guid = quesGuid;
        execute(RequestFactory.create(REQUEST_LOAD_MORE, data), this);
    }

    /**
     * 根据任务，老师获取知识点讲解视频
     */
    private void requestByTask() {
        ReqVideoPlay data = buildRequest();
        data.task_id = reqVideoPlay.task_id;
        data.task_video_id = reqVideoPlay.task_video_id;
        data.teacher_uid = reqVideoPlay.teacher_uid;
        execute(RequestFactory.create(REQUEST_LOAD_MORE, data), this);
    }

    /**
     * 根据题目获取知识点讲解视频
     */
    private void requestByQuestion() {
        ReqVideoPlay data = buildRequest();
        data.task_video_id = reqVideoPlay.task_video_id; // 视频id
        data.ques_guid = reqVideoPlay.ques_guid; // 试题id
        data.type = reqVideoPlay.type; // 类型
        execute(RequestFactory.create(REQUEST_LOAD_MORE, data), this);
    }

    /**
     * 根据任务跟视频获取视频
     */
    private void requestByTaskIdAndVideo() {
        ReqVideoPlay data = buildRequest();
        data.task_id = reqVideoPlay.task_id; // 任务id
        data.task_video_id = reqVideoPlay.task_video_id; // 视频id
        execute(RequestFactory.create(REQUEST_LOAD_MORE, data), this);
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow still showing when the activity is destroyed would leak its window, so it
        // is dismissed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSkinReady(RspSkin skin) {
        // Called back by the pager fragments. The call is ignored until skins have loaded and the
        // adapter exists.
        if (skinAdapter != null) {

            skinAdapter.setSelectedSkin(skin);
        }
    }

    /**
     * Dispatches by request type. An unsuccessful response only toasts, so the video chain stops
     * there, and the loading dialog is hidden in every case.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        Response resp = response;
        if (resp.isSuccess()) {
            switch (request.getType()) {
                case REQUEST_GET_SKIN:
                    onSkinListLoaded((List<RspSkin>) resp.getData());
                    break;
                case REQUEST_LOAD_MORE:
                    onVideoListLoaded(((List<RspVideoPlay>) resp.getData()));
                    break;
            }
        } else {
            toast(resp.getMessage());
        }
        hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoadingDialog();
        toast(msg);
    }
}
