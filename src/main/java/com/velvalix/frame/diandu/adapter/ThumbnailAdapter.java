/*
 * Lists page thumbnails with one highlighted entry, starting at position 0. A click asks the
 * listener whether to select; on true it records a tracking event and moves the highlight. The
 * image source is picked in order: the local path, then a URL cached on the bean, and otherwise a
 * UrlRequest whose result is stored on the bean before it is shown. isBoundTo drops late request
 * results once the holder shows another item.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.ThumbnailBean;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.net.UrlRequest;
import com.velvalix.frame.diandu.utils.ImageLoader;
import com.velvalix.frame.log.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final private String TAG = "ThumbnailAdapter";
    private Context context;
    private List<ThumbnailBean> thumbnails;
    /**
     * Starts at 0, so the first thumbnail is highlighted before any click.
     */
    private int selectedPosition = 0;
    private OnThumbnailSelectListener listener;

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so both the old and the new highlighted rows redraw.
        notifyDataSetChanged();
    }

    public void setOnThumbnailSelectListener(OnThumbnailSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        return new ThumbnailViewHolder(view);
    }

    public void setThumbnails(List<ThumbnailBean> data) {
        // Null or empty data is ignored and the previous list stays.
        if (data != null && data.size() != 0) {
            this.thumbnails = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return thumbnails == null ? 0 : thumbnails.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is logged and the row is left as it was.
        try {

            final ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            final ThumbnailBean thumbnailBean = thumbnails.get(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // A false result leaves the selection unchanged and records no event.
                        if (listener.onThumbnailClick(position)) {
                            //大数据
                            EventTracker.track("dd100011", AppConfig.bookDir + "," + position);
                            // The event value joins the book directory and the position with a
                            // comma, e.g. "<bookDir>,3".
                            setSelectedPosition(position);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (selectedPosition == position) {
                thumbnailViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.ddsdk_theme_color));
                thumbnailViewHolder.numberView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                thumbnailViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                thumbnailViewHolder.numberView.setTextColor(context.getResources().getColor(R.color.text_thum_num));
            }

            //本地加载
            if (!StringUtils.isEmpty(thumbnailBean.getNativeUrl())) {
                Logger.debug(TAG, "本地加载");
                ImageLoader.loadCenterCropImage(context, thumbnailViewHolder.numberIcon, thumbnailBean.getNativeUrl(), R.drawable.book_default_bg, R.drawable.book_default_bg);
            } else {

                // With no cached URL, one request is made; its result is saved through setLoadUrl,
                // so later binds of the same bean take the cached branch.
                if (StringUtils.isEmpty(thumbnailBean.getLoadUrl())) {
                    UrlRequest.getInstance(context).request(context, AppConfig.getPlatform(), thumbnailBean.getNetUrl(), new ReqCallBack() {
                        @Override
                        public void onReqSuccess(Object result) {
                            String url = (String) result;
                            Logger.debug(TAG, "首次网络加载");
                            // The URL is cached before the binding check, so the cache fills even
                            // when the row has since been recycled.
                            thumbnailBean.setLoadUrl(url);
                            if (!isBoundTo(thumbnailViewHolder, position, thumbnailBean)) {
                                return;
                            }
                            ImageLoader.loadCenterCropImage(context, thumbnailViewHolder.numberIcon, url, R.drawable.book_default_bg, R.drawable.book_default_bg);
                        }

                        @Override
                        public void onReqFailed(int errorCode, String errorMsg) {
                            if (!isBoundTo(thumbnailViewHolder, position, thumbnailBean)) {
                                return;
                            }
                            // Loads an empty URL, with book_default_bg as both the placeholder and
                            // the error image.
                            ImageLoader.loadCenterCropImage(context, thumbnailViewHolder.numberIcon, "", R.drawable.book_default_bg, R.drawable.book_default_bg);
                        }
                    });
                } else {
                    Logger.debug(TAG, "网络缓存加载");
                    ImageLoader.loadCenterCropImage(context, thumbnailViewHolder.numberIcon, thumbnailBean.getLoadUrl(), R.drawable.book_default_bg, R.drawable.book_default_bg);
                }
            }
            thumbnailViewHolder.numberView.setText(thumbnailBean.getName());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "缩略图显示错误");
        }
    }

    /**
     * True only while the holder sits at the same adapter position and the list still holds the
     * same bean object (compared by identity). Example: a holder bound at 2, then scrolled off and
     * rebound at 7, reports 7, so the result for 2 is discarded; NO_POSITION (-1) also fails.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, int position, ThumbnailBean bean) {
        int current = holder.getAdapterPosition();
        return current == position && thumbnails != null && current >= 0
                && current < thumbnails.size() && thumbnails.get(current) == bean;
    }

    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView numberIcon;
        private TextView numberView;
        private LinearLayout rootLayout;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_thumb_root);
            numberIcon = itemView.findViewById(R.id.iv_thumb_num);
            numberView = itemView.findViewById(R.id.tv_thumb_num);
        }
    }

    /**
     * Returning true lets the adapter move the highlight to that position.
     */
    public interface OnThumbnailSelectListener {
        //是否选中此项
        boolean onThumbnailClick(int position);
    }
}
