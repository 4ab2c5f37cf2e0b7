/*
 * Lists evaluation groups by name and reports a tap on a row to the GroupClickListener with that
 * row's position. Each bind sets the name and replaces the row's click listener, so the reported
 * position follows the recycled holder.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChooseGroupAdapter extends RecyclerView.Adapter {

    private ArrayList<EvaluateBean.GroupsBean> groups;
    private Context context;
    private GroupClickListener clickListener;

    public ChooseGroupAdapter(ArrayList<EvaluateBean.GroupsBean> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, unlike the other adapters here, which pass the
        // parent with attachToRoot set to false.
        View view = View.inflate(context, R.layout.item_choose_group, null);
        return new GroupViewHolder(view);
    }

    public void setClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindGroup(final GroupViewHolder holder, final int position) {
        holder.nameText.setText(groups.get(position).getName());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    // The callback gets the more icon rather than the row that was tapped, plus
                    // the position captured at this bind. When no listener is set, the tap is only
                    // passed to the click tracker.
                    clickListener.onItemClick(holder.moreIcon, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView moreIcon;
        RelativeLayout itemLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_des);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public interface GroupClickListener {
        void onItemClick(View view, int position);
    }
}
