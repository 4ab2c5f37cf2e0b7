package com.velvalix.frame.pepbook.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import c.ac;
import c.ae;
import c.c_2;
import c.m;
import c.n;
import c.v;
import c.w;
import c.z;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientFactory {

    /**
     * Returns url unchanged. The request interceptor routes every request URL through it.
     */
    public static v identityUrl(Context context, v url) {
        return url;
    }
    /**
     * Builds a new client on each call.
     */
    public static z getClient(Context context){
        return buildClient(context).c();
    }

    /**
     * Created lazily by getCookieStore and shared by all callers.
     */
    private static PersistentCookieStore cookieStore;

    /**
     * Keeps only printable ASCII, codes 32 to 126, so tabs and newlines are dropped before the
     * string goes into the User-Agent header.
     */
    public static String stripControlChars(String stripControlChars) {
        StringBuilder x = new StringBuilder();
        char c;
        for (int i = 0, j = stripControlChars.length(); i < j; i++) {
            c = stripControlChars.charAt(i);
            if (c > 31 && c < 127) {
                x.append(c);
            }
        }
        return x.toString();
    }

    /**
     * Copies the stored cookies for url into the WebView CookieManager. Does nothing if url does
     * not parse, or on API 23 and up without the write-settings permission.
     */
    public static void syncCookies(Context context, String url){
        List<m> cookies = loadCookies(context, url);
        if(cookies != null && (Build.VERSION.SDK_INT < 23 || android.provider.Settings.System.canWrite(context))) {
            for (m cookie : cookies) {
                Log.i("syncCookie: ", cookie.toString());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, cookie.toString());
            }
        }
    }

    /**
     * Silently ignored if httpUrl does not parse.
     */
    public static void saveCookie(Context context, String httpUrl, String cookie){
        v url = v.g(httpUrl);
        if(url != null){
            Log.d("saveCookie:", httpUrl + ", cookie:" + cookie);
            getCookieStore(context).saveCookie(url, m.a(url, cookie));
        }
    }

    /**
     * Always returns "", so the session Cookie header below is never added.
     */
    public static String getSessionId(Context context){
        String sessionId = "";
        return sessionId;
    }

    /**
     * Returns null, not an empty list, when httpUrl does not parse.
     */
    public static List<m> loadCookies(Context context, String httpUrl){
        v url = v.g(httpUrl);
        if(url != null){
            return getCookieStore(context).getCookies(url);
        }
        return null;
    }

    public static z.a_2 buildClient(final Context context){
        // 100 * 1024 * 1024 = 104857600 bytes, stored under the app cache directory.
        c_2 cache = new c_2(new File(context.getCacheDir(), "okhttp_cache"), 100 * 1024 * 1024);
        SSLSocketFactory factory = null;
        X509TrustManager trustManager = null;
        try {
            // Use the platform's default certificate checks
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, and the cast requires it to be an
            // X509TrustManager.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            factory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked so buildClient needs no throws clause.
            throw new RuntimeException(e);
        }
        // Timeouts are given in milliseconds: 10 s for the first and 20 s for the other two.
        return new z.a_2()
                .a(10000L, TimeUnit.MILLISECONDS)
                .b(20000L, TimeUnit.MILLISECONDS)
                .c(20000L, TimeUnit.MILLISECONDS)
                .a(factory, trustManager)
                .a(cache)
                .a(new w() {
                    @Override
                    public ae intercept(w.a_2 chain) throws IOException {
                        ac request = chain.a();
                        // Each request is rebuilt with the app User-Agent and the URL from
                        // identityUrl.
                        ac retry = request.f()
                                .a("User-Agent", getUserAgent(context))
                                .a(identityUrl(context, request.a()))
                                .a(request.b(), request.d())
                                .d();
                        ae response = chain.a(retry);
                        int i = 0;
                        // Retry a failed request up to three times
                        while(!response.d() && i < 3) {
                            Log.e("Request failed, retry " , i + "");
                            i++;
                            response = chain.a(retry);
                        }
                        return response;
                    }
                })
                .b(new w() {
                    @Override
                    public ae intercept(w.a_2 chain) throws IOException {
                        ac request = chain.a();
                        ac.a_2 builder = request
                                .f();
                        // getSessionId returns "" here, so this branch never runs.
                        if(!TextUtils.isEmpty(getSessionId(context)))
                            builder.b("Cookie", "sessionid=" + getSessionId(context));
                        request = builder.d();
                        return chain.a(request);
                    }
                })
                .a(new n() {
                    @Override
                    public List<m> a(v url) {
                        Log.d("loadCookie: ", url.toString());
                        return getCookieStore(context).getCookies(url);
                    }

                    @Override
                    public void a(v url, List<m> list) {
                        for (m cookie : list) {
                            Log.d("saveFromResponse: ", url.i() + ", cookie:" + cookie.toString());
                            getCookieStore(context).saveCookie(url, cookie);
                        }

                    }
                });

    }

    /**
     * Holds the application context rather than the one passed in, so the static field does not
     * keep a shorter-lived context alive.
     */
    public static PersistentCookieStore getCookieStore(Context context){
        if(cookieStore == null) {
            cookieStore = new PersistentCookieStore(context.getApplicationContext());
        }
        return cookieStore;
    }

    public static String getUserAgent(Context context){
        // The WebView agent plus " rjdd/Android/" and the app versionName, or "1.0" when the
        // lookup fails.
        return getWebViewUserAgent(context) + " rjdd/Android/" + getAppVersion(context);
    }
    /**
     * The fixed strings are used below API 17, and on 17 and up only if WebSettings throws.
     */
    public static String getWebViewUserAgent(Context context) {
        String userAgent = "Mozilla/5.0 (Linux; Android 4.2; en-us; Nexus 4 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = stripControlChars(WebSettings.getDefaultUserAgent(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT == 16) {
            userAgent = "Mozilla/5.0 (Linux; Android 4.1; en-us; Nexus 4 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36";
        } else {
            userAgent = "Mozilla/5.0 (Linux; Android 4.0.4; en-us; Nexus 4 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36";
        }
        return userAgent;
    }
    /**
     * Falls back to "1.0" if the package info cannot be read.
     */
    public static String getAppVersion(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }
}
