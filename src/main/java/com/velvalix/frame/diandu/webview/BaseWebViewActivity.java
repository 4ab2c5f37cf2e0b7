/*
 * Base activity for web screens. It owns an AudioPlayer whose callbacks it receives as its
 * PlayerListener, a receiver for the pay-success broadcast, and a Handler that relays progress
 * messages to an optional ProgressListener. The player, receiver and handler are set up in
 * onCreate, and onDestroy unregisters the receiver and stops and releases the player, so these
 * calls stay paired. Subclasses hook in through onPayResult and the empty listener methods.
 */
package com.velvalix.frame.diandu.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.velvalix.frame.diandu.NavigationManager;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.activity.BaseAppCompatActivity;
import com.velvalix.frame.diandu.utils.AudioPlayer;
import com.velvalix.frame.diandu.utils.UserUtils;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.log.Logger;

public class BaseWebViewActivity extends BaseAppCompatActivity
        implements AudioPlayer.PlayerListener {
    private ProgressListener progressListener;

    private Handler handler;

    private AudioPlayer player;

    /**
     * Only intents carrying the pay-success action reach onPayResult, and the filter registered in
     * onCreate lists just that action.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("namibox.booksdk.action.PAY_SUCCESS")) {
                onPayResult(intent);
            }
        }
    };

    /**
     * Message 0 forwards arg1 as progress when a listener is set, and 1 and 2 are accepted with no
     * action. Any other code returns false, so the Handler's own handleMessage receives it.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                {
                    int processValue = msg.arg1;
                    if (progressListener != null)
                        progressListener.onProgressChanged(processValue);
                }
                break;

                case 1:
                case 2:
                {

                }
                break;

                default:
                    return false;
            }
            return true;
        }
    };

    public float playProgress;
    private String payTag = "";

    protected int themeColor;

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPosition(int position, int duration) {
        // Divides position by 1000 in floating point; for example, 2500 gives 2.5.
        playProgress = (float) (1.0 * position / 1000);
    }

    @Override
    public void onPlayFinished() {
        Logger.debug("RJAbsActivity", "playComplete");
    }

    protected void onPayResult(Intent payIntent) {

    }

    @Override
    public void onError(String message) {
        Logger.debug("RJAbsActivity", "playError: " + message);
        showToast(message);
    }

    @Override
    public void onFocusChanged(boolean hasPlayFocus) {

    }

    public String getPlatformUserId() {
        return UserUtils.getUserId(this);
    }

    @Override
    public void onDownloadProgress(int percent) {

    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public void showToast(String msg) {
        ToastUtils.makeToast(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void openUrl(String url) {

        NavigationManager.getInstance().openWebViewFullScreen(this, url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard means the player is built once per instance, using the SDK manager's cache
        // directory.
        if (player == null) {
            player = new AudioPlayer(this, PRSDKManager.getInstance().getCacheDir());
            player.setListener(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("namibox.booksdk.action.PAY_SUCCESS");
        registerReceiver(payReceiver, filter);

        handler = new Handler(handlerCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that isn't registered throws, so this depends on onCreate
        // having registered it.
        unregisterReceiver(payReceiver);

        if (player != null) {
            // Stops the audio thread before stopping playback, then drops the reference so the
            // null guard in onCreate would build a fresh player.
            player.stopAudioThread();
            player.stop();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
