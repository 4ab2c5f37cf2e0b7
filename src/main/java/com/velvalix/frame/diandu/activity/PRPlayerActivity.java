/*
 * Plays one video in a PRVideoPlayer after resolving its address. start() passes a title, url and
 * type: type 0 sends the url straight to PlayerProxy, while type 1 first asks UrlSignatureRequest
 * for a signed url and then does the same. Only PlayerProxy's onAddress callback sets up and
 * starts the player. wifiChanged handles WifiStateChangeEvent from EventBus, and it resumes,
 * restarts, pauses or closes playback based on the event state, the videoLoaded and
 * networkConnected flags and the "pref_show_wifi_tip" preference. onDestroy unregisters the
 * receiver and EventBus, releases all videos and stops the proxy.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.WifiStateChangeEvent;
import com.velvalix.frame.diandu.net.UrlSignatureRequest;
import com.velvalix.frame.diandu.utils.AppUtils;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.utils.WifiStateReceiver;
import com.velvalix.frame.diandu.view.PRVideoPlayer;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.diandu.view.WifiTipDialog;
import com.velvalix.frame.player.callback.PlayerCallback;
import com.velvalix.frame.player.config.SecurityConfig;
import com.velvalix.frame.player.PlayerProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放Activity
 */

public class PRPlayerActivity extends BaseAppCompatActivity {
    private PRVideoPlayer videoPlayer;
    private TextView retryView;

    OrientationUtils videoHelper;
    private Context context;
    private PlayerProxy parseHelper;
    private String title;
    private String url;
    /**
     * 0 resolves url directly and 1 signs it first; any other value makes playVideo do nothing.
     */
    private int type = 0;

    public static void start(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, PRPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Resolves the url through the proxy. Only onAddress starts playback and sets videoLoaded.
     * onError shows the retry view.
     */
    private void playUrl(final String url) {
        // startProxy receives null as its first argument and the raw or signed url.
        parseHelper.startProxy(null, url, new PlayerCallback() {
            @Override
            public void onStart() {
                retryView.setVisibility(View.GONE);
            }

            @Override
            public void onAddress(String absUrl) {
                Log.i("PRPPRPlayerActivity", absUrl);
                retryView.setVisibility(View.GONE);
                videoPlayer.setUp(absUrl, false, title);
                videoPlayer.startPlayLogic();
                // This is the only place videoLoaded is set, so once it succeeds, wifiChanged
                // resumes the existing player instead of resolving again.
                videoLoaded = true;
            }

            @Override
            public void onError(String url, String msg) {
                ToastUtils.makeToast(context, "视频解析失败", Toast.LENGTH_SHORT).show();
                // A tap on the retry view reruns playVideo, which starts resolution again from the
                // type switch.
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    private WifiStateReceiver wifiReceiver;

    /**
     * Listens for Wi-Fi, supplicant and connectivity broadcasts. The receiver is kept in a field
     * so that onDestroy can unregister it.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiStateReceiver();
        registerReceiver(wifiReceiver, filter);
    }

    private void showWifiTipDialog() {
        new WifiTipDialog().show(getFragmentManager(), "wifiTipDialog");
    }

    private void initPlayer() {
        SecurityConfig.secretKey = "YOUR_VIDEO_KEY";
        parseHelper = new PlayerProxy();
        // PlayerFactory is static, so this selects SystemPlayerManager for every GSY player in the
        // process.
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(SystemPlayerManager.class);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoHelper = new OrientationUtils(this, videoPlayer);
        // Sensor rotation is off; orientation changes only through resolveByClick.
        videoHelper.setEnable(false);
        // The player's own Wi-Fi prompt is turned off; this activity shows WifiTipDialog itself
        // from wifiChanged.
        videoPlayer.setNeedShowWifiTip(false);
        // The fullscreen button is hidden above, but onBackPressed still triggers this listener
        // through performClick.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                videoHelper.resolveByClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Starts true so that the first Wi-Fi loss in wifiChanged shows the tip. It is set false after
     * a loss so repeated loss events don't show the tip again until Wi-Fi returns.
     */
    boolean networkConnected = true;
    boolean videoLoaded = false;

    private void playVideo() {
        switch (type) {
            case 0: {
                playUrl(url);
                break;
            }
            case 1: {
                parseVideoUrl();
                break;
            }
        }
    }

    private void parseVideoUrl() {
        // The request is only constructed here and not stored. onUrlReceived hands the signed url
        // to playUrl, and onUrlError shows the retry view.
        new UrlSignatureRequest(context, AppConfig.getPlatform(), url) {
            @Override
            public void onUrlReceived(String url) {
                playUrl(url);
            }

            @Override
            public void onUrlError(String url, String error) {
                ToastUtils.makeToast(PRPlayerActivity.this, "视频地址解析失败！", Toast.LENGTH_SHORT).show();
                retryView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When getScreenType() returns 0 (landscape), back acts as the fullscreen button instead of leaving.
        if (videoHelper.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            // Player callbacks are cleared before the normal back handling closes the screen.
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy; wifiChanged only receives
        // events while registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_simple_player);
        videoPlayer = (PRVideoPlayer) findViewById(R.id.video_player);
        retryView = (TextView) findViewById(R.id.tv_retry);
        // initPlayer runs before context and the extras are set, which works because it only
        // touches videoPlayer and static player config.
        initPlayer();
        context = this;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        registerWifiReceiver();
        // Plays at once when there is no network or Wi-Fi is connected. On another connection, it
        // plays only if the tip preference (default true) is off. For example, on mobile data with
        // the default preference nothing starts here, and playback waits for wifiChanged state 1
        // or a retry tap.
        if (!AppUtils.isNetworkAvailable(this) || AppUtils.isWifiConnected(this)) {
            playVideo();
        } else if (!PrefsUtil.getBooleanPref(this, "pref_show_wifi_tip", true)) {
            playVideo();
        }
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                playVideo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        EventBus.getDefault().unregister(this);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (parseHelper != null) {
            parseHelper.stopProxy();
        }
        if (videoHelper != null) {
            videoHelper.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiChanged(WifiStateChangeEvent event) {
        // State 1 resumes a loaded video or otherwise resolves from scratch, and state 2 closes
        // the screen. Any other state checks the Wi-Fi connection directly.
        if (event.getState() == 1) {
            if (videoLoaded) {
                videoPlayer.getGSYVideoManager().start();
            } else {
                playVideo();
            }
        } else {
            if (event.getState() == 2) {
                finish();
            } else {
                if (AppUtils.isWifiConnected(this)) {
                    networkConnected = true;
                    Log.i("NetworkChangedReceiver", "__连接了");
                } else {
                    Log.i("NetworkChangedReceiver", "__断开了");
                    // Example: while playing on Wi-Fi the connection drops, and since
                    // networkConnected is true and the preference is at its default, the dialog
                    // shows and playback pauses. A second drop event then finds networkConnected
                    // false and shows nothing.
                    if (PrefsUtil.getBooleanPref(this, "pref_show_wifi_tip", true) && networkConnected) {
                        showWifiTipDialog();
                        if (videoLoaded) {
                            videoPlayer.getGSYVideoManager().pause();
                        }
                    }
                    networkConnected = false;
                }
            }
        }
    }
}
