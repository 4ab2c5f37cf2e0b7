/*
 * Base activity for a book-reading screen that opens a PDF through PepBookManager, plays the
 * resources attached to page annotations, and records how long each resource was played. onCreate
 * registers with EventBus and builds the views, status overlay and downloader; loadBook must run
 * after that, because it uses the status overlay and creates playData last, which the playback
 * methods rely on. Page, load and tap callbacks from the reader, plus EventBus events for
 * annotation changes, downloads, drags and buy prompts, update the shared state. That state is the
 * static playMode, playData, playController, currentPage and the track list. onExit posts a
 * PlayTrackInfo built from the tracks and tears the reader and threads down.
 */
package com.velvalix.frame.diandu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.AnnotInfo;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.bean.PlayData;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.ResData;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.listener.AnnotChangeListener;
import com.velvalix.frame.diandu.event.AnnotEvent;
import com.velvalix.frame.diandu.event.ResourseDownloadEvent;
import com.velvalix.frame.diandu.event.ShowBuyDialog;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.diandu.utils.BookLookup;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.view.ParentNoScrollView;
import com.velvalix.frame.diandu.view.LoadStateView;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.loader.PlayThread;
import com.velvalix.frame.diandu.loader.ResourceDownloader;
import com.velvalix.frame.diandu.annot.PdfImageModule;
import com.velvalix.frame.diandu.net.UrlSignatureRequest;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.pepbook.PepBookManager;
import com.velvalix.frame.pepbook.core.BookLoadCallback;
import com.velvalix.frame.pepbook.core.OnPageChangeListener;
import com.velvalix.frame.pepbook.core.DoubleTapListener;
import com.velvalix.frame.pepbook.bean.PepBook;
import com.velvalix.frame.pepbook.event.MyDragEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply the UI hooks: showTip, setPlayingState, onPlayStart, onRepeatSelectStart,
 * onRepeatStart and onPlayEnd. Playback, loading and statistics logic stays in this class.
 */
public abstract class PRViewBaseActivity extends BaseAppCompatActivity {
    /**
     * Static, so the mode is shared by every instance. It is read by the page-change listener and
     * onReceive, and written by playAnnot, resetPlayMode, startRepeatSelect and the REPEAT_SELECT
     * branch of onReceive.
     */
    public static PlayMode playMode = PlayMode.NORMAL;

    /**
     * Static switch read in onAnnotChange; when false the translation view is always hidden,
     * whatever the annotation holds.
     */
    public static boolean translateVisible = false;
    public static boolean isAutoPlay = false;
    protected RelativeLayout readView;
    protected View rootView;
    /**
     * Null until the first play request from playAnnot or onReceive creates and starts it. Later
     * requests reuse it through setPlayData instead of starting another thread.
     */
    protected PlayThread playController;
    /**
     * Created at the end of loadBook, so playAnnot, resetPlayMode, startRepeatSelect, onReceive
     * and onAnnotChange need loadBook to have run first.
     */
    protected PlayData playData;
    /**
     * Set to 1 while the reader reports loading and to 2 when loading fails.
     */
    protected int loadState;
    /**
     * Holds one entry per resource id; repeated plays of the same resource only add durations. The
     * whole list is posted by reportPlayTrack.
     */
    private List<TracksData> tracks;
    private LoadStateView statusView;
    private TextView translateView;
    /**
     * Set in onCreate and reported as the open time of the play summary.
     */
    private long startTime2;
    /**
     * Starts at 0; the load callback jumps to it, onPageChanged updates it, and onPause saves it
     * as the last-read page.
     */
    protected int currentPage = 0;
    protected int totalPages;
    protected int titlePages;
    protected String titlePrefix;
    protected int titleOffset;

    /**
     * Leaf catalog node of the visible page, refreshed in onPageVisible; recordTrack falls back to
     * looking it up when it is still empty.
     */
    protected String nodeId;
    protected String nodeName;
    protected Catalog currentCatalog;

