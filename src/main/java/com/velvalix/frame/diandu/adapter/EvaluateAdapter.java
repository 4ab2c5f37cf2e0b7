/*
 * Lists evaluation sentences; each row shows the sentence's full translation and two listen icons.
 * A tap on either icon goes to the EvaluateClickListener together with the row position. A row
 * scales to full size when it gains focus and shrinks when it loses focus. CardAdapter uses the
 * same listener type for its sentence cards.
 */
package com.velvalix.frame.diandu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter {
    private List<EvaluateBean.GroupsBean.SentencesBean> sentences;
    private EvaluateClickListener clickListener;

    public EvaluateAdapter(List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
        this.sentences = sentences;
    }

    public void setItemListener(EvaluateClickListener listener) {
        this.clickListener = listener;
    }

    public EvaluateViewHolder createEvaluateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_item, parent, false);
        final EvaluateViewHolder holder = new EvaluateViewHolder(view);
        // The focus listener is set once per holder at creation, because the animation does not
        // depend on the bound sentence. Gaining focus animates the scale to 1 over 300 ms, losing
        // it animates to 0.8, and a row stays at full size until it first loses focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(300)
                            .start();
                } else {
                    v.animate()
                            .scaleX(0.8f)
                            .scaleY(0.8f)
                            .setDuration(300)
                            .start();
                }
            }
        });
        return holder;
    }

    public void bindSentence(final EvaluateViewHolder holder, final int position) {
        // Each bind replaces both icon listeners, so the position they report follows the holder's
        // current row.
        holder.contentText.setText(sentences.get(position).getTranslateAll());
        holder.onlineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When no listener is set, the tap is only passed to the click tracker.
                if (clickListener != null) {
                    clickListener.onOnlineClick(holder.onlineIcon, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.mineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMineClick(holder.mineIcon, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSentence((EvaluateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEvaluateViewHolder(parent, viewType);
    }

    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private ImageView onlineIcon;
        private ImageView mineIcon;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            onlineIcon = (ImageView) itemView.findViewById(R.id.iv_listen_online);
            mineIcon = (ImageView) itemView.findViewById(R.id.iv_listen_mine);
        }
    }

    /**
     * onOnlineClick handles the online listen icon and onMineClick handles the mine icon; each
     * receives the icon that was clicked and the row position.
     */
    public interface EvaluateClickListener {
        void onOnlineClick(View v, int position);

        void onMineClick(View v, int position);
    }
}
