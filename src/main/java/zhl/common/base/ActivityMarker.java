package zhl.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;

/**
 * The base of the app's activities: the activity stack, toasts, the loading dialog and
 * requests whose callback runs in the activity.
 */
public class ActivityMarker extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    protected Context mContext;
    protected Activity activity;
    /**
     * Set to false before super.onCreate to leave out the base's window setup (portrait only).
     */
    protected boolean baseCreateEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        if (baseCreateEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Binds the views' listeners; subclasses call it from onCreate.
     */
    public void initComponentEvent() {
    }

    /**
     * Fills the views; subclasses call it from onCreate.
     */
    public void initComponentValue() {
    }

    @Override
    public void onClick(View v) {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        ProgressDialogFragment.show(this, null, null);
    }

    public void showLoadingDialog(String message) {
        ProgressDialogFragment.show(this, message, null);
    }

    public void hideLoadingDialog() {
        ProgressDialogFragment.hide(this);
    }

    public void execute(Request request, RequestCallback callback) {
        RequestManager.execute(request, callback);
    }

    /**
     * Shows the loading dialog while the request runs; closing it with back drops the request.
     * The callback hides the dialog.
     */
    public void executeLoadingCanStop(Request request, final RequestCallback callback) {
        ProgressDialogFragment.show(this, null, new Runnable() {
            @Override
            public void run() {
                RequestManager.cancel(callback.hashCode());
            }
        });
        RequestManager.execute(request, callback);
    }
}
