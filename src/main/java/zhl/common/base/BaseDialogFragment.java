package zhl.common.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * The base of the app's dialogs. The subclass builds its Dialog in onCreateDialog and calls the
 * init and bind steps it needs from there.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public void initData() {
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    public void initEvents() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the dialog over the activity.
     */
    public void attachToActivity(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void show(FragmentActivity activity) {
        attachToActivity(activity);
    }

    public void showDialog(FragmentActivity activity) {
        attachToActivity(activity);
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
