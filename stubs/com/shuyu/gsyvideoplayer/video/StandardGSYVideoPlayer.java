// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by Maven Central.
// The standard player: its layout is the app's video_layout_standard where there is one, else a
// plain one (title bar on top, video, start button, and a bar with times, seek bar and fullscreen).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Looks the layout up by name in the app's own package and gives 0 when the app has none,
        // and then the views are built in code below; the library instead ships a
        // video_layout_standard layout of its own.
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    private int newId(String name) {
        int id = id(name);
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    protected void buildDefaultLayout() {
        setBackgroundColor(Color.BLACK);
        FrameLayout surface = new FrameLayout(getContext());
        surface.setId(newId("surface_container"));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(getContext());
        top.setId(newId("layout_top"));
        ImageView back = new ImageView(getContext());
        back.setId(newId("back"));
        back.setImageResource(android.R.drawable.ic_media_previous);
        top.addView(back);
        TextView title = new TextView(getContext());
        title.setId(newId("title"));
        title.setTextColor(Color.WHITE);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ImageView start = new ImageView(getContext());
        start.setId(newId("start"));
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setId(newId("layout_bottom"));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        TextView current = new TextView(getContext());
        current.setId(newId("current"));
        current.setTextColor(Color.WHITE);
        bottom.addView(current);
        SeekBar progress = new SeekBar(getContext());
        progress.setId(newId("progress"));
        progress.setMax(100);
        bottom.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView total = new TextView(getContext());
        total.setId(newId("total"));
        total.setTextColor(Color.WHITE);
        bottom.addView(total);
        ImageView fullscreen = new ImageView(getContext());
        fullscreen.setId(newId("fullscreen"));
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(fullscreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void show(boolean top, boolean bottom, boolean start) {
        setViewShowState(mTopContainer, top ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomContainer, bottom ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, start ? VISIBLE : INVISIBLE);
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void changeUiToNormal() {
        show(true, false, true);
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Preparing only hides the start button here; the library's standard player also shows a
        // loading indicator in this state, which this stub has none of.
        show(true, true, false);
    }

    @Override
    protected void changeUiToPlayingShow() {
        show(true, true, true);
    }

    @Override
    protected void changeUiToPauseShow() {
        show(true, true, true);
    }

    @Override
    protected void changeUiToError() {
        show(false, false, true);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(true, true, true);
    }
}
