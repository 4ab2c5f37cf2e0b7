/*
 * Builds OkHttp clients and keeps one shared cookie store for them and for WebView. buildClient
 * sets timeouts, a disk cache and platform-default TLS. It adds an interceptor that sets the
 * User-Agent and retries failed responses, a network interceptor for a session cookie header, and
 * a cookie jar backed by getCookieStore. saveCookie, loadCookies and syncCookies use that same
 * store, so cookies received over HTTP can be copied into WebView.
 */
package com.velvalix.frame.pepbook.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
     * Returns url unchanged; the application interceptor passes every request URL through here.
     */
    public static HttpUrl identityUrl(Context context, HttpUrl url) {
        return url;
    }
    /**
     * Each call builds a fresh builder, and with it a new Cache object on the same cache
     * directory.
     */
    public static OkHttpClient getClient(Context context){
        return buildClient(context).build();
    }

    /**
     * Created lazily by getCookieStore and then shared by every client and helper in this class.
     */
    private static PersistentCookieStore cookieStore;

    /**
     * Keeps only printable ASCII, codes 32 to 126, so the WebView user agent can be sent as a
     * header value, which OkHttp rejects when it holds control or non-ASCII characters. Example:
     * "ab\tcé" gives "abc", since tab (9) and é (233) are dropped.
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
     * not parse.
     */
    public static void syncCookies(Context context, String url){
        List<Cookie> cookies = loadCookies(context, url);
        if(cookies != null) {
            for (Cookie cookie : cookies) {
                Log.i("syncCookie: ", cookie.toString());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // The cookie's toString gives Set-Cookie style text, which CookieManager parses
                // for this url.
                cookieManager.setCookie(url, cookie.toString());
            }
        }
    }

    /**
     * Parses one Set-Cookie header value for httpUrl and stores it; an unparseable URL or cookie
     * is dropped without notice.
     */
    public static void saveCookie(Context context, String httpUrl, String cookie){
        HttpUrl url = HttpUrl.parse(httpUrl);
        Cookie parsed = url != null ? Cookie.parse(url, cookie) : null;
        if(parsed != null){
            Log.d("saveCookie:", httpUrl + ", cookie:" + cookie);
            getCookieStore(context).saveCookie(url, parsed);
        }
    }

    public static String getSessionId(Context context){
        String sessionId = "";
        return sessionId;
    }

    /**
     * Returns null, not an empty list, when httpUrl does not parse; otherwise the store's
     * unexpired cookies matching it.
     */
    public static List<Cookie> loadCookies(Context context, String httpUrl){
        HttpUrl url = HttpUrl.parse(httpUrl);
        if(url != null){
            return getCookieStore(context).getCookies(url);
        }
        return null;
    }

    public static OkHttpClient.Builder buildClient(final Context context){
        // The disk cache lives in cacheDir/okhttp_cache and is capped at 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        Cache cache = new Cache(new File(context.getCacheDir(), "okhttp_cache"), 100 * 1024 * 1024);
        SSLSocketFactory factory = null;
        X509TrustManager trustManager = null;
        try {
            // Use the platform's default certificate checks
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates. The
            // first trust manager is taken as the X509 one that OkHttp needs alongside the socket
            // factory.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            factory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Any setup failure is rethrown unchecked, so callers never get a builder without
            // these TLS settings.
            throw new RuntimeException(e);
        }
        // Connects time out after 10 s; reads and writes each time out after 20 s.
        return new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(factory, trustManager)
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // The rebuilt request sets the User-Agent and passes the URL through
                        // identityUrl, keeping method and body; this same request is sent on every
                        // retry.
                        Request retry = request.newBuilder()
                                .header("User-Agent", getUserAgent(context))
                                .url(identityUrl(context, request.url()))
                                .method(request.method(), request.body())
                                .build();
                        // The first attempt plus up to three retries makes at most four calls to
                        // proceed. Each failed response is closed before the next try, and if all
                        // fail the last one is returned. An IOException thrown by proceed is not
                        // retried.
                        Response response = chain.proceed(retry);
                        int i = 0;
                        // Retry a failed request up to three times
                        while(!response.isSuccessful() && i < 3) {
                            Log.e("Request failed, retry " , i + "");
                            i++;
                            response.close();
                            response = chain.proceed(retry);
                        }
                        return response;
                    }
                })
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request
                                .newBuilder();
                        // Runs for each network request, retries included, and adds a sessionid
                        // Cookie header only when getSessionId returns non-empty text.
                        if(!TextUtils.isEmpty(getSessionId(context)))
                            builder.addHeader("Cookie", "sessionid=" + getSessionId(context));
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .cookieJar(new CookieJar() {
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        Log.d("loadCookie: ", url.toString());
                        // Only cookies stored under this exact host that are unexpired and match
                        // the URL are sent.
                        return getCookieStore(context).getCookies(url);
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        // Each response cookie is stored under the responding host and written to
                        // SharedPreferences at once.
                        for (Cookie cookie : list) {
                            Log.d("saveFromResponse: ", url.host() + ", cookie:" + cookie.toString());
                            getCookieStore(context).saveCookie(url, cookie);
                        }

                    }
                });

    }

    /**
     * Built once, from the application context, on first use. Later calls return the same store,
     * so the cookie jar, saveCookie, loadCookies and syncCookies all share one map.
     */
    public static PersistentCookieStore getCookieStore(Context context){
        if(cookieStore == null) {
            cookieStore = new PersistentCookieStore(context.getApplicationContext());
        }
        return cookieStore;
    }

    public static String getUserAgent(Context context){
        // Example: WebView agent W and version name 2.3 give "W rjdd/Android/2.3".
        return getWebViewUserAgent(context) + " rjdd/Android/" + getAppVersion(context);
    }
    public static String getWebViewUserAgent(Context context) {
        String userAgent = "Mozilla/5.0 (Linux; Android 4.2; en-us; Nexus 4 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36";
        // WebSettings.getDefaultUserAgent exists from API 17. If it throws, the fixed Android 4.2
        // string set above is kept. API 16 and lower use fixed strings.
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
    public static String getAppVersion(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Falls back to "1.0" only when the package lookup throws.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }
}
