package com.velvalix.frame.diandu.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvalix.frame.diandu.NavigationManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ScreenTests;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The stand-in's H5 page as the web view meets it. Robolectric's WebView runs no script, so the
 * test does the browser's part: it reports the page's load and title and hands the web view the
 * prompt() commands that the page's buttons send (read from the page's own command block).
 */
public final class H5Page {
    public static final String PATH = "/h5/word_practice.html";
    public final String url;
    public final String title;
    private final JsonObject commands;
    /** What the web view was asked to load when its screen started. */
    public String requested;

    public H5Page() throws Exception {
        url = StubServer.get().url() + PATH;
        String html = ScreenTests.get(PATH);
        title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        int start = html.indexOf('>', html.indexOf("<script id=\"commands\"")) + 1;
        commands = new JsonParser().parse(html.substring(start, html.indexOf("</script>", start))).getAsJsonObject();
    }

    /** Opens the page as the SDK's web pages do: NavigationManager from a running screen. */
    public RJBaseWebViewActivity open(String viewName) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().openWebViewWithParent(from, url, viewName);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<RJBaseWebViewActivity> controller = Robolectric.buildActivity(RJBaseWebViewActivity.class, intent);
        RJBaseWebViewActivity activity = controller.create().start().get();
        requested = shadowOf(webView(activity)).getLastLoadedUrl();
        controller.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.custom_webview);
    }

    /** The browser has loaded the page: start, finish, title. */
    public void loaded(Activity activity) {
        WebView view = webView(activity);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page sends one of its commands, as its button does (MP3 paths made absolute like location.origin). */
    public void send(Activity activity, String name) {
        JsonObject cmd = commands.getAsJsonObject(name).deepCopy();
        if (cmd.has("MP3")) {
            cmd.addProperty("MP3", StubServer.get().url() + cmd.get("MP3").getAsString());
        }
        WebView view = webView(activity);
        shadowOf(view).getWebChromeClient().onJsPrompt(view, url, cmd.toString(), "", new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
