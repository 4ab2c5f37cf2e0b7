package zhl.common.base;

import android.view.View;

/**
 * An ActivityMarker that listens to its views' clicks.
 */
public class BaseContextActivity extends ActivityMarker implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
