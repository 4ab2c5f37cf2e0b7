/*
 * Runs requests through RequestManager against the local StubServer and turns its asynchronous
 * callback into a return value by pumping the main looper until a result arrives. One test checks
 * that arguments are posted under the request code and that the reply is parsed into the caller's
 * entity type. The other test points the server URL setting at a port expected to be unreachable
 * and expects the failure callback.
 */
package zhl.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiRoutes;
import stubserver.StubServer;

/** The request layer: code and arguments go to the server, the reply comes back as the caller's type. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @BeforeClass
    public static void server() {
        // Started once for the class, since both tests share the server.
        StubServer.start();
    }

    /** Executes the request; the answer is the Response, or the failure message. */
    private static Object execute(Request request) {
        // Set from the callbacks and read by the polling loop.
        AtomicReference<Object> result = new AtomicReference<>();
        RequestManager.execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request r, Response response) {
                result.set(response);
            }

            @Override
            public void onFailure(Request r, String message) {
                // Failures become a string prefixed with "failed: ", so callers can tell them from
                // a Response.
                result.set("failed: " + message);
            }
        });
        // Waits at most ten seconds. On timeout the method returns null, which the caller's cast
        // or check then rejects.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling runs whatever was posted to the main looper; without it a posted callback
            // would never run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result.get();
    }

    @Test
    public void argumentsArePostedUnderTheCodeAndTheReplyComesAsTheCallersType() {
        // Counts the earlier posts for code 222 first, because the server keeps its record of
        // posts across tests.
        int before = ApiRoutes.posted(StubServer.get(), 222).size();
        Response response = (Response) execute(RequestFactory.create(222, 2));

        assertTrue(response.isSuccess());
        List<?> grades = (List<?>) response.getData();
        assertTrue(grades.get(0) instanceof BookGradeVolumeEntity);
        List<com.google.gson.JsonArray> posted = ApiRoutes.posted(StubServer.get(), 222);
        assertEquals(before + 1, posted.size());
        // The first element of the last post is the argument 2 passed to RequestFactory.create.
        assertEquals(2, posted.get(posted.size() - 1).get(0).getAsInt());
    }

    @Test
    public void anUnreachableServerReachesOnFailure() {
        String url = System.getProperty(StubServer.URL_SETTING);
        // Overrides the system property the server URL is read from. The finally block restores it
        // so that the other test still reaches the server.
        System.setProperty(StubServer.URL_SETTING, "http://127.0.0.1:1");
        try {
            assertTrue(String.valueOf(execute(RequestFactory.create(24))).startsWith("failed"));
        } finally {
            System.setProperty(StubServer.URL_SETTING, url);
        }
    }
}
