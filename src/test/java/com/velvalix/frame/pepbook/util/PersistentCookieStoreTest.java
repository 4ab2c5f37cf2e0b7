/*
 * Saves an OkHttp cookie through one PersistentCookieStore and reads it back through a second
 * store built on the same Application. The cookie must therefore come from what the first store
 * persisted, not from that instance.
 */
package com.velvalix.frame.pepbook.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The reader's cookies are kept across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {

    @Test
    public void aSavedCookieComesBackInANewStore() {
        Application app = RuntimeEnvironment.getApplication();
        HttpUrl url = HttpUrl.parse("http://books.example/login");
        Cookie cookie = new Cookie.Builder().name("sid").value("abc").domain("books.example").path("/")
                .expiresAt(System.currentTimeMillis() + 3600_000L).httpOnly().build();
        new PersistentCookieStore(app).saveCookie(url, cookie);
        // Runs pending main-looper work so that any save posted there finishes before the second
        // store reads.
        ShadowLooper.idleMainLooper();

        List<Cookie> restored = new PersistentCookieStore(app).getCookies(url);
        assertEquals(1, restored.size());
        // OkHttp Cookie equality compares every field, so name, value, domain, path, expiry and
        // flags must all survive the round trip.
        assertEquals(cookie, restored.get(0));
    }
}
