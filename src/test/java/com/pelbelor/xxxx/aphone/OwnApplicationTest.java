/*
 * Checks that Robolectric builds the manifest's OwnApplication and that its OwnApplicationLike
 * delegate has run start-up through to its last steps: Tinker installed, Fresco initialised,
 * AppConfig fields set and the download queue created. It then sends request 24 through the
 * request layer to the StubServer and waits for the reply, which shows the request layer was
 * configured during start-up.
 */
package com.pelbelor.xxxx.aphone;

import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbelor.xxxx.aphone.util.DownloadQueue;
import com.tencent.tinker.lib.tinker.Tinker;
import com.velvalix.frame.diandu.config.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application the manifest names is built by the host and runs OwnApplicationLike to the end
 * of its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnApplicationTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so the request at the end of the test has a server to answer
        // it.
        StubServer.start();
    }

    @Test
    public void manifestApplicationRunsDelegateToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OwnApplication);
        // The delegate's singleton must be this very application object.
        assertSame(app, OwnApplicationLike.getInstance());
        // onBaseContextAttached: Tinker installed by the startup helper
        assertTrue(Tinker.with(app).isTinkerInstalled());
        // onCreate: image loader, reader SDK, request layer ... download queue (its last steps)
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("YOUR_PR_SDK_APP_KEY", AppConfig.token);
        // The user name is expected to be the book folder under the app's files directory.
        assertEquals(app.getFilesDir() + "/book", AppConfig.userName);
        assertNotNull(DownloadQueue.getInstance());

        AtomicReference<Response> reply = new AtomicReference<>();
        // Request 24 is sent as created. Only success records a reply, so a failure leaves reply
        // null and the last assertion fails the test.
        RequestManager.execute(RequestFactory.create(24), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Request request, String message) {
            }
        });
        // Idles the main looper so that posted callbacks run, sleeping 20 ms between rounds, and
        // gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(reply.get().isSuccess());
    }
}
