/*
 * The watcher added in the constructor refreshes the right-hand drawable after each change, then
 * passes the new length and text to the listener. onTouchEvent clears the text when a touch ends
 * over that drawable, which runs the watcher again. The listener is optional and is set after
 * construction.
 */
package com.pelbelor.xxxx.aphone.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除按钮，点按清空；文字变化时通知监听者
 */
public class ClearEditText extends AppCompatEditText {
    private TextChangedListener textChangedListener;
    private Drawable clearDrawable;

    public interface TextChangedListener {
        void onSizeChanged(int size);

        void afterTextChanged(Editable editable);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is drawn at half its intrinsic size, and these bounds also set the width of the
        // tap zone in onTouchEvent.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() / 2, clearDrawable.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                if (textChangedListener != null) {
                    // The length is reported before afterTextChanged is called.
                    textChangedListener.onSizeChanged(s.length());
                    textChangedListener.afterTextChanged(s);
                }
            }
        });
        // Text set from XML arrives before the watcher exists, so this call shows the icon for it.
        updateClearIcon();
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one, index 2.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that ends right of width minus right padding minus icon width hits the icon.
        // With width 400, padding 20 and icon 24, x must be above 356.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            // Consumes the event so the default handling does not also run for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
