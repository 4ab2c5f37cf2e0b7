/*
 * Lists videos (Knowledges) as cards with a title and a thumbnail, each card sized to the screen
 * width minus 20dp at a 1280:720 ratio. With loadMode 0 the thumbnail path is loaded directly;
 * otherwise a signed URL is first fetched through UrlSignatureRequest. The image view's tag
 * records which thumbnail the view is waiting for, so late callbacks for a recycled view are
 * dropped. A tap on the image reports its position to the listener.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.net.UrlSignatureRequest;
import com.velvalix.frame.diandu.utils.ImageLoader;
import com.velvalix.frame.diandu.view.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    private List<Knowledges> items;
    private Context context;
    private int loadMode = 0; // 0 = 直接加载缩略图，其他 = 先请求地址再加载
    private OnItemClickListener listener;

    public VideoAdapter(Context context, int loadMode) {
        this.context = context;
        this.loadMode = loadMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_math_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);

        ViewGroup.LayoutParams layoutParams = holder.rootLayout.getLayoutParams();
        // Example: a 1080 px screen at density 3 gives 1080 - 60 = 1020 px wide and 1020 * 720 /
        // 1280 = 573 px high after integer division.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0F);
        layoutParams.width = width;
        layoutParams.height = width * 720 / 1280;
        holder.rootLayout.setLayoutParams(layoutParams);
        return holder;
    }

    public void bindViewHolder(final VideoViewHolder holder, final int position) {
        try {
            final String thumbnail = items.get(position).getThumbnail();
            if (loadMode == 0) {
                ImageLoader.loadCenterInsideImage(context, holder.iconView, thumbnail, R.drawable.book_default_bg, R.drawable.book_default_bg);
            } else {
                // Stores the thumbnail string under the view id as key, so a rebind for another
                // item replaces it.
                holder.iconView.setTag(R.id.iv_video_icon, thumbnail);
                new UrlSignatureRequest(context, AppConfig.getPlatform(), thumbnail) {
                    @Override
                    public void onUrlReceived(String url) {
                        // The check compares by reference against the string instance this bind
                        // stored, so a result arriving after the view was rebound to another item
                        // returns early.
                        if (holder.iconView.getTag(R.id.iv_video_icon) != thumbnail) {
                            return;
                        }
                        ImageLoader.loadCenterInsideImage(context, holder.iconView, url, R.drawable.book_default_bg, R.drawable.book_default_bg);
                    }

                    @Override
                    public void onUrlError(String errorId, String errorMsg) {
                        if (holder.iconView.getTag(R.id.iv_video_icon) != thumbnail) {
                            return;
                        }
                        // The error path loads an empty URL in center-crop mode, with
                        // book_default_bg as both the placeholder and the error image.
                        ImageLoader.loadCenterCropImage(context, holder.iconView, "", R.drawable.book_default_bg, R.drawable.book_default_bg);
                    }
                };
            }

            holder.titleView.setText(items.get(position).getName());

            // Only the image takes clicks, not the whole card.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (Exception e) {
            // Any exception while binding is only printed, and the row keeps its previous
            // contents.
            e.printStackTrace();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView titleView;
        ImageView iconView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_root);
            titleView = itemView.findViewById(R.id.tv_video_title);
            iconView = itemView.findViewById(R.id.iv_video_icon);
        }
    }

    /**
     * Does not notify, so the list redraws only when the caller notifies the adapter.
     */
    public void setItems(List<Knowledges> items) {
        this.items = items;
    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
