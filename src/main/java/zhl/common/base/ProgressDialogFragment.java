package zhl.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading dialog of an activity: the layout set by BaseFragment.setLoadingLayout, or a plain
 * progress wheel, with the message below it when there is one. One at a time per activity.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final Map<Activity, ProgressDialogFragment> shown = new WeakHashMap<>();

    private String message;
    private Runnable onStop;

    /**
     * Shows the loading dialog over the activity. With onStop the user can close it with back,
     * which runs onStop.
     */
    static void show(FragmentActivity activity, String message, Runnable onStop) {
        if (activity.isFinishing() || shown.containsKey(activity)) {
            return;
        }
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.message = message;
        fragment.onStop = onStop;
        fragment.setCancelable(onStop != null);
        shown.put(activity, fragment);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "progress_dialog").commitAllowingStateLoss();
    }

    public static void hide(Activity activity) {
        ProgressDialogFragment fragment = shown.remove(activity);
        if (fragment != null && !((FragmentActivity) activity).getSupportFragmentManager().isDestroyed()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored with a recreated activity: its request answers the old activity, so nothing
        // would hide it.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int layout = BaseFragment.loadingLayout;
        content.addView(layout != 0 ? LayoutInflater.from(getActivity()).inflate(layout, content, false) : new ProgressBar(getActivity()));
        if (message != null && message.length() > 0) {
            TextView text = new TextView(getActivity());
            text.setText(message);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        shown.remove(getActivity());
        if (onStop != null) {
            onStop.run();
        }
    }
}
