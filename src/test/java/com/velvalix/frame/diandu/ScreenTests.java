package com.velvalix.frame.diandu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.callback.ReqCallBack;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** What the reader screens' tests share: the SDK signed in as the app does it, and bounded waits. */
public final class ScreenTests {
    public static final String APP_KEY = "YOUR_PR_SDK_APP_KEY";

    private ScreenTests() {
    }

    /** Server up, SDK initialised with the app key and the user signed in (syncOrder), as RJReaderHelper does. */
    public static StubServer signIn(String uid) {
        StubServer server = StubServer.start();
        PRSDKManager sdk = PRSDKManager.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), APP_KEY);
        AtomicReference<Object> done = new AtomicReference<>();
        sdk.syncOrder(uid, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
                done.set(o);
            }

            @Override
            public void onReqFailed(int code, String msg) {
                done.set("failed:" + code);
            }
        });
        await(done::get);
        // The host's media framework: every source plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return server;
    }

    /** Runs the main looper until the value is there (10 s at most); null if it never came. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
            result = value.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static String get(String path) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StubServer.get().url() + path).build()).execute()) {
            return response.body().string();
        }
    }

    /** The first view under root that is a TextView showing text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