    protected List<Catalog> catalogs;
    protected ParentNoScrollView scrollView;
    /**
     * Receives the resource paths of a page's annotations together with the page number, and is
     * interrupted in onExit.
     */
    protected ResourceDownloader annotListAdapter;
    protected PepBook pepBook;

    protected abstract void showTip(String translateString);

    protected abstract void onRepeatSelectStart();

    protected abstract void setPlayingState(boolean b);

    protected abstract void onRepeatStart();

    protected abstract void onPlayEnd();

    private AnnotChangeListener annotChangeListener;

    /**
     * The listener is attached to every PlayThread this class creates. Each reported annotation
     * change logs, sends a statistics event with the book and resource id, and records the play.
     */
    public PRViewBaseActivity() {
        tracks = new ArrayList<>();
        annotChangeListener = new AnnotChangeListener() {
            @Override
            public void onAnnotChanged(AnnotInfo annotInfo, int position, int state) {
                Logger.debug("PRViewBaseActivity", "统计一次播放——————————————————————————");
                EventTracker.track("dd100004", AppConfig.bookDir + "," + annotInfo.getResid());
                recordTrack(annotInfo, position, state);
            }


        };
    }

    //记录一次播放，同一资源只累加播放时长
    private void recordTrack(AnnotInfo annotInfo, int position, int state) {
        // A play is only recorded once a leaf catalog is known; if no leaf catalog matches the
        // current page, the play is dropped.
        if (StringUtils.isEmpty(nodeId)) {
            currentCatalog = BookLookup.findLeafCatalog(catalogs, currentPage);
            if (currentCatalog == null) {
                return;
            }
            nodeId = currentCatalog.getNodeID();
            nodeName = currentCatalog.getNodeName();
        }
        // Chapter id and name come from a separate lookup by page, so they can differ from the
        // leaf node stored in g_id and name.
        Catalog catalog = BookLookup.findCatalogByPosition(catalogs, currentPage);
        String chapterId = catalog.getNodeID();
        String chapterName = catalog.getNodeName();
        long time = System.currentTimeMillis() - position;
        // position is treated as milliseconds and stored as seconds, so 2500 becomes 2.5.
        double intervalTime = position / 1000.0;
        // Probe object carrying only the resource id, used for the contains check, which relies on
        // TracksData.equals.
        TracksData trackData = new TracksData();
        trackData.setS_id(annotInfo.getResid());
        // On a repeat, the duration is appended to the first entry whose s_id matches. Every other
        // field keeps the values from the first play, such as page and texts.
        if (tracks.contains(trackData)) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getS_id().equals(annotInfo.getResid())) {
                    tracks.get(i).getDurations().add(intervalTime);
                    return;
                }
            }
            return;
        } else {
            trackData.setG_id(nodeId);
            trackData.setName(nodeName);
            List<Double> timeList = new ArrayList<>();
            timeList.add(intervalTime);
            trackData.setDurations(timeList);
            // The evaluation text prefers the translated word and uses the original word only when
            // the translation is empty.
            if (StringUtils.isEmpty(annotInfo.getTransWord())) {
                trackData.setEvaluateText(annotInfo.getOriWord());
            } else {
                trackData.setEvaluateText(annotInfo.getTransWord());
            }
            trackData.setJump_page(currentPage);
            // For a new entry, the start date is 0 and the end date is the first play's duration
            // in seconds.
            trackData.setEnd_date(intervalTime);
            trackData.setStr_date(0);
            trackData.setFile_path(annotInfo.getResOnPath());
            trackData.setText(annotInfo.getOriWord());
            trackData.setChapter_id(chapterId);
            trackData.setChapter_name(chapterName);
            tracks.add(trackData);
        }
    }


    /**
     * Both steps are null-guarded, so this can run before the reader or the play thread exists.
     */
    private void stopAnnotPlayback() {
        if (PepBookManager.getInstance().getReader() != null) {
            PepBookManager.getInstance().getReader().highlightAnnot((Annot) null);
        }

        if (playController != null) {
            playController.stopPlay();
        }

    }


    /**
     * Covers the span from onCreate until now, and passes the live tracks list to the summary
     * before posting it on EventBus.
     */
    private void reportPlayTrack() {
        PlayTrackInfo playTrackInfo = new PlayTrackInfo();
        playTrackInfo.setBook_id(AppConfig.bookDir);
        playTrackInfo.setPageNum(currentPage);
        playTrackInfo.setOpenTime(startTime2 + "");
        playTrackInfo.setCloseTime(System.currentTimeMillis() + "");
        playTrackInfo.setTracks(tracks);
        EventBus.getDefault().post(playTrackInfo);
        EventTracker.track("dd100002", AppConfig.bookDir);
    }


    /**
     * Asks the reader to navigate only when it is not already on the requested page, and does
     * nothing if there is no reader.
     */
    protected void gotoPage(int page) {
        if (PepBookManager.getInstance().getReader() != null && PepBookManager.getInstance().getReader().getCurrentPage() != page) {
            PepBookManager.getInstance().getReader().gotoPage(page);
        }


    }

    /**
     * Scrolling is locked and any current playback is stopped before the annot is checked. A null
     * annot therefore still stops playback and only shows a toast, leaving playMode unchanged.
     */
    protected void playAnnot(final Annot annot) {
        scrollView.setCanScroll(false);
        EventTracker.track("dd100008", AppConfig.bookDir + ",2");
        stopAnnotPlayback();
        if (annot != null) {
            playMode = PlayMode.CONTINUE;
            playData.setMode(playMode);
            // Clearing before adding leaves playData holding this single annot, in CONTINUE mode.
            playData.clear();
            playData.addResData(annot);
            // The first call creates and starts the thread with the renderer listener; later calls
            // hand the existing thread the same playData object.
            if (playController == null) {
                playController = new PlayThread(this, playData);
                playController.setRenderer(annotChangeListener);
                playController.startPlay();

            } else {
                playController.setPlayData(playData);
            }
        } else {
            ToastUtils.makeToast(this, "无连读内容", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onPlayStart();

    /**
     * Teardown order: release the reader, post the play summary while tracks are still populated,
     * stop receiving events, interrupt downloads, then stop playback, ignoring any failure there.
     */
    protected void onExit() {
        if (PepBookManager.getInstance().getReader() != null) {
            PepBookManager.getInstance().getReader().release();
        }
        reportPlayTrack();
        EventBus.getDefault().unregister(this);
        if (annotListAdapter != null) {
            annotListAdapter.interrupt();
        }
        if (playController != null) {
            try {
                playController.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading message and initialises the reader inside readView. It then opens the book
     * from the local PDF or a signed URL, registers the load, page and tap callbacks, and finally
     * creates playData. Each retry button calls this again, repeating the initialisation and
     * callback registration.
     */
    protected void loadBook() {
        showLoadingBook();
        //初始化
        PepBookManager.getInstance().init(this, readView, false);

        //卸载阅读器自带的同名module，再注册自己的module
        PepBookManager.getInstance().getReader().unloadModule("PDFImage Module");
        // This happens before any book is opened.
        PepBookManager.getInstance().getReader().unloadModule("Page Navigation Module");
        PepBookManager.getInstance().getReader().unloadModule("TextSelect Module");
        // The custom PdfImageModule is added after the three built-in modules are unloaded.
        PdfImageModule myModule = new PdfImageModule(this);
        PepBookManager.getInstance().getReader().addModule(myModule);

        pepBook = new PepBook();
        //书籍id
        pepBook.setId(AppConfig.bookDir);

        //书籍下载本地路径
        String pdfPath = PRFileUtil.getPdfPath(AppConfig.bookDir);
        // The local path is always set; when the file is missing, the signed URL is added to the
        // same PepBook before opening.
        pepBook.setPdfPath(pdfPath);
        //判断书籍是否已下载，若不存在请求网络地址
        if (!PRFileUtil.isPdfExist(AppConfig.bookDir)) {
            //书籍访问地址
            new UrlSignatureRequest(this, AppConfig.getPlatform(), PRFileUtil.getPdfUrl(AppConfig.bookDir)) {
                // The book is opened only after the signed URL arrives.
                @Override
                public void onUrlReceived(String url) {
                    Logger.debug("PRViewBaseActivity", "在线加载pdf" + url.toString());
                    pepBook.setUrl(url);
                    PepBookManager.getInstance().openBook(pepBook);
                }

                @Override
                public void onUrlError(String errorCode, String errorMessage) {
                    Logger.debug("PRViewBaseActivity", "获取加载地址失败");
                    // Failing to obtain the URL shows an error with a retry that reruns the whole
                    // loadBook.
                    statusView.showErrorWithRetry("在线加载失败", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBook();
                        }
                    });
                }
            };


        } else {
            Logger.debug("PRViewBaseActivity", "pdf地址————————" + pdfPath);
            PepBookManager.getInstance().openBook(pepBook);
        }
        //书籍加载监听回调
        PepBookManager.getInstance().setBookLoadCallback(new BookLoadCallback() {
            @Override
            public void onLoadSuccess(PepBook task) {
                // After loading, jumps to currentPage and collects each annotation's content
                // string as a resource path for the downloader. An annotation whose content throws
                // is skipped; if no paths remain, loading is hidden at once.
                try {
                    PepBookManager.getInstance().getReader().gotoPage(currentPage);
                    List<Annot> annotList = PepBookManager.getInstance().getReader().getAnnots(currentPage);
                    if (annotList != null && annotList.size() > 0) {
                        List<String> pathList = new ArrayList<String>();
                        for (Annot annot : annotList) {
                            try {
                                pathList.add(annot.getContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!pathList.isEmpty()) {
                            annotListAdapter.addResources(0, pathList);
                        } else {
                            hideLoading();
                        }
                    } else {
                        hideLoading();
                    }
                    // totalPages is taken only when the callback supplies a book, and the subclass
                    // is told nothing is playing.
                    if (task != null) {
                        totalPages = task.getTotalPage();
                        setPlayingState(false);
                    }
                    // hideLoading runs at the end of every successful load, even after queueing
                    // downloads, which also unpauses any play thread.
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during this setup leaves the status view showing retry
                    // instead.
                    hideLoadingDialog();
                }
            }

            @Override
            public void onLoadFailed(PepBook task, final String errMsg) {

                // The status update is posted through runOnUiThread before touching views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadState = 2;
                        statusView.showErrorWithRetry("在线加载失败", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBook();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoading(PepBook task) {
                loadState = 1;
            }
        });

        //监听页面变化回调
        PepBookManager.getInstance().getReader().setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int oldNum, int newNum) {
                try {
                    // Without login, pages numbered above AppConfig.maxRetryCount are refused. For
                    // example, with maxRetryCount 10, moving to page 11 shows the tip and jumps to
                    // page 9, and currentPage is not changed.
                    if (!AppConfig.isLoggedIn && newNum > AppConfig.maxRetryCount) {
                        showTip("clickread");

                        if (PepBookManager.getInstance().getReader() != null) {

                            PepBookManager.getInstance().getReader().gotoPage(AppConfig.maxRetryCount - 1);
                        }
                    } else {
                        // Only NORMAL mode pauses on a page turn, clearing the highlight and
                        // hiding the translation; continuous and repeat playback keep running
                        // across pages.
                        if (playController != null && playMode == PlayMode.NORMAL) {
                            if (PepBookManager.getInstance().getReader() != null) {
                                PepBookManager.getInstance().getReader().highlightAnnot((Annot) null);
                            }
                            playController.pausePlay();
                            translateView.setVisibility(View.GONE);
                        }
                        EventTracker.track("dd100007", AppConfig.bookDir + "," + newNum);
                        currentPage = newNum;
                        gotoPage(currentPage);
                    }
                    Logger.debug("PRViewBaseActivity", "onPageChanged：oldNum--->" + oldNum + "_____________newNum--->" + newNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This and the remaining page callbacks except onPageVisible only log.
            @Override
            public void onPageInvisible(int i) {
                Logger.debug("PRViewBaseActivity", "onPageInvisible");
            }

            @Override
            public void onPageJumped() {
                Logger.debug("PRViewBaseActivity", "onPageJumped");
            }

            @Override
            public void onPageMoved(boolean b, int i, int i1) {
                Logger.debug("PRViewBaseActivity", "onPageMoved");
            }

            @Override
            public void onPageVisible(int pageNum) {
                // Queues the visible page's annotation resources under that page number and
                // refreshes nodeId and nodeName. If no leaf catalog matches, the previous node
                // values stay.
                Logger.debug("PRViewBaseActivity", "onPageVisible__" + pageNum);
                List<Annot> annotList = PepBookManager.getInstance().getReader().getAnnots(pageNum);
                if (annotList != null && annotList.size() > 0) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    for (Annot annot : annotList) {
                        try {
                            pathList.add(annot.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!pathList.isEmpty()) {
                        annotListAdapter.addResources(pageNum, pathList);
                    } else {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
                currentCatalog = BookLookup.findLeafCatalog(catalogs, pageNum);
                if (currentCatalog != null) {
                    nodeId = currentCatalog.getNodeID();
                    nodeName = currentCatalog.getNodeName();
                }
            }

            @Override
            public void onPageWillMove(int i, int i1) {
                Logger.debug("PRViewBaseActivity", "onPageWillMove");
            }

            @Override
            public void onPagesInserted(boolean b, int i, int[] ints) {
                Logger.debug("PRViewBaseActivity", "onPagesInserted");
            }

            @Override
            public void onPagesRemoved(boolean b, int[] ints) {
                Logger.debug("PRViewBaseActivity", "onPagesRemoved");
            }

            @Override
            public void onPagesRotated(boolean b, int[] ints, int i) {
                Logger.debug("PRViewBaseActivity", "onPagesRotated");

            }

            @Override
            public void onPagesWillInsert(int i, int[] ints) {
                Logger.debug("PRViewBaseActivity", "onPagesWillInsert");

            }

            @Override
            public void onPagesWillRemove(int[] ints) {
                Logger.debug("PRViewBaseActivity", "onPagesWillRemove");

            }

            @Override
            public void onPagesWillRotate(int[] ints, int i) {
                Logger.debug("PRViewBaseActivity", "onPagesWillRotate");

            }
        });

        //pdf 双击事件监听回调
        PepBookManager.getInstance().getReader().setOnDoubleTapListener(new DoubleTapListener() {
            // Each tap callback returns false; a confirmed single tap also tells the subclass
            // nothing is playing.
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                Logger.debug("PRViewBaseActivity", "onDoubleTap");
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                Logger.debug("PRViewBaseActivity", "onDoubleTapEvent");
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Logger.debug("PRViewBaseActivity", "onSingleTapConfirmed");
                setPlayingState(false);
                return false;
            }
        });
        // Created last, with whatever playMode is current at load time.
        playData = new PlayData(playMode);
    }

    protected void showLoadingBook() {
        statusView.showMessage("正在加载书籍...");
    }

    /**
     * Unpauses playback before hiding the status overlay, so playback resumes once loading is
     * hidden.
     */
    protected void hideLoading() {
        if (playController != null) {
            playController.setPaused(false);
        }
        statusView.hide(true);
    }

    /**
     * Despite its name, this shows the retry state rather than hiding anything.
     */
    protected void hideLoadingDialog() {
        statusView.showRetry();
    }

    protected View getRootView() {
        return rootView;
    }


    /**
     * Returns to NORMAL: stops playback, empties playData, unlocks scrolling, clears the highlight
     * and posts an AnnotEvent built from null.
     */
    protected void resetPlayMode() {
        stopAnnotPlayback();
        playMode = PlayMode.NORMAL;
        playData.setMode(playMode);
        playData.clear();
        scrollView.setCanScroll(true);
        if (PepBookManager.getInstance().getReader() != null) {
            PepBookManager.getInstance().getReader().highlightAnnot((Annot) null);
        }

        EventBus.getDefault().post(new AnnotEvent(null));

    }

    /**
     * Leaves playData empty in REPEAT_SELECT mode, so the next drag event in onReceive is taken as
     * the repeat start point.
     */
    protected void startRepeatSelect() {
        EventTracker.track("dd100008", AppConfig.bookDir + ",0");
        playMode = PlayMode.REPEAT_SELECT;
        playData.setMode(playMode);
        playData.clear();

        onPlayStart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnotChange(AnnotEvent event) {
        try {
            Annot lastAnnot = null;
            if (event.getState() == AnnotEvent.NO_FILE) {
                Logger.debug("qqq", "llll");
                ToastUtils.makeToast(getApplication(), "未找到资源文件", Toast.LENGTH_SHORT).show();
                onPlayEnd();
            } else {
                ResData resAnnot = event.getResAnnot();
                if (resAnnot == null) {
                    if (PepBookManager.getInstance().getReader() != null) {
                        PepBookManager.getInstance().getReader().highlightAnnot((Annot) null);
                    }
                    translateView.setVisibility(View.GONE);
                    if (playData.getMode() == PlayMode.CONTINUE || playData.getMode() == PlayMode.REPEAT) {
                        onPlayEnd();
                    }
                } else {
                    if (PepBookManager.getInstance().getReader() != null) {
                        lastAnnot = PepBookManager.getInstance().getReader().getHighlightedAnnot();
                    }
                    AnnotInfo annotInfo = resAnnot.getAnnotInfo();

                    Logger.debug("PRViewBaseActivity", annotInfo.getResid());
                    // The translation is shown only when the switch is on and the annotation has a
                    // non-empty translated word.
                    if (!translateVisible) {
                        translateView.setVisibility(View.GONE);
                    } else {
                        if (annotInfo != null && !annotInfo.getTransWord().isEmpty()) {
                            translateView.setVisibility(View.VISIBLE);
                            translateView.setText(annotInfo.getTransWord());
                        } else {
                            translateView.setVisibility(View.GONE);
                        }
                    }
                    // Re-highlighting is skipped when the playing annot equals the one already
                    // highlighted. A missing previous highlight or a null annot always passes this
                    // check.
                    if (lastAnnot == null || resAnnot.getAnnot() == null || !resAnnot.getAnnot().equals(lastAnnot)) {
                        if (PepBookManager.getInstance().getReader() != null) {
                            PepBookManager.getInstance().getReader().highlightAnnot(resAnnot.getAnnot());
                            PepBookManager.getInstance().getReader().showAnnot(resAnnot.getAnnot());
                        }

                        // Turns the reader to the annot's page when playback has moved to an
                        // annotation on another page.
                        if (resAnnot.getAnnot() != null && resAnnot.getAnnot().getPage().getIndex() != PepBookManager.getInstance().getReader().getCurrentPageIndex()) {
                            PepBookManager.getInstance().getReader().gotoPage(resAnnot.getAnnot().getPage().getIndex());

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers with EventBus first and builds the root view, status overlay and downloader that
     * loadBook and the event handlers use. The root view is only inflated here and is exposed
     * through getRootView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        startTime2 = System.currentTimeMillis();
        rootView = LayoutInflater.from(this).inflate(R.layout.view_read_root, null);
        readView = rootView.findViewById(R.id.read_view);
        scrollView = rootView.findViewById(R.id.no_scroll);
        translateView = rootView.findViewById(R.id.tv_read_translate);
        statusView = new LoadStateView(rootView);
        annotListAdapter = new ResourceDownloader<>(this);
        // The overlay's retry re-queues the current page's annotation resources when a reader
        // exists, and otherwise shows the retry state again.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PepBookManager.getInstance().getReader() != null) {
                    List<Annot> annotList = PepBookManager.getInstance().getReader().getAnnots(currentPage);
                    if (annotList != null && annotList.size() > 0) {
                        List<String> pathList = new ArrayList<String>();
                        for (Annot annot : annotList) {
                            try {
                                pathList.add(annot.getContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!pathList.isEmpty()) {
                            annotListAdapter.addResources(currentPage, pathList);
                        } else {
                            hideLoading();
                        }
                    }
                } else {
                    hideLoadingDialog();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(ResourseDownloadEvent event) {
        // Events for other pages are ignored. States 0 and 1 show the overlay and pause, 2 hides
        // it and resumes, 3 shows retry and pauses. Any other state does nothing.
        if (event.getPageNum() == currentPage) {
            switch (event.getState()) {
                case 0:
                    Logger.debug("LoadThread", "0");
                    statusView.show();
                    if (playController != null) {
                        playController.setPaused(true);
                    }
                    break;
                case 1:
                    Logger.debug("LoadThread", ""+event.getTip());
                    statusView.showMessage(event.getTip());
                    if (playController != null) {
                        playController.setPaused(true);
                    }
                    break;
                case 2:
                    Logger.debug("LoadThread", "2");
                    statusView.showMessage("");
                    statusView.hide(true);
                    if (playController != null) {
                        playController.setPaused(false);
                    }
                    break;
                case 3:
                    statusView.hide(true);
                    statusView.showRetry();
                    if (playController != null) {
                        playController.setPaused(true);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the page under the book id on every pause so the last-read position survives.
        PrefsUtil.putBookLastRead(this, AppConfig.bookDir, currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MyDragEvent event) {
        try {
            switch (playMode) {
                case FOLLOW:
                    playData.clear();
                    playData.addResData(event.getAnnot());
                    return;
                case CONTINUE:
                    playData.clear();
                    playData.addResData(event.getAnnot());
                    break;
                case NORMAL:
                    EventTracker.track("dd010050", AppConfig.bookDir, "", "page_index:" + currentPage);
                    playData.clear();
                    playData.addResData(event.getAnnot());
                    break;
                case REPEAT_SELECT:
                    //第一次点选只记录起点，第二次点选开始复读
                    if (playData.getSize() == 0) {
                        // The start point keeps scrolling enabled, so the user can move to another
                        // page to pick the end point.
                        scrollView.setCanScroll(true);
                        playData.addResData(event.getAnnot());

                        onRepeatSelectStart();
                        return;

                    } else {
                        // The second point is appended, so playData now holds start then end, for
                        // example annotation A then annotation B. The mode becomes REPEAT and
                        // scrolling locks.
                        scrollView.setCanScroll(false);
                        playData.addResData(event.getAnnot());
                        playMode = PlayMode.REPEAT;
                        playData.setMode(playMode);
                        onRepeatStart();
                    }

            }
            // The thread is created and started on first use; afterwards the same playData is
            // handed to the existing thread.
            if (playController == null) {
                playController = new PlayThread(this, playData);
                playController.setRenderer(annotChangeListener);
                playController.startPlay();

            } else {
                playController.setPlayData(playData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBuy(ShowBuyDialog event) {
        showTip("");

    }


}
