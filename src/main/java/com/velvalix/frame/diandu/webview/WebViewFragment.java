/*
 * Hosts one web page in a CustomWebView inside an AbstractWebViewActivity and links it to native
 * code in both directions. Pages load through loadUrl, which prefers a bundled local copy from two
 * app page directories and uses the network only as a fallback. The page sends commands by calling
 * prompt() with JSON, which the chrome client decodes and dispatches. The app answers by calling
 * the page's app_js_hanler function through evaluateJs. Menus, title, fullscreen video, audio and
 * cookies go to the host activity, and loading starts only once the view exists and the fragment
 * is visible to the user.
 */
package com.velvalix.frame.diandu.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.HttpUrl;

import com.google.gson.Gson;
import com.velvalix.frame.core.cache.ResponseCache;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.activity.PracticeWordActivity;
import com.velvalix.frame.diandu.event.SdkEvent;
import com.velvalix.frame.diandu.event.UmengEvent;
import com.velvalix.frame.diandu.event.VersionEvent;
import com.velvalix.frame.diandu.utils.DensityUtils;
import com.velvalix.frame.diandu.utils.NetworkUtil;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.diandu.webview.bean.Cmd;
import com.velvalix.frame.diandu.webview.bean.MessageBean;
import com.velvalix.frame.diandu.webview.bean.Mp3CompletionBean;
import com.velvalix.frame.diandu.webview.bean.SdkDataAction;
import com.velvalix.frame.diandu.webview.bean.UnitOfWords;
import com.velvalix.frame.diandu.webview.bean.WordsGather;
import com.velvalix.frame.diandu.webview.view.CustomWebView;
import com.velvalix.frame.diandu.webview.view.RoundProgressView;
import com.velvalix.frame.pepbook.util.HttpClientFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebViewFragment extends Fragment {
    private static final String TAG = "RJAbsWebViewFragment";
    /**
     * Page address to load. It is set by openViewDelayed or restored in onCreate, and used by
     * loadRunnable, loadOnReady and as the fallback in refresh and currentUrl.
     */
    protected String url;
    /**
     * Name of this view. It chooses the default menus in buildDefaultMenus, is matched by
     * closeView, and is saved and restored together with the url.
     */
    protected String viewName;
    /**
     * Set in onAttach and cleared in onDetach, so callbacks that may run after detach check it for
     * null before use.
     */
    protected AbstractWebViewActivity host;
    protected CustomWebView webView;
    /**
     * Set by onReceivedError and cleared only by refresh. While it is set, onPageFinished leaves
     * the web view invisible instead of visible.
     */
    private boolean loadError;
    /**
     * True between onViewCreated and onDestroyView; loadOnReady will not load before the views
     * exist.
     */
    private boolean viewCreated;
    private FrameLayout videoLayout;
    private View errorLayout;
    private View progressLayout;
    private RoundProgressView progressBar;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Stops the page from loading twice. It is set once loadOnReady or loadRunnable has loaded,
     * and reset in onDestroyView so a recreated view loads again.
     */
    private boolean urlLoaded;
    private MediaPlayer mediaPlayer;
    /**
     * False between onPause and onResume; most log calls are skipped while it is false.
     */
    private boolean visible = true;
    /**
     * Keyed by menu id and backed by a LinkedHashMap, so the host gets menus in insertion order
     * and a later menu with the same id replaces the earlier one.
     */
    private HashMap<String, Cmd.Menu> menus = new LinkedHashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wv_fragment_web_view, container, false);
    }

    /**
     * Last command decoded in onJsPrompt. The switch reads its extra fields such as wordsGather,
     * en_version, xueke, book_id and catalog_id.
     */
    private Cmd command;

    /**
     * A null cmd or an empty name list removes every stored name. Otherwise only the names listed
     * in cmd are removed, and names not present are ignored.
     */
    private void clearMessageNames(Cmd cmd) {
        if (cmd == null || cmd.message_name == null || cmd.message_name.length == 0) {
            messageNames.clear();
        } else {
            for (String name : cmd.message_name) {
                if (messageNames.contains(name)) {
                    messageNames.remove(name);
                }
            }
        }
    }

    /**
     * Opens PracticeWordActivity for the first unit only; further units are ignored and an empty
     * unit list throws. The cast to ArrayList relies on Gson building lists as ArrayList by
     * default. The unit id is sent as both unit_id and catalog_id, and the result returns through
     * onActivityResult with request code 1001.
     */
    private void openWordPractice(WordsGather wordsGather) {
        UnitOfWords units = wordsGather.getUnits().get(0);
        String unitName = units.getUnit_name();
        String bookName = wordsGather.getBook_name();
        String unitId = units.getUnit_id();
        List<UnitOfWords.WordsBean> words = units.getWords();
        ArrayList<UnitOfWords.WordsBean> wordsBeans = (ArrayList<UnitOfWords.WordsBean>) words;
        Intent intent = new Intent(host, PracticeWordActivity.class);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("catalog_id", unitId);
        intent.putExtra("bookName", bookName);
        intent.putParcelableArrayListExtra("words", wordsBeans);
        startActivityForResult(intent, 1001);
    }

    private void loadLocalPage(boolean cache, File baseDir, String page, String params) {

        File indexPage = new File(baseDir, page + "/index.html");
        File indexSSLPage = new File(baseDir, page + "/index_ssl.html");
        // Local files come straight from disk, so the web cache is bypassed; loadUrl switches back
        // to LOAD_DEFAULT before a network load.
        webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (cache && indexSSLPage.exists()) {
            Logger.info(TAG, "loadPageSSL:" + indexSSLPage);
            webView.loadUrl("file://" + indexSSLPage.getAbsolutePath() + params);
        } else {
            Logger.info(TAG, "loadPage:" + indexPage);
            webView.loadUrl("file://" + indexPage.getAbsolutePath() + params);
        }
    }

    /**
     * A null array resets the menus to the defaults. A non-null array replaces the current menus,
     * and an empty array leaves none. The host is updated in both cases.
     */
    private void updateMenus(Cmd.Menu[] menuArray) {
        if (menuArray != null) {
            menus.clear();
            for (Cmd.Menu menu : menuArray) {
                // menus marked "hide" are left out
                if (TextUtils.isEmpty(menu.action) || !menu.action.equals("hide")) {
                    menus.put(menu.id, menu);
                }
            }
        } else {
            buildDefaultMenus();
        }
        showMenus();
    }

    /**
     * Milliseconds onViewCreated waits before posting loadRunnable. Only positive values schedule
     * anything, and openView passes -1.
     */
    private long delayInit = -1L;
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * Delayed loader posted by onViewCreated when delayInit is positive. loadUrl removes any
     * pending copy of it from the web view before each load.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadUrl(url);
            urlLoaded = true;
        }
    };
    private List<String> messageNames = new ArrayList<>();
    private ResponseCache cache;
    private String[][] chineseNumerals;
    private CustomWebView.ScrollChangedCallback scrollCallback;
    /**
     * Wall-clock time of the last accepted refresh. It starts at zero, so the first refresh always
     * passes the 1500 ms gap check.
     */
    private long lastRefreshTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page and view name saved by onSaveInstanceState, so a recreated fragment
        // reloads the page that was showing.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            viewName = savedInstanceState.getString("viewName");
        }
        chineseNumerals = new String[][]{
                {"一", "yi1"},
                {"二", "er4"},
                {"三", "san1"},
                {"四", "si4"},
                {"五", "wu3"},
                {"六", "liu4"},
                {"七", "qi1"},
                {"八", "ba1"},
                {"九", "jiu3"},
                {"十", "shi2"},
        };
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
           // WebView reports 0 to 100, and the value is multiplied by 100 before it reaches the
           // progress view, so 45 percent arrives as 4500.
           progressBar.animateProgress(newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            updateTitle(title);
        }

        // Passes the orientation variant to the two-argument version, so both paths share the same
        // fullscreen handling.
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            if (visible) {
                Logger.info(TAG, "onShowCustomView: requestedOrientation=" + requestedOrientation + ", " + callback);
            }
            onShowCustomView(view, callback);
        }

        // Shows a fullscreen view supplied by the page, such as a video, over the web content in
        // videoLayout and switches the host to landscape. The callback is kept so onHideCustomView
        // can tell WebView the view was closed.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (visible) {
                Logger.info(TAG, "onShowCustomView: " + callback);
            }
            customViewCallback = callback;
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.addView(view);
            enterLandscape();
        }

        // Undoes onShowCustomView. It notifies WebView through the saved callback, empties
        // videoLayout and returns to portrait with the action bar shown.
        @Override
        public void onHideCustomView() {
            if (visible) {
                Logger.info(TAG, "onHideCustomView");
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            videoLayout.setVisibility(View.GONE);
            videoLayout.removeAllViews();
            exitLandscape();
        }

        // Grants location to every origin that asks. retain is false, so the grant is not
        // remembered and later requests prompt again.
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (visible) {
                Logger.info(TAG, "onGeolocationPermissionsShowPrompt: " + origin);
            }
            callback.invoke(origin, true, false);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (visible) {
                Logger.info(TAG, "onPermissionRequest: " + request);
            }
            super.onPermissionRequest(request);

        }

        // Confirms the alert at once so page script continues, then shows the message as a toast.
        // Returning true stops WebView from showing its own dialog.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            Logger.info(TAG, "onJsAlert:" + message);
            if (host != null) {
                host.showToast(message);
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        // Acts as the channel from page to app: the prompt message is decoded from JSON into Cmd
        // and dispatched on its command field. Any decode or handling exception is printed and
        // swallowed. The prompt is always answered with "{}" and true, so no dialog appears and
        // the page gets "{}" whatever happened.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            final Gson gson = new Gson();
            if (visible) {
                Logger.info(TAG, "onJsPrompt: " + message);
            }

            try {
                command = gson.fromJson(message, Cmd.class);
                // A message without a command field leaves it null, and switching on a null string
                // throws, which the catch below absorbs.
                switch (command.command) {
                    case "closeview":
                        // Passing null makes closeView finish the host whichever view is showing.
                        closeView(null);
                        break;
                    case "wordwrite":
                        openWordPractice(command.wordsGather);
                        break;
                    case "startEdit":
                        startEditing();
                        break;
                    case "cancelEdit":
                        // Leaving edit mode restores the default menus for this view name, undoing
                        // the empty menu set from startEdit.
                        buildDefaultMenus();
                        if (host != null) {
                            host.showMenus(menus);
                        }
                        break;
                    case "playWord":
                        // Parses the same prompt message a second time as MessageBean to read the
                        // audio address.
                        Gson gson2 = new Gson();
                        MessageBean messageBean = gson2.fromJson(message, MessageBean.class);
                        String MP3 = messageBean.getMP3();
                        playAudio(MP3);
                        break;
                    case "enVersion":

                        String en_version = command.en_version;

                        // Broadcasts the version reported by the page over EventBus so other
                        // components can react to it.
                        VersionEvent versionEvent = new VersionEvent();
                        versionEvent.setVersion(en_version);
                        EventBus.getDefault().post(versionEvent);

                        break;
                    case "toggle_book_alternate":
                        String key;
                        // xueke EB selects key ym_dc and any other value selects ym_sz; the chosen
                        // key maps to the book id in the event sent through DensityUtils. A null
                        // xueke throws here, so no event is sent.
                        if (command.xueke.equals("EB")){
                            key="ym_dc";
                        }else {
                            key="ym_sz";
                        }
                        UmengEvent umengEvent = new UmengEvent("ym_sxjc_zsjj");
                        Map<String, String> map = new HashMap<>();
                        map.put(key,command.book_id);
                        umengEvent.setMap(map);
                        DensityUtils.sendUmengEvent(umengEvent);
                        break;
                    case "recordEvent":
                        SdkDataAction.uploadData(message);
                        break;
                    case "enter_studyWord":
                        // Posts an SdkEvent of type 7 carrying the page's catalog id on the
                        // default EventBus.
                        SdkEvent event = new SdkEvent(7);
                        event.catalog_id = command.catalog_id;
                        EventBus.getDefault().post(event);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Confirming with "{}" marks the prompt as handled; without a confirm the page's
            // prompt call would not return.
            result.confirm("{}");
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        // Handles windows the page opens, since multiple windows are enabled in onViewCreated. A
        // bare WebView is created only to receive the first navigation, which goes to host.openUrl
        // instead of being shown. Sending the message completes WebView's window-creation
        // handshake.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    Logger.error("shouldInterceptRequest", url);
                    // Requests ending in FZKTJW.TTF are served from html/FZKTJW.TTF in the app
                    // assets. If the asset cannot be opened, the request falls through to the
                    // default handling.
                    if (url.endsWith("FZKTJW.TTF")) {
                        try {
                            InputStream inputStream = getContext().getAssets().open("html/FZKTJW.TTF");
                            WebResourceResponse resourceResponse = new WebResourceResponse("application/octet-stream", "utf-8", inputStream);
                            return resourceResponse;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                // Every navigation in the new window goes to the host, and returning true stops
                // the throwaway WebView from loading it.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    host.openUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            webViewTransport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        // Swaps the page for the error layout and sets loadError, which onPageFinished and refresh
        // depend on.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error(TAG, "onReceivedError: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
            loadError = true;
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info(TAG, "onPageStarted: " + url);

            // A new navigation resets the menus to the defaults for this view. updateTitle ignores
            // the empty title, so the old title stays until a new one arrives.
            updateMenus(null);
            updateTitle("");
        }

        // Runs the post-load steps in order: visibility, skipping non-web pages, title, cookie
        // capture, then bridge start. android_app_ready is called here, after the page has
        // finished loading, so its scripts exist; host.onPageReady follows it.
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            Logger.info(TAG, "onPageFinished: " + url);
            webView.setVisibility(loadError ? View.INVISIBLE : View.VISIBLE);

            // A data url is treated as WebView's error page, so only the error layout is shown and
            // the bridge is not set up.
            if (url.startsWith("data")) {
                Logger.warn(TAG, "error page");
                errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Other schemes, such as about:blank, get no title, cookie or bridge handling.
            if (!url.startsWith("http") && !url.startsWith("file")) {
                Logger.warn(TAG, "not http or file, just return");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                updateTitle(view.getTitle());
            }
            // Copies cookies set by the page into the shared HTTP client store, so native requests
            // carry the same session.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (host != null && !TextUtils.isEmpty(cookie)) {
                HttpClientFactory.saveCookie(host, url, cookie);
            }
            Logger.debug(TAG, "init bridge");
            view.loadUrl("javascript:android_app_ready()");
            if (host != null) {
                host.onPageReady();
            }
        }

        // Cancelling refuses the request whose certificate check failed, so that resource does not
        // load.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    /**
     * Resolves a url to a bundled local page when one exists, otherwise loads it from the network.
     * file urls load directly. A web url may first be rewritten by HttpClientFactory.identityUrl
     * and have its cookies synced. Six lookups then run in a fixed order: the static page dir with
     * the raw url, the decoded url and the url without its query, then the local page dir with the
     * same three. The first match wins. With no match the url loads from the network if connected,
     * or the error layout is shown.
     */
    private void loadUrl(String url) {
        Logger.info(TAG, "load: " + url);

        String pageParams = null;
        // Cancels a pending delayed load so it cannot replace the page loaded now.
        webView.removeCallbacks(loadRunnable);
        // An empty url is only logged; nothing loads and the previous page stays.
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "load url is empty");
        } else if (url.startsWith("file://")) {
            webView.loadUrl(url);
        } else {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // If HttpUrl cannot parse the address, it is used as it is.
            if (httpUrl != null) {
                HttpUrl favorUrl = HttpClientFactory.identityUrl(host, httpUrl);
                if (favorUrl != null) {
                    url = favorUrl.toString();
                }
            }
            HttpClientFactory.syncCookies(host, url);
            String decodeUrl = null;
            String ignoreParamUrl = null;
            try {
                decodeUrl = URLDecoder.decode(url, "utf-8");
                if (url.contains("ignore_query=yes")) {
                    String[] split = url.split("\\?");
                    if (split.length > 1) {
                        ignoreParamUrl = split[0];
                        pageParams = "?" + split[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // look for a local page in the static dir, then in the local dir,
            // by the url, the decoded url and the url without its query
            final File baseDir = PRFileUtil.getStaticAppPageDir(host);
            String page = PRFileUtil.getPage(baseDir, url);
            if (!TextUtils.isEmpty(page)) {
                loadLocalPage(true, baseDir, page, "");
            } else {
                String page1 = PRFileUtil.getPage(baseDir, decodeUrl);
                if (!TextUtils.isEmpty(page1)) {
                    loadLocalPage(true, baseDir, page1, "");
                } else {
                    String page2 = PRFileUtil.getPage(baseDir, ignoreParamUrl);
                    if (!TextUtils.isEmpty(page2)) {
                        loadLocalPage(true, baseDir, page2, pageParams);
                    } else {
                        final File baseDir2 = PRFileUtil.getLocalAppPageDir(host);
                        String page3 = PRFileUtil.getPage(baseDir2, url);
                        if (!TextUtils.isEmpty(page3)) {
                            loadLocalPage(true, baseDir2, page3, "");
                        } else {
                            String page4 = PRFileUtil.getPage(baseDir2, decodeUrl);
                            if (!TextUtils.isEmpty(page4)) {
                                loadLocalPage(true, baseDir2, page4, "");
                            } else {
                                String page6 = PRFileUtil.getPage(baseDir2, ignoreParamUrl);
                                if (!TextUtils.isEmpty(page6)) {
                                    loadLocalPage(true, baseDir2, page6, pageParams);
                                } else {
                                    // With no local copy, the normal cache mode is restored for
                                    // the network load.
                                    webView.setCacheMode(WebSettings.LOAD_DEFAULT);
                                    if (NetworkUtil.isNetworkConnected(host)) {
                                        webView.loadUrl(url);
                                    } else {
                                        // Offline with no local copy: the error layout is shown
                                        // and the progress indicator hidden, while the web view
                                        // keeps whatever it showed before.
                                        errorLayout.setVisibility(View.VISIBLE);
                                        progressLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the address the web view is showing, which can differ from url after navigation, and
     * falls back to url before anything has loaded.
     */
    private String currentUrl() {
        String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = url;
        }
        return currentUrl;
    }

    /**
     * Delivers a JSON command to the page by calling its app_js_hanler function; a null command is
     * skipped.
     */
    private void evaluateJs(String command) {
        if (visible) {
            Logger.info(TAG, "js: " + command);
        }
        if (command != null) {
            try {
                // keep the command inside the quoted js string literal
                String escaped = command.replace("\\", "\\\\").replace("'", "\\'");
                webView.loadUrl("javascript:app_js_hanler('" + escaped + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads only when the fragment is visible to the user, its view exists and nothing has loaded
     * yet. It is called from onViewCreated and setUserVisibleHint, so whichever happens last
     * starts the load.
     */
    private void loadOnReady() {
        if (getUserVisibleHint() && viewCreated && !urlLoaded) {
            showMenus();
            loadUrl(url);
            urlLoaded = true;
        }
    }

    /**
     * An empty name closes the host in every case. A non-empty name closes it only when it equals
     * this view's name.
     */
    private void closeView(String _viewName) {
        if (TextUtils.isEmpty(_viewName) || viewName.equals(_viewName)) {
            host.finish();
        }
    }

    private void enterLandscape() {
        if (host != null) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            host.hideActionBar();
        }
    }

    /**
     * Sends {"command":"viewstate","state":...} to the page; the lifecycle callbacks use it with
     * resume and pause.
     */
    private void notifyViewState(String state) {
        final Gson gson = new Gson();
        HashMap<String, String> json = new HashMap<>();
        json.put("command", "viewstate");
        json.put("state", state);
        evaluateJs(gson.toJson(json));
    }

    private void exitLandscape() {
        if (host != null) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            host.showActionBar();
        }
    }

    /**
     * Plays the given audio address with a new MediaPlayer, releasing any previous one first so
     * only one clip plays. Preparation is asynchronous and playback starts in onPrepared. On
     * completion the player is released and the page gets a stopPlay command. If setDataSource
     * fails, the error is printed and nothing plays.
     */
    private void playAudio(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // onPause may already have released and cleared the player, and in that case
                    // completion does nothing.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        Mp3CompletionBean mp3CompletionBean = new Mp3CompletionBean();
                        mp3CompletionBean.setCommand("stopPlay");
                        Gson gson = new Gson();
                        String completionString = gson.toJson(mp3CompletionBean);
                        evaluateJs(completionString);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit mode empties the menus, so the host shows none until cancelEdit or a new page restores
     * the defaults.
     */
    private void startEditing() {
        menus.clear();
        showMenus();

    }

    /**
     * Rebuilds the menus from viewName alone. main_user always gets menu 10012. Each of the four
     * other named views gets one menu, but only while PRSDKManager reports a login. For main_user
     * the second block builds the same id 10012 again, and because the map is keyed by id there is
     * still one entry. A view with no match leaves item.id null and adds nothing.
     */
    private void buildDefaultMenus() {
        menus.clear();
        if (!TextUtils.isEmpty(viewName) && viewName.equals("main_user")) {
            Cmd.Menu item = new Cmd.Menu();
            item.id = "10012";
            item.name = "设置";
            menus.put(item.id, item);
        }
        if (!TextUtils.isEmpty(viewName)) {
            Cmd.Menu item = new Cmd.Menu();
            if (PRSDKManager.getInstance().isLogin()) {
                if (viewName.equalsIgnoreCase("单词本")) {
                    item.id = "10014";
                    item.name = "";
                } else if (viewName.equalsIgnoreCase("单词练")) {
                    item.id = "10016";
                    item.name = "更换课本";
                } else if (viewName.equalsIgnoreCase("生字本")) {
                    item.id = "10014";
                    item.name = "编辑";
                } else if (viewName.equalsIgnoreCase("生字练")) {
                    item.id = "10017";
                    item.name = "";
                }
            }

            if (viewName.equalsIgnoreCase("main_user")) {
                item.id = "10012";
                item.name = "设置";
            }
            if (item.id != null) {
                menus.put(item.id, item);
            }
        }
    }

    /**
     * Asks the page to run its share action through the usual command channel.
     */
    public void sendShareCommand() {
        evaluateJs("{\"command\" : \"wxshpaare\"}");
    }

    /**
     * menuId is inserted without quotes, so it becomes a JSON number or literal; id 10012 gives
     * {"command" : "menuclicked","id" : 10012}.
     */
    public void sendMenuClicked(String menuId) {
        evaluateJs("{\"command\" : \"menuclicked\",\"id\" : " + menuId + "}");
    }

    /**
     * Opens without a delay; -1 makes onViewCreated skip the delayed load.
     */
    public void openView(String url, String viewName, String parentViewName) {
        openViewDelayed(url, viewName, parentViewName, -1L);
    }

    /**
     * Only stores the target and rebuilds the menus. The load itself waits for loadOnReady, or for
     * loadRunnable when delay is positive. Once a page has loaded, urlLoaded blocks loadOnReady,
     * so a new url set here is not picked up by it. The parent name is kept in extraParams.
     */
    public void openViewDelayed(String url, String viewName, String parentViewName, long delay) {
        Logger.info(TAG, "openview: " + viewName + ", parent:" + parentViewName + ", delayInit:" + delay);
        this.url = url;
        this.viewName = viewName;
        this.delayInit = delay;
        extraParams.put("parent_view_name", parentViewName);
        buildDefaultMenus();
    }

    /**
     * Reloads the page, ignoring calls within 1500 ms of the last accepted one, so a call at 1000
     * ms followed by one at 2200 ms is dropped because the gap is 1200. The address being shown is
     * reloaded unless refreshAnyway is set or that address is empty or not http. In those cases
     * the original url is used, so local file pages go through the local page lookup again.
     */
    public void refresh(boolean refreshAnyway) {
        long current = System.currentTimeMillis();
        if (current - lastRefreshTime < 1500) {
            Logger.warn(TAG, "refresh time gap < 1500ms, just return");
            return;
        }
        lastRefreshTime = current;
        if (webView != null) {
            errorLayout.setVisibility(View.GONE);
            String currentUrl = webView.getUrl();
            if (refreshAnyway || TextUtils.isEmpty(currentUrl)
                    || !currentUrl.startsWith("http")
                    || currentUrl.startsWith("data")
                    ) {
                currentUrl = url;
            }
            Logger.info(TAG, "refresh[" + viewName + "]: " + currentUrl);
            webView.stopLoading();
            loadUrl(currentUrl);
        }
        // Clears the error flag for the new attempt, even when no web view exists yet.
        loadError = false;
    }

    public void showMenus() {
        if (host != null) {
            host.showMenus(menus);
        }
    }

    /**
     * Ignores empty titles, so the host keeps its previous title.
     */
    protected void updateTitle(String title) {
        if (host != null && !TextUtils.isEmpty(title)) {
            host.setTitleText(title);
        }
    }

    /**
     * Every OK result, from word practice or elsewhere, passes its cmd_type extra straight to the
     * page as a command.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String stringExtra = data.getStringExtra("cmd_type");
            evaluateJs(stringExtra);
        }
    }

    /**
     * The host activity must be an AbstractWebViewActivity; any other activity fails the cast
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (AbstractWebViewActivity) getActivity();
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    /**
     * Restarts the WebView timers, which pauseTimers stops for every WebView in the process, and
     * tells the page it is visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
            notifyViewState("resume");
        }
    }

    /**
     * Pauses the page and its timers and stops audio that is still playing. The page gets stopPlay
     * and then the pause state, and the response cache is flushed if one is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

                Mp3CompletionBean mp3CompletionBean = new Mp3CompletionBean();
                mp3CompletionBean.setCommand("stopPlay");
                Gson gson = new Gson();
                String completionString = gson.toJson(mp3CompletionBean);
                evaluateJs(completionString);
            }
            notifyViewState("pause");

        }
        try {
            if (cache != null) {
                cache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the load flags so a recreated view loads its page again, clears the message names,
     * and destroys the web view after removing any pending delayed load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearMessageNames(null);
        viewCreated = false;
        urlLoaded = false;
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeCallbacks(loadRunnable);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the address being shown rather than the original url, so restoring returns to the page
     * the user reached.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", currentUrl());
        outState.putString("viewName", viewName);
    }

    /**
     * Releases the audio player and web view and closes the response cache if one is set; failures
     * are printed and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
            if (cache != null) {
                cache.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void onRecordPermissionGranted() {

    }

    /**
     * Handles the record-audio request with code 10101, and other codes go to the default
     * handling. On denial, if Android will no longer show its own prompt, a dialog offers the
     * app's system settings page. A toast asking for the permission is shown on every denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10101) {
            // An empty result means the request was interrupted, so nothing is done.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onRecordPermissionGranted();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            }).show();
                }
                ToastUtils.makeToast(getActivity().getApplicationContext(), "请打开录音权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Finds the views, installs both clients and configures the web view before any load. Script,
     * DOM storage, file access, multiple windows and geolocation are enabled. The user agent comes
     * from HttpClientFactory, so requests from the page match native ones. Remote debugging is on
     * only for debuggable builds. The load then starts through loadOnReady, and a positive
     * delayInit also schedules loadRunnable.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.web_background));
        videoLayout = (FrameLayout) view.findViewById(R.id.video_layout);
        webView = (CustomWebView) view.findViewById(R.id.custom_webview);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnScrollChangedCallback(scrollCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (host.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUserAgentString(HttpClientFactory.getUserAgent(host));
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        progressLayout = view.findViewById(R.id.progress_layout);
        progressBar = (RoundProgressView) view.findViewById(R.id.progressbar);
        ImageView iv_Anim  = (ImageView) view.findViewById(R.id.progress_anim);
        progressBar.setStroke(true);
        int colorRes = ContextCompat.getColor(host, R.color.ddsdk_theme_color);
        progressBar.setProgressColor(colorRes);
        // Shows the progress layout while the progress view animates and hides it when the
        // animation stops.
        progressBar.setCallback(new RoundProgressView.ProgressCallback() {
            @Override
            public void onAnimatingChanged(boolean animating) {
                progressLayout.setVisibility(animating ? View.VISIBLE : View.GONE);
            }
        });
        errorLayout = view.findViewById(R.id.error_layout);
        // The retry button forces a reload of the original url instead of whichever address
        // failed.
        view.findViewById(R.id.error_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(true);
            }
        });
        loadOnReady();
        if (delayInit > 0) {
            webView.postDelayed(loadRunnable, delayInit);
        }
    }

    /**
     * Can run before the view exists, so loading goes through loadOnReady's checks and the web
     * view is touched only when present.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (visible) {
            Logger.info(TAG, "setUserVisibleHint: isVisibleToUser=" + isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        loadOnReady();
        if (webView != null) {
            webView.invalidate();
        }
    }
}
