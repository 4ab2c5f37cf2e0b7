/*
 * A Fragment that plays one explanation video from an RspVideoPlay passed in its arguments. On
 * creation it checks whether the trace file, audio file and every mapped question image are
 * already on disk. If anything is missing it downloads them one at a time through a shared queue.
 * Once everything is local, a background task reads the stored Bezier points and hands them to the
 * player view, which sets readyToPlay so that becoming visible starts playback. Alongside playback
 * it keeps a paywall cut-off, a favorite toggle, skin updates from EventBus and play statistics.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.toolbox.FileDownloadRequest;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.tsdvideo.ZHLDYVideoPlayerController;
import com.pelbelor.tsdvideo.ZHLVideoPlayerController;
import com.pelbelor.tsdvideo.entity.AnchorEntity;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.entity.TsdImageInfo;
import com.pelbelor.tsdvideo.entity.TsdVideoEntity;
import com.pelbelor.tsdvideo.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.dao.BezierPointDao;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.common.entity.DownLoadEntity;
import com.pelbelor.xxxx.aphone.event.CollectChangedEvent;
import com.pelbelor.xxxx.aphone.event.PlayCountEvent;
import com.pelbelor.xxxx.aphone.event.SkinChangedEvent;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainVideoActivity;
import com.pelbelor.xxxx.aphone.entity.ReqCollect;
import com.pelbelor.xxxx.aphone.entity.ReqSubmitVideoRecord;
import com.pelbelor.xxxx.aphone.entity.ReqVideoPlay;
import com.pelbelor.xxxx.aphone.entity.RspVideoPlay;
import com.pelbelor.xxxx.aphone.entity.SubjectAndAnswerImage;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.SkinCache;
import com.pelbelor.xxxx.aphone.util.VideoFilePaths;
import com.pelbelor.xxxx.aphone.util.DownloadQueue;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class VideoPlayFragment extends BaseFragment {
    @BindView(R.id.tsd_play_view)
    TsdVideoPlayView tsdPlayView;
    @BindView(R.id.view_content)
    RelativeLayout viewContent;
    @BindView(R.id.iv_flavor)
    ImageView ivFlavor;
    private static final int STATE_ONE=1;
    private static final int STATE_TWO=2;
    private static final String TEXT_DOWNLOADED = "\u5df2\u4e0b\u8f7d";
    private static final String TEXT_DOWNLOADING = "\u4e0b\u8f7d\u4e2d";
    private boolean enabledFlag=false;
    private ZHLDYVideoPlayerController playerController;
    private RspSkin skin;
    private OnFragmentInteractionListener listener;
    protected boolean readyToPlay = false;

    private PointLoadTask pointLoadTask;

    private RspVideoPlay videoPlay;
    private int learnResId;
    private String resName;

    Unbinder unbinder;

    private List<String> subjectImagePaths;
    private List<String> answerImagePaths;

    private boolean hasPurchased;
    /**
     * Cut-off compared against player progress; setupPlayer replaces this default with the
     * server's free_watch_time.
     */
    private int maxFreeTime = 20000;
    /**
     * Stops a new paywall dialog from opening on each progress tick while one is open; the
     * dialog's dismiss listener clears it.
     */
    private boolean dialogShowing;


    /**
     * One callback object serves as error, result and progress listener for every download
     * request, so the queue advances from a single place.
     */
    private ResourceLoadCallback loadCallback = new ResourceLoadCallback();
    /**
     * Set from the player's getDuration() when the play state becomes 2 or 3, and reported by
     * onInvisible only when non-zero.
     */
    private int playedDuration = 0;
    public static final String ARG_NAME_KEY = "NAME_KEY";
    public static final String ARG_LEARN_RES_KEY = "LEARN_RES_KEY";
    private int keyThirdValue;

    /**
     * Packs the four values into the argument Bundle; onActivityCreated reads them back under the
     * same keys, so a key changed here must change there too.
     */
    public static VideoPlayFragment newInstance(RspVideoPlay rspVideoPlay, int paraValue,int learnResId,String resName) {
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", rspVideoPlay);
        args.putInt("KEY_THIRD", paraValue);
        args.putInt(ARG_LEARN_RES_KEY, learnResId);
        args.putString(ARG_NAME_KEY,resName);
        videoPlayFragment.setArguments(args);
        return videoPlayFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assignment_explain_video_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView, so skin events reach only
        // a fragment whose views are bound.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreate, and every later step dereferences
        // videoPlay, so newInstance must be the only way this fragment is built.
        videoPlay = getArguments().getParcelable("KEY_FIRST");
        keyThirdValue = getArguments().getInt("KEY_THIRD");
        learnResId = getArguments().getInt(ARG_LEARN_RES_KEY);
        resName = getArguments().getString(ARG_NAME_KEY);
        // The skin is cached before the player is set up so that notifySkinChanged on the next
        // line has something to send.
        skin = SkinCache.getSkin(videoPlay.skin_id);
        setupPlayer();
        notifySkinChanged();
        setupListeners();
        // Runs after setupPlayer and setupListeners because it may end in startLoadingPoints,
        // which needs the player view and controller in place.
        refreshFavoriteAndLoad();
    }
    @Override
    protected void onVisible() {
        notifySkinChanged();
        if (readyToPlay) {
            startOrResumePlayback();
        }
        AiStatHelper.trackVideoShow();
    }

    @Override
    protected void onInvisible() {
        stopPlayer();
        if (playedDuration != 0) {
            AiStatHelper.trackVideoPlay(String.valueOf(learnResId), resName, String.valueOf(videoPlay.task_video_id), playedDuration);
        }
    }
    private void refreshFavoriteAndLoad() {
        if (null != videoPlay){
            updateFavoriteIcon();
            checkLocalFiles();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        //停止下载
        if (currentDownload != null){
            currentDownload.cancel();
        }
        releaseResources();
        super.onDestroyView();
        unbinder.unbind();
    }
    FileDownloadRequest downloadTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换皮肤
     */
    public void onEventMainThread(SkinChangedEvent skinChangedEvent){
        if (getUserVisibleHint()){
            skin = skinChangedEvent.skin;
            tsdPlayView.setSkin(skin);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasPurchased = isSubjectPaid();
        updateIntercept();
    }

    /**
     * Plays from disk only when the trace file, the audio file and every mapped image are all
     * present. Otherwise the path lists are cleared, because collectLocalImagePaths may have
     * filled them partly before it failed, and everything is downloaded again.
     */
    private void checkLocalFiles() {
        File traceFile = new File(VideoFilePaths.getTracePath(videoPlay.task_video_id));
        File audioFile = new File(VideoFilePaths.getAudioPath(videoPlay.task_video_id));
        if (traceFile.exists() && audioFile.exists()) {
            if (collectLocalImagePaths()) {
                startLoadingPoints();
            } else {
                if (subjectImagePaths != null) subjectImagePaths.clear();
                if (answerImagePaths != null) answerImagePaths.clear();
                enqueueResources(videoPlay);
            }
        } else {
            if (subjectImagePaths != null) subjectImagePaths.clear();
            if (answerImagePaths != null) answerImagePaths.clear();
            enqueueResources(videoPlay);
        }
    }

    /**
     * Sorts mapped images into subject (type 1) and answer (type 2) path lists and returns false
     * on the first missing file. Other types are skipped. A null question_mapping also returns
     * false, which forces a download even when the trace and audio are present.
     */
    private boolean collectLocalImagePaths() {
        if (videoPlay.question_mapping != null) {
            for (SubjectAndAnswerImage image : videoPlay.question_mapping) {
                if (image.type == 1) {
                    if (subjectImagePaths == null)
                        subjectImagePaths = new ArrayList<>();
                    String path = VideoFilePaths.getImagePath(image.combine_image_url);
                    File file = new File(path);
                    if (!file.exists())
                        return false;
                    subjectImagePaths.add(path);
                } else if (image.type == 2) {
                    if (answerImagePaths == null)
                        answerImagePaths = new ArrayList<>();
                    String path = VideoFilePaths.getImagePath(image.combine_image_url);
                    File file = new File(path);
                    if (!file.exists())
                        return false;
                    answerImagePaths.add(path);
                }
            }
            return true;
        }
        return false;
    }

    private void noopHook() {
    }

    /**
     * Acts only when the points are loaded and the page is visible. Player state 4 resumes; state
     * 0 starts and submits a watch record, so the record is sent only on a fresh start. Any other
     * state is left alone.
     */
    private synchronized void startOrResumePlayback() {
        if (readyToPlay && getUserVisibleHint()) {
            if (tsdPlayView.getZhlVideoPlayer().getState() == 4) {
                tsdPlayView.getZhlVideoPlayer().resume();
            } else if (tsdPlayView.getZhlVideoPlayer().getState() == 0) {
                tsdPlayView.getZhlVideoPlayer().start();
                submitVideoRecord();
            }
        }
    }


    private void pausePlayer() {
        if (tsdPlayView != null) {
            playerController.pause();
        }
    }

    private void stopPlayer() {
        if (tsdPlayView != null) {
            tsdPlayView.getZhlVideoPlayer().pause();
        }
    }

    /**
     * Reads the stored points off the main thread and builds the player on the main thread in
     * onPostExecute.
     */
    private class PointLoadTask extends AsyncTask<Integer, Void, List<TsdBezierPointEntity>> {
        @Override
        protected List<TsdBezierPointEntity> doInBackground(Integer... params) {
            return queryBezierPoints(params);
        }

        @Override
        protected void onPostExecute(List<TsdBezierPointEntity> points) {
            onPointsLoaded(points);
        }

        protected List<TsdBezierPointEntity> queryBezierPoints(Integer... params) {
            List<TsdBezierPointEntity> points = null;
            try {
                // Any exception is printed and the points stay null; setup still goes ahead with
                // null points.
                points = BezierPointDao.queryByVideoId(OauthApplicationLike.getOauthApplicationContext(), params[0]).findAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return points;
        }

        /**
         * db查询完毕后
         */
        protected void onPointsLoaded(List<TsdBezierPointEntity> points) {
            // The image path lists passed here are the same lists that checkLocalFiles or
            // enqueueResources filled earlier.
            String audioPath = VideoFilePaths.getAudioPath(videoPlay.task_video_id);
            TsdVideoEntity data = new TsdVideoEntity();
            data.subjectList = subjectImagePaths;
            data.answerList = answerImagePaths;
            data.audioPath = audioPath;
            data.points = points;
            data.waterMarkPath=videoPlay.water_mark_image_url;
            tsdPlayView.setUp(data, skin);
            tsdPlayView.setAnchor(videoPlay.video_anchor_list);

            // Set once the view is set up, whether files were already local or have just finished
            // downloading, so a later onVisible can start playback.
            readyToPlay = true;
            hideLoading();
            startOrResumePlayback();
        }
    }

    private int cachedInt;
    private void setupPlayer() {
        // A positive free_watch_time is multiplied by 1000, so 30 becomes 30000; zero or a
        // negative value falls back to 20000.
        maxFreeTime = videoPlay.free_watch_time > 0 ? videoPlay.free_watch_time * 1000 : 20000;
        playerController = new ZHLDYVideoPlayerController(getContext());
        playerController.setDoubleClicked(false);
        playerController.setMaxFreeTime(maxFreeTime);
        tsdPlayView.setVideoPlayerController(playerController);
        // States 2 and 3 record the current duration, while states 4 and 6 go to onPlaybackEnd;
        // every other state is ignored.
        playerController.setPlayStateListener(new ZHLVideoPlayerController.OnPlayStateListener() {
            @Override
            public void onPlayStateChanged(int state) {
                switch (state) {
                    case 2:
                    case 3:
                        playedDuration = tsdPlayView.getZhlVideoPlayer().getDuration();
                        onPlaybackStarted();
                        break;
                    case 4:
                        onPlaybackEnd();
                        break;
                    case 6:
                        onPlaybackEnd();
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 超过免费观看时长且未购买时 弹出对话框
         *
         */
        playerController.setProgressListener(new ZHLDYVideoPlayerController.OnProgressListener() {
            @Override
            public void onProgress(int duration) {
                // Any non-zero payment passes the first check, but the dialog opens only when
                // payment is 1 and the subject is not bought. Example: a limit of 20000 with
                // progress at 20500 and payment 1 opens the dialog.
                if (videoPlay.payment != 0 && duration >= maxFreeTime) {
                    if (videoPlay.payment == 1 && !hasPurchased) {
                        showCommentDialog();
                    }
                }
            }
        });
    }

    /**
     * 判断是否购买过，各科目的视频
     */
    private boolean isSubjectPaid(){
        // Each subject id maps to its own purchase flag; an id that matches none counts as not
        // purchased.
        if (videoPlay.subject == SubjectEnum.ENGLISH.getSubjectId()) {
            //购买过英语，return true
            return FeatureFlags.isEnglishPurchased();
        } else if (videoPlay.subject == SubjectEnum.CHINESE.getSubjectId()) {
            //购买过语文，return true
            return FeatureFlags.isChinesePurchased();
        } else if (videoPlay.subject == SubjectEnum.MATH.getSubjectId()) {
            //购买过数学，return true
            return FeatureFlags.isMathPurchased();
        }
        return false;
    }

    private void startLoadingPoints() {
        // A local path that exists loads the file. A non-empty local path whose file is gone loads
        // img_url instead. With no local path, img_type 2 loads the URL with Glide's default
        // options, and every other type skips the memory cache and centre-crops.
        tsdPlayView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, TsdImageInfo imageInfo, ImageView imageView) {
                if (!TextUtils.isEmpty(imageInfo.img_local_path)) {
                    File file = new File(imageInfo.img_local_path);
                    if (file.exists()) {
                        RequestOptions options = new RequestOptions().skipMemoryCache(true).centerCrop();
                        Glide.with(VideoPlayFragment.this).load(file).apply(options).into(imageView);
                    } else {
                        RequestOptions options = new RequestOptions().skipMemoryCache(true).centerCrop();
                        Glide.with(VideoPlayFragment.this).load(imageInfo.img_url).apply(options).into(imageView);
                    }
                } else {
                    if (imageInfo.img_type == 2) {
                        Glide.with(VideoPlayFragment.this).load(imageInfo.img_url).into(imageView);
                    } else {
                        RequestOptions options = new RequestOptions().skipMemoryCache(true).centerCrop();
                        Glide.with(VideoPlayFragment.this).load(imageInfo.img_url).apply(options).into(imageView);
                    }
                }
            }
        });
        // Points are loaded by task_video_id, the same id that keys the trace and audio paths.
        pointLoadTask = new PointLoadTask();
        pointLoadTask.execute(videoPlay.task_video_id);

    }

    private void releaseResources() {
        // Clearing the flag first means a later onVisible cannot try to start the player after
        // release.
        readyToPlay = false;
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (pointLoadTask != null) {
            pointLoadTask.cancel(true);
        }
        if (tsdPlayView != null) {
            tsdPlayView.release();
        }
    }

    private void setupListeners() {
        tsdPlayView.setAnchorPopupWindowListener(new TsdVideoPlayView.AnchorPopupWindowListener() {
            @Override
            public void onAnchorClick(AnchorEntity dataBean) {
                // An anchor opens another explanation video by its task and task-video ids, with 5
                // passed as the third argument.
                ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
                reqVideoPlay.task_id = dataBean.task_id;
                reqVideoPlay.task_video_id = dataBean.task_video_id;

                AssignmentExplainVideoActivity.start(getContext(), reqVideoPlay,5);
            }
        });

        ivFlavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays unclickable until the request succeeds or fails, so repeated taps
                // cannot send duplicate toggles.
                ivFlavor.setClickable(false);
                ReqCollect reqCollect = new ReqCollect();
                reqCollect.task_id = videoPlay.task_id;
                reqCollect.task_video_id = videoPlay.task_video_id;
                reqCollect.learning_res_id = videoPlay.learning_res_id;
                reqCollect.ques_guid = videoPlay.ques_guid;
                reqCollect.res_type = videoPlay.type;
                // The status sent is the current favorite state (1 while favorited, 0 otherwise),
                // and the server toggles from it.
                if (videoPlay.is_favorite == 1) {
                    reqCollect.status = 1;
                } else {
                    reqCollect.status = 0;
                }
                execute(RequestFactory.create(618, reqCollect), new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        ivFlavor.setClickable(true);
                        if (response.isSuccess()) {
                            // The local flag flips only on a successful response. Removing a
                            // favorite posts CollectChangedEvent, and adding one sends a
                            // statistic.
                            if (videoPlay.is_favorite == 1) {
                                videoPlay.is_favorite = 0;
                                toast(getResources().getString(R.string.collect_exit));
                                EventBus.getDefault().post(new CollectChangedEvent());
                            } else {
                                videoPlay.is_favorite = 1;
                                toast(getResources().getString(R.string.collect_success));
                                AiStatHelper.trackVideoCollect(String.valueOf(learnResId), resName, String.valueOf(videoPlay.task_video_id));
                            }
                            updateFavoriteIcon();
                        }
                    }

                    @Override
                    public void onFailure(Request request, String errorMessage) {
                        ivFlavor.setClickable(true);
                        toast(errorMessage);
                    }
                });
            }
        });
    }

    private void updateFavoriteIcon() {
        // Only the values 0 and 1 change the icon; any other value leaves it as it was.
        if (videoPlay.is_favorite == 0) {
            ivFlavor.setImageResource(R.drawable.zyjj_not_flavor_icon);
        } else if (videoPlay.is_favorite == 1) {
            ivFlavor.setImageResource(R.drawable.zyjj_flavor_icon);
        }
    }

    private void onPlaybackEnd() {
    }

    private void onPlaybackStarted() {
    }

    /**
     * Sent once per fresh start of playback; a successful response posts PlayCountEvent, and a
     * failure is ignored.
     */
    private void submitVideoRecord() {
        ReqSubmitVideoRecord reqSubmitVideoRecord = new ReqSubmitVideoRecord();
        reqSubmitVideoRecord.ques_guid = videoPlay.ques_guid;
        reqSubmitVideoRecord.res_id = videoPlay.learning_res_id;
        reqSubmitVideoRecord.task_id = videoPlay.task_id;
        reqSubmitVideoRecord.task_video_id = videoPlay.task_video_id;
        execute(RequestFactory.create(633, reqSubmitVideoRecord), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new PlayCountEvent());
                }
            }

            @Override
            public void onFailure(Request request, String errorMessage) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, because
        // notifySkinChanged calls it without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void updateIntercept() {
        // The controller intercepts playback only when payment is 1 and the subject has not been
        // bought; every other case turns interception off.
        if (videoPlay.payment == 1) {
            boolean intercept = true;
            if (videoPlay == null || videoPlay.payment != 1 || hasPurchased) {
                intercept = false;
            }
            playerController.setIntercept(intercept);
        } else {
            playerController.setIntercept(false);
        }
    }

    private void notifySkinChanged() {
        if (getUserVisibleHint() && skin != null ) {
            listener.onSkinReady(skin);
        }
    }

    private void showCommentDialog() {
        // Pauses before the dialog opens. dialogShowing is set only when a dialog was created, so
        // a subject that matches none of the three branches is checked again on the next progress
        // tick.
        if (getUserVisibleHint() && !dialogShowing) {
            pausePlayer();
            MessageDialog dialog = null;
            if (videoPlay.subject == SubjectEnum.ENGLISH.getSubjectId()) {
                dialog = CommentDialogFactory.showEnglishDialog(getContext(), false, "", "英语作业讲评",
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogShowing = false;
                            }
                        });
            } else {
                if (videoPlay.subject == SubjectEnum.CHINESE.getSubjectId()) {
                    dialog = CommentDialogFactory.showChineseDialog(getContext(), false, "", "数学作业讲评",
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialogShowing = false;
                                }
                            });
                } else {
                    if (videoPlay.subject == SubjectEnum.MATH.getSubjectId()) {
                        dialog = CommentDialogFactory.showMathDialog(getContext(), false, "", "语文作业讲评",
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialogShowing = false;
                                    }
                                });
                    }
                }
            }
            if (dialog != null) {
                dialogShowing = true;
            }
        }
    }

    private class ResourceLoadCallback implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<File>, com.android.volley.Response.ProgressListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            toast("资源加载出错");
        }

        @Override
        public void onResponse(File response) {
            // Each finished file triggers the next download. After the last one (the audio file)
            // the queue is empty and the points start loading. Example: two images make four
            // entries, and the fourth response starts startLoadingPoints.
            if (downloadQueue.size()==0) {
                startLoadingPoints();
            } else {
                downloadNext();
            }
        }

        @Override
        public void onProgress(boolean starting, long bytesDownloaded, long contentLength) {
        }
    }

    private FileDownloadRequest currentDownload;
    private ArrayList<DownLoadEntity> downloadQueue = new ArrayList<>();

    private FileDownloadRequest createDownloadTask(DownLoadEntity entity) {
        FileDownloadRequest task = new FileDownloadRequest(entity.url, entity.savePath, loadCallback, loadCallback);
        task.setOnProgressListener(loadCallback);
        return task;
    }

    /**
     * Takes the head of the queue, hands it to the shared DownloadQueue, and removes it. Files are
     * fetched strictly one after another, each started by the previous one's response.
     */
    private void downloadNext() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            currentDownload = createDownloadTask(downloadQueue.get(0));
            DownloadQueue.getInstance().add(currentDownload);
            downloadQueue.remove(0);
        }
    }

    /**
     * Queues the images in question_mapping order, then the trace and the audio, and fills the
     * path lists with the target paths before the files exist. The player later reads those paths.
     */
    private void enqueueResources(RspVideoPlay video) {
        if (video.question_mapping != null) {
            for (SubjectAndAnswerImage image : video.question_mapping) {
                if (image.type == 1) {
                    if (subjectImagePaths == null)
                        subjectImagePaths = new ArrayList<>();
                    String path = VideoFilePaths.getImagePath(image.combine_image_url);
                    subjectImagePaths.add(path);
                    downloadQueue.add(new DownLoadEntity(image.combine_image_url, path));
                } else if (image.type == 2) {
                    if (answerImagePaths == null)
                        answerImagePaths = new ArrayList<>();
                    String path = VideoFilePaths.getImagePath(image.combine_image_url);
                    answerImagePaths.add(path);
                    downloadQueue.add(new DownLoadEntity(image.combine_image_url, path));
                }
            }
        }

        downloadQueue.add(new DownLoadEntity(video.trace_url, VideoFilePaths.getTracePath(video.task_video_id)));
        downloadQueue.add(new DownLoadEntity(video.audio_url, VideoFilePaths.getAudioPath(video.task_video_id)));

        downloadNext();
    }

    public interface OnFragmentInteractionListener {
        void onSkinReady(RspSkin skin);
    }
}
