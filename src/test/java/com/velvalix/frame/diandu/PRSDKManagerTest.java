/*
 * Calls PRSDKManager the way the app's reader helper does, with a fresh init before each test.
 * await makes the callback API blocking: it starts the request through a Call lambda and idles the
 * main looper until a callback answers. It then returns the success value or a failed:<code>
 * string. Tests sign users in with syncOrder and add purchases through ReaderRoutes. They then
 * read hasBuy, the bound devices, book items and catalogues.
 */
package com.velvalix.frame.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.CataLogBean;
import com.velvalix.frame.diandu.callback.ReqCallBack;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReaderRoutes;
import stubserver.StubServer;

/** The reader SDK's calls as RJReaderHelper makes them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PRSDKManagerTest {
    private PRSDKManager sdk;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void initSdk() {
        sdk = PRSDKManager.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), "YOUR_PR_SDK_APP_KEY");
    }

    /** Runs the main looper until the callback has answered: success value, or "failed:<code>". */
    static Object await(Call call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.run(new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
                result.set(o);
            }

            @Override
            public void onReqFailed(int code, String msg) {
                result.set("failed:" + code);
            }
        });
        // Gives up after 10 s and returns null, so the caller sees no answer rather than a failure
        // string.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result.get();
    }

    /**
     * Lets each test pass a lambda that starts one SDK request with the callback await supplies.
     */
    interface Call {
        void run(ReqCallBack callback);
    }

    @Test
    public void syncOrderBindsThisDeviceAndBuyingABookOpensIt() {
        assertFalse("nobody signed in: nothing is bought", sdk.hasBuy("1001"));

        Object first = await(cb -> sdk.syncOrder("u-sync", cb));
        assertFalse(String.valueOf(first).startsWith("failed"));
        // The first sync binds this device, so exactly one is listed.
        assertEquals(1, sdk.getDevices().size());
        assertFalse(sdk.hasBuy("1001"));

        ReaderRoutes.buyBook(StubServer.get(), "u-sync", "1001", System.currentTimeMillis() + 3600_000L);
        // A purchase counts only after another sync fetches it.
        await(cb -> sdk.syncOrder("u-sync", cb));
        assertTrue(sdk.hasBuy("1001"));
        assertFalse(sdk.hasBuy("1002"));
    }

    @Test
    public void unbindAnsweredWithAnErrorStatusFails() {
        await(cb -> sdk.syncOrder("u-unbind", cb));
        String url = System.getProperty(StubServer.URL_SETTING);
        // With the server URL moved under /gone, the unbind request is answered with an error
        // status; finally restores the URL for other tests.
        System.setProperty(StubServer.URL_SETTING, url + "/gone");
        try {
            assertEquals("failed:914", await(cb -> sdk.removeDevices("u-unbind", Collections.singletonList("d1"), cb)));
        } finally {
            System.setProperty(StubServer.URL_SETTING, url);
        }
    }

    @Test
    public void anExpiredPurchaseDoesNotCount() {
        // The expiry lies 1 s in the past, so the synced order is not counted.
        ReaderRoutes.buyBook(StubServer.get(), "u-expired", "1001", System.currentTimeMillis() - 1000L);
        await(cb -> sdk.syncOrder("u-expired", cb));
        assertFalse(sdk.hasBuy("1001"));
    }

    @Test
    public void bookItemAndCatalogComeFromTheTextbookData() {
        await(cb -> sdk.syncOrder("u-book", cb));
        Object book = await(cb -> sdk.getBookItemById("u-book", "1001", cb));
        assertEquals("1001", ((BookList.TextbooksBean) book).book_id);

        // The catalogue call takes only the book id, not the user.
        Object catalog = await(cb -> sdk.getBookCatalogById("1001", cb));
        assertFalse(((CataLogBean) catalog).getCatalogList().isEmpty());
    }
}
