/*
 * Exercises PRDownloaderManager against the server. setUp registers disk space, initialises the
 * SDK, signs in through syncOrder and subscribes to PRDownloadInfo events. Each event's state is
 * recorded in arrival order. awaitState polls the main looper until a given state appears, so the
 * tests can check the sequence a download passes through.
 */
package com.velvalix.frame.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvalix.frame.diandu.bean.PRDownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/** Book download → unzip → events, as the reader starts it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PRDownloaderManagerTest {
    /**
     * Events may arrive on whichever thread posts them while the test thread reads the list, hence
     * a copy-on-write list.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        // The host's disk: Robolectric reports no free space where none is registered.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        PRSDKManager.getInstance().init(RuntimeEnvironment.getApplication(), "YOUR_PR_SDK_APP_KEY");
        PRSDKManagerTest.await(cb -> PRSDKManager.getInstance().syncOrder("u-download", cb));
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDownload(PRDownloadInfo info) {
        states.add(info.state);
    }

    private void awaitState(int state) {
        long end = System.currentTimeMillis() + 15000;
        // Returns silently after 15 s; the assertions that follow then report the state that never
        // came.
        while (!states.contains(state) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aBookZipIsDownloadedAndUnpacked() {
        assertFalse(PRDownloaderManager.getInstance().isDownloaded("1001"));

        PRDownloaderManager.getInstance().download("1001");
        awaitState(4);

        // A completed download begins with state 6 and reaches 3 before 4; getDownloadBookState
        // also reports 4 afterwards.
        assertEquals(Integer.valueOf(6), states.get(0));
        assertTrue(states.indexOf(3) < states.indexOf(4));
        assertTrue(PRDownloaderManager.getInstance().isDownloaded("1001"));
        assertEquals(4, PRDownloaderManager.getInstance().getDownloadBookState("1001"));
    }

    @Test
    public void aMissingZipEndsInTheErrorState() {
        // Book 1002 has no zip to fetch, so the run ends in state 5 and never reaches 4.
        PRDownloaderManager.getInstance().download("1002");
        awaitState(5);

        assertTrue(states.contains(5));
        assertFalse(states.contains(4));
        assertFalse(PRDownloaderManager.getInstance().isDownloaded("1002"));
    }
}
