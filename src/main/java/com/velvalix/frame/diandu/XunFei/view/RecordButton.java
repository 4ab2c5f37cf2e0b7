/*
 * Hold-to-record button that shows a recording dialog while pressed and, on release, stops an
 * Evaluator and then cancels or resets it. onTouchEvent drives everything: a press posts a
 * permission-request event, shows the dialog, stores the start height and notifies the
 * EvaluateListener; moves toggle the canceled flag; a release or cancel dismisses the dialog and
 * finishes the Evaluator. setRecordStrategy must be called before a gesture ends, because release
 * uses the Evaluator without a null check.
 */
package com.velvalix.frame.diandu.XunFei.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.XunFei.base.Evaluator;
import com.velvalix.frame.diandu.event.RequestPermissionEvent;

import org.greenrobot.eventbus.EventBus;

public class RecordButton extends AppCompatImageButton {

    private float startY;
    private boolean canceled = false;
    private Dialog recordDialog;
    private ImageView micImage;
    private ImageView levelImage;
    private ClipDrawable levelDrawable;
    private Evaluator recordStrategy;
    private Context context;
    private EvaluateListener evaluateListener;
    private boolean touchLocked;

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public RecordButton(Context context) {
        super(context);
        setContext(context);
    }

    /**
     * Builds the dialog only on the first call and caches its two images and the level
     * ClipDrawable; later calls only show it again. States 0 and 1 set the same image.
     */
    private void showRecordDialog(int state) {
        if (this.recordDialog == null) {
            this.recordDialog = new Dialog(this.context, R.style.record_dialog);
            this.recordDialog.setContentView(R.layout.dialog_record_pep);
            this.micImage = ((ImageView) this.recordDialog.findViewById(R.id.record_dialog_img));
            this.levelImage = ((ImageView) this.recordDialog.findViewById(R.id.record_dialog_img2));
            this.levelDrawable = ((ClipDrawable) this.levelImage.getDrawable());
        }
        switch (state) {
            case 0:
            case 1:
                this.micImage.setImageResource(R.drawable.micro_phone_empty);
                break;
            default:
                break;
        }
        this.recordDialog.show();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cases are the MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel.
        switch (event.getAction()) {
            case 0:
                if (!touchLocked) {
                    EventBus.getDefault().post(new RequestPermissionEvent());
                    showRecordDialog(0);
                    this.startY = event.getY();
                    this.canceled = false;
                    if (evaluateListener != null) {
                        evaluateListener.onEvaluate();
                    }
                }
                break;
            case 2:
                if (!touchLocked) {
                    float y = event.getY();
                    // sliding up far enough marks the recording as canceled, sliding back clears it
                    if (this.startY - y >= 100.0F) {
                        this.canceled = true;
                        showRecordDialog(1);
                    }
                    if (this.startY - y <= 20.0F) {
                        this.canceled = false;
                        showRecordDialog(0);
                    }
                }
                break;
            // ACTION_CANCEL. The gesture was taken away, so the recording is discarded via ACTION_UP.
            case 3:
                // There is no break here, so after the flag is set, control runs the release steps
                // below: stopEvaluating first, then cancel.
                if (!touchLocked) {
                    this.canceled = true;
                }
            case 1:
                if (!touchLocked) {
                    this.recordDialog.dismiss();
                    this.recordStrategy.stopEvaluating();
                    if (this.canceled) {
                        this.recordStrategy.cancel();
                    } else {
                        this.recordStrategy.reset();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action, including down, keeps this view receiving the later
        // move and up events of the gesture.
        return true;
    }

    /**
     * Sets the touch lock; while it is true, every action is skipped but still consumed.
     */
    public void setCancele(boolean locked) {
        touchLocked = locked;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Maps a level on a 0 to 30 scale onto the ClipDrawable's 0 to 10000 range, so 15 gives 5000
     * and 30 gives 10000; levelDrawable exists only after the dialog has been shown once.
     */
    public void setDialogImage(int level) {
        this.levelDrawable.setLevel((int) (level * 10000.0D / 30.0D));
    }

    public void setEva(EvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    public void setRecordStrategy(Evaluator evaluator) {
        this.recordStrategy = evaluator;
    }

    public interface EvaluateListener {
        void onEvaluate();
    }
}
