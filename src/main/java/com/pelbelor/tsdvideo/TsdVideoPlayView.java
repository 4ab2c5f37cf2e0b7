/*
 * Plays a recorded handwriting trace as stacked layers: an ImageView for the question or answer
 * picture, a TraceView drawing strokes over it, a column of anchor buttons at the top end, and a
 * controller bar added later at the bottom. setUp gives the points to TraceView, and gives the
 * audio path and last point time to the shared ZHLVideoPlayer. The player's progress reports then
 * advance the trace, reveal anchors and update the controller, and its completion swaps in the
 * answer image. Set the loader and controller before setUp and before starting, since images are
 * skipped without a loader and progress goes nowhere without a controller.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.tsdvideo.entity.AnchorEntity;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.entity.TsdImageInfo;
import com.pelbelor.tsdvideo.entity.TsdVideoEntity;
import com.pelbelor.tsdvideo.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹视频播放视图：显示题目图（播放完成后显示答案图），按播放位置画出已写到的轨迹，
 * 播放到锚点时间时显示锚点，底部是控制条。
 */
public class TsdVideoPlayView extends FrameLayout {

    /**
     * Receives the AnchorEntity whose button was tapped; taps do nothing while no listener is set.
     */
    public interface AnchorPopupWindowListener {
        void onAnchorClick(AnchorEntity dataBean);
    }

    /**
     * One player for the life of the view; setUp reloads it rather than replacing it, so
     * controller wiring stays valid.
     */
    private final ZHLVideoPlayer player = new ZHLVideoPlayer();
    private final ImageView imageView;
    private final TraceView traceView;
    private final LinearLayout anchorLayout;
    /**
     * The player listener reads this field at each call, so events always reach the latest
     * controller set.
     */
    private ZHLVideoPlayerController controller;
    private ImageLoader imageLoader;
    private AnchorPopupWindowListener anchorListener;
    private TsdVideoEntity data;
    /**
     * Same order as anchorLayout's children, which showAnchors pairs with these by index.
     */
    private List<AnchorEntity> anchors = new ArrayList<>();

    public TsdVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        traceView = new TraceView(context);
        addView(traceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        anchorLayout = new LinearLayout(context);
        anchorLayout.setOrientation(LinearLayout.VERTICAL);
        // Children draw in the order added, so the trace sits over the image and anchors over
        // both; a controller added later sits above all three.
        addView(anchorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ZHLVideoPlayer getZhlVideoPlayer() {
        return player;
    }

    public void setVideoPlayerController(ZHLVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        // setPlayer makes the controller the player's listener; the setListener below must come
        // after it so this view's listener replaces that one and forwards each event, or trace and
        // anchors would never move.
        controller.setPlayer(player);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        player.setListener(new ZHLVideoPlayer.Listener() {
            @Override
            public void onStateChanged(int state) {
                // A null data or empty answerList leaves the question image up.
                if (state == ZHLVideoPlayer.STATE_COMPLETED) {
                    showImage(data == null ? null : data.answerList, 2);
                }
                TsdVideoPlayView.this.controller.onStateChanged(state);
            }

            @Override
            public void onProgress(int position) {
                traceView.setPosition(position);
                showAnchors(position);
                TsdVideoPlayView.this.controller.onProgress(position);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setAnchorPopupWindowListener(AnchorPopupWindowListener listener) {
        this.anchorListener = listener;
    }

    /**
     * Expects non-null data; null points count as empty. Points must be in ascending time, since
     * the last one's time becomes the trace length and TraceView stops at the first later point:
     * times 0, 120, 480 give traceDuration 480.
     */
    public void setUp(TsdVideoEntity data, RspSkin skin) {
        this.data = data;
        List<TsdBezierPointEntity> points = data.points == null ? new ArrayList<TsdBezierPointEntity>() : data.points;
        int traceDuration = points.isEmpty() ? 0 : points.get(points.size() - 1).time;
        player.setUp(data.audioPath, traceDuration);
        traceView.setPoints(points);
        traceView.setPosition(0);
        // player.setUp reset the position to 0, so trace and anchors are reset to match; anchors
        // at time 0 or below show at once.
        showAnchors(0);
        showImage(data.subjectList, 1);
        setSkin(skin);
    }

    /**
     * A null list clears all anchors. Buttons start hidden and appear only at the next showAnchors
     * call, so anchors set after setUp stay hidden, even those at time 0, until the first progress
     * report.
     */
    public void setAnchor(List<AnchorEntity> anchors) {
        this.anchors = anchors == null ? new ArrayList<AnchorEntity>() : anchors;
        anchorLayout.removeAllViews();
        for (final AnchorEntity anchor : this.anchors) {
            TextView tv = new TextView(getContext());
            tv.setText(TextUtils.isEmpty(anchor.title) ? "相关讲解" : anchor.title);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(0xff5ea900);
            tv.setPadding(16, 8, 16, 8);
            tv.setVisibility(View.GONE);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anchorListener != null) {
                        anchorListener.onAnchorClick(anchor);
                    }
                }
            });
            anchorLayout.addView(tv);
        }
    }

    /**
     * The background changes only for the color skin type; the stroke color applies whenever
     * notes1_color_rgb is set and shows at the next redraw. A color Color.parseColor rejects is
     * skipped and the old color stays.
     */
    public void setSkin(RspSkin skin) {
        if (skin != null && skin.type == RspSkin.SKIN_TYPE_COLOR && !TextUtils.isEmpty(skin.back_img_color)) {
            try {
                setBackgroundColor(Color.parseColor(skin.back_img_color));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (skin != null && !TextUtils.isEmpty(skin.notes1_color_rgb)) {
            try {
                traceView.paint.setColor(Color.parseColor(skin.notes1_color_rgb));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void release() {
        player.release();
    }

    /**
     * Recomputed from scratch on every call, so moving back hides anchors again: an anchor at 3000
     * is hidden at 2800 and shown from 3000 on.
     */
    private void showAnchors(int position) {
        for (int i = 0; i < anchors.size() && i < anchorLayout.getChildCount(); i++) {
            anchorLayout.getChildAt(i).setVisibility(position >= anchors.get(i).time ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the first path is shown, typed 1 for question or 2 for answer; with no loader or no
     * path the image is left as it is.
     */
    private void showImage(List<String> paths, int type) {
        if (paths == null || paths.isEmpty() || imageLoader == null) {
            return;
        }
        TsdImageInfo info = new TsdImageInfo();
        info.img_local_path = paths.get(0);
        info.img_type = type;
        imageLoader.displayImage(getContext(), info, imageView);
    }

    /**
     * 画出时间不晚于当前位置的轨迹点；action 0 的点开始新的一笔
     */
    static class TraceView extends View {
        /**
         * Package-visible so setSkin can change the stroke color.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<TsdBezierPointEntity> points = new ArrayList<>();
        private int position;

        TraceView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.RED);
        }

        void setPoints(List<TsdBezierPointEntity> points) {
            this.points = points;
            invalidate();
        }

        void setPosition(int position) {
            this.position = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Rebuilt on every draw; coordinates are fractions of the view size, so x 0.25, y 0.5
            // on a 1000 by 600 view lands at 250, 300. If the first drawn point is not action 0,
            // its line starts at the top-left corner, as Path does without a moveTo.
            Path path = new Path();
            for (TsdBezierPointEntity p : points) {
                // Stopping at the first later point relies on points being sorted by time.
                if (p.time > position) {
                    break;
                }
                float x = p.x * getWidth();
                float y = p.y * getHeight();
                if (p.action == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
