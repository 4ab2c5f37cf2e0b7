package com.pelbelor.xxxx.aphone.english;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the English home tests: the server stand-in, the application delegate that
 * the request layer and the user store read, and a bounded wait for replies.
 */
public final class EnglishHomeTesting {

    private EnglishHomeTesting() {
    }

    /**
     * Starts the server stand-in (when the manifest application is created, it was started by the
     * test class already), and gives the request layer and the user store this test's application
     * as the application would: its delegate and the image loader.
     */
    public static void start() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Application current = null;
        try {
            current = OauthApplicationLike.getInstance();
        } catch (NullPointerException e) {
            // no delegate yet
        }
        if (current != app) {
            new OauthApplicationLike(app, 0, false, 0L, 0L, new Intent());
        }
        // ButterKnife re-enables clicks by a post to the clicked view; a view of an earlier test
        // that was gone before its post ran would leave every later click ignored
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
    }

    /** Runs what is queued on the main looper (click debouncing, posted work). */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most 5 s (replies come on OkHttp threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
