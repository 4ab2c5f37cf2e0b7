/*
 * Drives the click-read screen under Robolectric against StubServer, which is started once for the
 * class. Each case signs a user in, buys book 1001 or not, downloads the book and opens the screen
 * through PRViewManager.openBook. It then checks paging, the trial limit, catalog and thumbnail
 * jumps, hot-spot playback, continuous and repeat modes, and the settings popup. Every wait goes
 * through waitFor, which pumps the main looper while polling a condition; await builds on it to
 * turn SDK callbacks into return values. The static field opened carries each case's screen from
 * open to the @After teardown.
 */
package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.PRDownloaderManager;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.ResourseDownloadEvent;
import com.velvalix.frame.diandu.loader.ResourceDownloader;
import com.velvalix.frame.pepbook.PepBookManager;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReaderRoutes;
import stubserver.StubServer;

/** The click-read screen opened as RJReaderHelper opens it, on book 1001 of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PRViewActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void initSdk() {
        // The host's disk: Robolectric reports no free space where none is registered.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Runs before every case, so the syncOrder, download and getBookItemById calls in
        // prepareBook always reach an initialised manager.
        PRSDKManager.getInstance().init(RuntimeEnvironment.getApplication(), "YOUR_PR_SDK_APP_KEY");
    }

    /** The screen that open() started. */
    private static ActivityController<PRViewActivity> opened;

    /**
     * Closes the screen, so that its resource loader no longer sends the next test's screen load
     * states for its page.
     */
    @After
    public void closeScreen() {
        if (opened != null) {
            // Unwinds the lifecycle in the order pause, stop, destroy. Nulling the field stops a
            // later case that never calls open from tearing down this screen a second time.
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /**
     * Polls done until a 15000 ms wall-clock deadline, idling the main looper and sleeping 10 ms
     * between checks so that background work has time to post its results. It returns quietly on
     * timeout, so callers must assert the state themselves or handle a null.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test at once instead of letting the loop run on to the
                // deadline.
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final check's work queued, so the UI matches the state
        // the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the SDK call has answered: its value, or "failed:<code>". */
    static Object await(Consumer<ReqCallBack> call) {
        // The holder stays null until a callback fires. The failure branch stores a non-null
        // string, so waitFor also ends on errors. A call that never answers leaves await returning
        // null after the 15 s limit.
        final AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
                result.set(o);
            }

            @Override
            public void onReqFailed(int code, String msg) {
                result.set("failed:" + code);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Signs the user in (buying 1001 first when asked), downloads the book and fetches its item. */
    static BookList.TextbooksBean prepareBook(String uid, boolean buy) {
        if (buy) {
            // The purchase expires 3600000 ms, one hour, after the current time.
            ReaderRoutes.buyBook(StubServer.get(), uid, "1001", System.currentTimeMillis() + 3600_000L);
        }
        // Orders are synced before the download, so the SDK has the user's purchases when open
        // later asks hasBuy.
        await(cb -> PRSDKManager.getInstance().syncOrder(uid, cb));
        PRDownloaderManager.getInstance().download("1001");
        // download only starts the transfer; waiting on isDownloaded keeps getBookItemById and
        // open from seeing a partly fetched book.
        waitFor(() -> PRDownloaderManager.getInstance().isDownloaded("1001"));
        return (BookList.TextbooksBean) await(cb -> PRSDKManager.getInstance().getBookItemById(uid, "1001", cb));
    }

    /** PRViewManager.openBook as RJReaderHelper calls it (isBuy pre-inverted), then the started screen. */
    static PRViewActivity open(BookList.TextbooksBean book, int page) {
        // A plain set-up Activity acts as the caller. openBook only starts the screen, so the
        // intent is read from the host's started-activity record and then run through its own
        // controller.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PRViewManager.openBook(host, book, !PRSDKManager.getInstance().hasBuy(book.book_id), page);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PRViewActivity.class.getName(), intent.getComponent().getClassName());
        // Kept in the static field so that closeScreen destroys this screen after the case.
        opened = Robolectric.buildActivity(PRViewActivity.class, intent).setup();
        final PRViewActivity activity = opened.get();
        // totalPages becomes positive once the book has loaded, and every case relies on that
        // before it touches the reader.
        waitFor(() -> activity.totalPages > 0);
        return activity;
    }

    /**
     * Returns the message text of the most recent dialog only while it is showing. It returns null
     * for no dialog, a dismissed dialog, or one without the standard message view, so assertNull
     * means no prompt is on screen.
     */
    private static String buyPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static View row(RecyclerView list, String text) {
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at exactly 1000x2000 px before its children are searched. A row that falls outside
        // that area is reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (hasText(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search that compares trimmed TextView text exactly. Surrounding whitespace is
     * ignored but partial matches are not, so "3" does not match "13".
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, returning the first PDFViewCtrl under the given view, or null when there is
     * none.
     */
    private static PDFViewCtrl pdfView(View view) {
        if (view instanceof PDFViewCtrl) {
            return (PDFViewCtrl) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PDFViewCtrl found = pdfView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openBookShowsTheStartPageOfTheDownloadedBook() {
        // Opening at index 2 checks that the requested start page reaches both the reader and the
        // activity's own counter.
        PRViewActivity activity = open(prepareBook("u-open", true), 2);

        assertEquals(8, activity.totalPages);
        assertEquals(2, PepBookManager.getInstance().getReader().getCurrentPage());
        assertEquals(2, activity.currentPage);
        assertNotNull(pdfView(activity.findViewById(R.id.rl_read_view)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu_math).getVisibility());
    }

    @Test
    public void aBookNotBoughtStopsAtTheTrialLimitWithTheBuyPrompt() {
        PRViewActivity activity = open(prepareBook("u-trial", false), 0);
        // The unbought case expects AppConfig.isLoggedIn to be false, while the bought case below
        // expects true.
        assertFalse(AppConfig.isLoggedIn);

        PepBookManager.getInstance().getReader().gotoPage(4);
        waitFor(() -> activity.currentPage == 4);
        assertNull("page 4 is still in the trial", buyPrompt());

        // Page 5 lies past the trial. The wait ends when currentPage reaches maxRetryCount - 1,
        // and the reader is then expected on page 3 with the buy prompt showing.
        PepBookManager.getInstance().getReader().gotoPage(5);
        waitFor(() -> activity.currentPage == AppConfig.maxRetryCount - 1);
        assertEquals(3, PepBookManager.getInstance().getReader().getCurrentPage());
        assertEquals("当前为体验模式，购买后可以使用完整版哦~", buyPrompt());
    }

    @Test
    public void aBoughtBookTurnsPastTheTrialLimit() {
        PRViewActivity activity = open(prepareBook("u-bought", true), 0);
        assertTrue(AppConfig.isLoggedIn);

        PepBookManager.getInstance().getReader().gotoPage(6);
        waitFor(() -> activity.currentPage == 6);
        assertEquals(6, PepBookManager.getInstance().getReader().getCurrentPage());
        assertNull(buyPrompt());
    }

    /** The load states that resource loaders report for page 7. */
    public static class PageSevenStates {
        final List<Integer> states = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onDownload(ResourseDownloadEvent event) {
            if (event.getPageNum() == 7) {
                states.add(event.getState());
            }
        }
    }

    @Test
    public void aResourceTheServerLacksIsReportedAsFailed() {
        PRViewActivity activity = open(prepareBook("u-missing", true), 0);
        PageSevenStates seen = new PageSevenStates();
        // Registered only after the screen opens and unregistered in finally, so the default
        // EventBus stops delivering to this collector before later cases run.
        EventBus.getDefault().register(seen);
        try {
            // A second loader for the opened activity requests one resource whose path the server
            // does not serve. The case waits for state 3 among page 7's reports and, if it never
            // comes, fails with the whole state list as its message.
            new ResourceDownloader<>(activity).addResources(7,
                    Collections.singletonList("{\"resid\":\"r-missing\",\"resOnPath\":\"/res/1001/none.mp3\"}"));
            waitFor(() -> seen.states.contains(3));

            assertTrue(seen.states.toString(), seen.states.contains(3));
        } finally {
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void catalogRowJumpsToItsPageUnlessBeyondTheTrial() {
        PRViewActivity activity = open(prepareBook("u-catalog", false), 0);
        activity.findViewById(R.id.rl_menu_catalog).performClick();
        // catalogs is filled after the menu click, so the popup's list is read only once it
        // exists.
        waitFor(() -> activity.catalogs != null);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rclv_catalog);

        // Unit 3 lies beyond the trial of the unbought book, so the click leaves the reader on
        // page 0 and raises the buy prompt. Lesson 2 then moves the reader to page 1 and closes
        // the catalog popup.
        row(list, "Unit 3").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PepBookManager.getInstance().getReader().getCurrentPage());
        assertNotNull(buyPrompt());

        row(list, "Lesson 2").performClick();
        waitFor(() -> activity.currentPage == 1);
        assertEquals(1, PepBookManager.getInstance().getReader().getCurrentPage());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void thumbnailJumpsToItsPageAndIsSelected() {
        PRViewActivity activity = open(prepareBook("u-thumb", false), 0);
        RecyclerView thumbnails = activity.findViewById(R.id.rclv_preview);

        // Thumbnail labels are one-based, so "3" selects page index 2. "7" is beyond the trial: it
        // leaves the reader on index 2 and raises the buy prompt.
        row(thumbnails, "3").performClick();
        waitFor(() -> activity.currentPage == 2);
        assertEquals(2, PepBookManager.getInstance().getReader().getCurrentPage());

        row(thumbnails, "7").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PepBookManager.getInstance().getReader().getCurrentPage());
        assertNotNull(buyPrompt());
    }

    @Test
    public void tappingAHotSpotPlaysItsAudioAndHighlightsIt() throws Exception {
        final PRViewActivity activity = open(prepareBook("u-tap", true), 0);
        PDFViewCtrl view = pdfView(activity.findViewById(R.id.rl_read_view));
        // The first annotation of page 0 is mapped from PDF coordinates to page-view coordinates
        // and then to display-view coordinates, so the tap lands on its centre as drawn.
        Annot annot = PepBookManager.getInstance().getReader().getAnnots(0).get(0);
        RectF pageRect = new RectF();
        RectF shown = new RectF();
        com.zaltero.sdk.common.fxcrt.RectF pdf = annot.getRect();
        view.convertPdfRectToPageViewRect(new RectF(pdf.left, pdf.top, pdf.right, pdf.bottom), pageRect, 0);
        view.convertPageViewRectToDisplayViewRect(pageRect, shown, 0);

        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        // Advancing the looper clock by 500 ms runs the tasks the tap posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One main-thread task at a time: the clip's end, queued after its highlight, is not yet
        // handled when the highlight shows, so the player is still running.
        long end = System.currentTimeMillis() + 15000;
        while (PepBookManager.getInstance().getReader().getHighlightedAnnot() == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        assertTrue(annot.getContent().equals(PepBookManager.getInstance().getReader().getHighlightedAnnot().getContent()));
        // The player still running confirms that the loop above stopped before the clip's end was
        // handled.
        assertTrue(activity.playController.isRunning());
        assertEquals(PlayMode.NORMAL, PRViewBaseActivity.playMode);
    }

    @Test
    public void continuousReadStartsFromTheFirstHotSpotOfThePage() {
        final PRViewActivity activity = open(prepareBook("u-cont", true), 0);

        // The play menu switches playMode to CONTINUE, disables the play label and shows the
        // reading-state bar. tv_read_end returns the mode to NORMAL and enables the label again.
        activity.findViewById(R.id.rl_menu_play).performClick();
        waitFor(() -> PepBookManager.getInstance().getReader().getHighlightedAnnot() != null);

        assertEquals(PlayMode.CONTINUE, PRViewBaseActivity.playMode);
        assertFalse(activity.findViewById(R.id.tv_menu_play).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_read_state).getVisibility());

        activity.findViewById(R.id.tv_read_end).performClick();
        assertEquals(PlayMode.NORMAL, PRViewBaseActivity.playMode);
        assertTrue(activity.findViewById(R.id.tv_menu_play).isEnabled());
    }

    @Test
    public void repeatMenuWaitsForTheStartThenTheEndOfTheStretch() {
        final PRViewActivity activity = open(prepareBook("u-repeat", true), 0);

        // The repeat menu toggles. The first click enters REPEAT_SELECT and shows the start
        // prompt; the second returns to NORMAL and hides it.
        activity.findViewById(R.id.rl_menu_repeat).performClick();
        assertEquals(PlayMode.REPEAT_SELECT, PRViewBaseActivity.playMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_repeat_start_one).getVisibility());

        activity.findViewById(R.id.rl_menu_repeat).performClick();
        assertEquals(PlayMode.NORMAL, PRViewBaseActivity.playMode);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_repeat_start_one).getVisibility());
    }

    @Test
    public void settingsPopupStoresSpeedTranslationAndBounds() {
        final PRViewActivity activity = open(prepareBook("u-settings", true), 0);
        activity.findViewById(R.id.rl_menu_setting).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        ((android.widget.SeekBar) panel.findViewById(R.id.speed_seekbar)).setProgress(100);
        assertEquals(1.5f, AppConfig.zoomScale, 0.001f);
        ((android.widget.CompoundButton) panel.findViewById(R.id.translate_switch)).setChecked(false);
        assertFalse(PRViewBaseActivity.translateVisible);
        ((android.widget.CompoundButton) panel.findViewById(R.id.area_switch)).setChecked(false);
        assertFalse(com.velvalix.frame.diandu.annot.ScreenAnnotHandler.enableBoundsDraw);

        // The help row shows the tips container on the activity itself, not inside the popup.
        panel.findViewById(R.id.rl_setting_help).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips_container).getVisibility());
        assertEquals(150, com.velvalix.frame.diandu.utils.PrefsUtil.getIntPref(activity, "click_read_speed", 0));
    }
}
