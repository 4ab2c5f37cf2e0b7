/*
 * Walks from the reader to a math knowledge video and checks how PRPlayerActivity starts it on
 * different networks. openFirstVideo signs in, opens book 1002 on page 0, taps the video menu,
 * lays out the list and taps its only entry. It then builds the player from the resulting intent.
 * On Wi-Fi the player loads at once from a loopback proxy URL. On mobile data it waits; a
 * network-change broadcast shows a tip whose confirm starts the video and whose cancel finishes
 * the player.
 */
package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.view.PRVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Knowledge videos of math book 1002, reached from the reader's video menu, played through the local proxy. */
@RunWith(RobolectricTestRunner.class)
public class MathVideoListActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Makes the given connection type the active, connected network seen through
     * ConnectivityManager.
     */
    private static void useNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls until the activity has started something, then returns that intent, consumed.
     */
    private static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        PRViewActivityTest.waitFor(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Reads GSYVideoView's private mUrl by reflection; it stays null until the player has been
     * given a source.
     */
    private static String playerUrl(PRVideoPlayer player) throws Exception {
        Field url = GSYVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(player);
    }

    /** Reader on page 0 of 1002 → video menu → list → first video → player activity (not yet resumed past onCreate's choice). */
    private static PRPlayerActivity openFirstVideo() {
        PRSDKManager.getInstance().init(RuntimeEnvironment.getApplication(), "YOUR_PR_SDK_APP_KEY");
        PRViewActivityTest.await(cb -> PRSDKManager.getInstance().syncOrder("u-math", cb));
        BookList.TextbooksBean book = (BookList.TextbooksBean) PRViewActivityTest.await(cb -> PRSDKManager.getInstance().getBookItemById("u-math", "1002", cb));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is the negation of hasBuy for 1002, and the fourth opens page 0.
        PRViewManager.openBook(host, book, !PRSDKManager.getInstance().hasBuy("1002"), 0);
        // The launch openBook made from the host is consumed and replayed as the reader activity.
        PRViewActivity reader = Robolectric.buildActivity(PRViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_menu_math).getVisibility());

        reader.findViewById(R.id.rl_menu_video).performClick();
        MathVideoListActivity list = Robolectric.buildActivity(MathVideoListActivity.class, nextStarted(reader)).setup().get();
        RecyclerView videos = list.findViewById(R.id.rclv_math_videos);
        // Measuring and laying the list out at exactly 1000 by 2000 makes the adapter bind its
        // rows, so getChildAt(0) exists for the click.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1000, 2000);
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getChildAt(0).findViewById(R.id.iv_video_icon).performClick();

        Intent play = nextStarted(list);
        assertEquals("Counting to ten", play.getStringExtra("title"));
        assertEquals(1, play.getIntExtra("type", -1));
        return Robolectric.buildActivity(PRPlayerActivity.class, play).setup().get();
    }

    @Test
    public void onWifiTheVideoPlaysFromTheLocalProxyOfItsSignedUrl() throws Exception {
        useNetwork(ConnectivityManager.TYPE_WIFI);
        PRPlayerActivity player = openFirstVideo();
        PRVideoPlayer video = player.findViewById(R.id.video_player);
        PRViewActivityTest.waitFor(() -> player.videoLoaded);

        String url = playerUrl(video);
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:22\\d\\d\\d/count\\.mp4"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Fetching through the proxy returns the server's bytes for the video, showing the
            // proxy forwards the signed URL.
            assertEquals("tiny-video-1002", response.body().string());
        }
        assertEquals(View.GONE, player.findViewById(R.id.tv_retry).getVisibility());
    }

    @Test
    public void onMobileDataTheTipAsksFirstAndContinueStartsTheVideo() throws Exception {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        PRPlayerActivity player = openFirstVideo();
        PRVideoPlayer video = player.findViewById(R.id.video_player);
        shadowOf(Looper.getMainLooper()).idle();
        // On mobile data the player has not been given a URL yet.
        assertNull(playerUrl(video));

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A network change to mobile makes the player show its tip dialog under the tag
        // wifiTipDialog.
        player.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra("networkInfo", mobile));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment tip = (android.app.DialogFragment) player.getFragmentManager().findFragmentByTag("wifiTipDialog");
        assertTrue(tip.getDialog().isShowing());

        tip.getDialog().findViewById(R.id.confirm).performClick();
        // Confirming starts loading, again from a loopback proxy address.
        PRViewActivityTest.waitFor(() -> player.videoLoaded);
        assertTrue(playerUrl(video).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void cancelOnTheTipClosesThePlayer() {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        PRPlayerActivity player = openFirstVideo();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        player.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra("networkInfo", mobile));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment tip = (android.app.DialogFragment) player.getFragmentManager().findFragmentByTag("wifiTipDialog");

        // Cancel closes the tip and finishes the player activity.
        tip.getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
