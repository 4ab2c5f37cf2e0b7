/*
 * Shows a dialog that cannot be cancelled, with a message and two buttons. The button labels and
 * the message come from the constructor and are applied when onCreate inflates the layout. Each
 * button passes its click to an optional listener set by the caller, then reports the click to the
 * analytics click tracker. The click handlers read the listener fields at click time, so listeners
 * can be set before or after the dialog is shown.
 */
package com.velvalix.frame.diandu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BreakLearnDialog extends Dialog {

    TextView continueButton, restartButton, contentView;
    private ContinueListener continueListener;
    private RestartListener restartListener;
    String continueText, restartText;
    String contentText;


    /**
     * Only stores the three strings. They are copied into the views in onCreate, so later changes
     * to these fields do not update the text.
     */
    public BreakLearnDialog(@NonNull Context context, String continueText, String restartText, String contentText) {
        super(context);
        this.continueText = continueText;
        this.restartText = restartText;
        this.contentText = contentText;
    }

    public interface RestartListener {
        void onRestart();
    }

    public interface ContinueListener {
        void onContinue();
    }


    public void setRestartListener(RestartListener l) {
        this.restartListener = l;
    }

    public void setContinueListener(ContinueListener l) {
        this.continueListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_break_learn);
        continueButton = (TextView) this.findViewById(R.id.tv_continue);
        restartButton = (TextView) this.findViewById(R.id.tv_restart);
        contentView = (TextView) this.findViewById(R.id.tv_content);
        continueButton.setText(continueText);
        restartButton.setText(restartText);
        contentView.setText(contentText);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener the click only gets tracked. Nothing here dismisses the dialog,
                // so the listener has to close it when that is wanted.
                if (continueListener != null) {
                    continueListener.onContinue();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (restartListener != null) {
                    restartListener.onRestart();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Back presses and outside touches cannot close the dialog, so closing it is left to the
        // listeners or other calling code.
        this.setCancelable(false);
    }
}
