/*
 * Shows catalog nodes as a list of header rows and entry rows, choosing each row by the Catalog's
 * type. setData replaces the list and redraws it. onCreateViewHolder inflates the header layout
 * for type 1 and the entry layout for every other type, and onBindViewHolder fills the row
 * according to the holder class. A tap on a selectable row passes its Catalog to the
 * CatalogListener, which must be set before the user can tap, because it is called without a null
 * check.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.listener.CatalogListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {
    private List<Catalog> catalogs;
    private Context context;
    private CatalogListener clickListener;
    private boolean hasHeader;

    public CatalogAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(CatalogListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<Catalog> catalogs, boolean hasHeader) {
        this.catalogs = catalogs;
        this.hasHeader = hasHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null, and the adapter shows no rows.
        return this.catalogs == null ? 0 : this.catalogs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is both the view type and, for entry rows, the width of the indent.
        return this.catalogs.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Catalog catalog = this.catalogs.get(position);

        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.nameText.setText(catalog.getNodeName());
            // A header without children shows its page and can be selected; a header with children
            // hides the page.
            if (!catalog.isHasChild()) {
                sectionViewHolder.pageText.setVisibility(View.VISIBLE);
                sectionViewHolder.pageText.setText("第" + catalog.getBeginName() + "页");
                sectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        clickListener.onCatalogSelected(catalog);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                sectionViewHolder.pageText.setVisibility(View.GONE);
                // Holders are recycled, so the listener is cleared here; otherwise a holder that
                // last showed a selectable header would keep its old click target.
                sectionViewHolder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            // indent the name by one space per level
            String space = "";
            // One space is added per unit of type, so a type 3 entry starts with three spaces.
            for (int i = 0; i < catalog.getType(); i++) {
                space += " ";
            }
            audioViewHolder.nameText.setText(space + catalog.getNodeName());
            audioViewHolder.pageText.setText("第" + catalog.getBeginName() + "页");
            audioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickListener.onCatalogSelected(catalog);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only type 1 gets a SectionViewHolder; types 0, 2 and above all get an AudioViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_click_read_catalog_header, parent, false);
            holder = new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_click_read_catalog, parent, false);
            holder = new AudioViewHolder(view);
        }
        return holder;
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView pageText;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.audio_name);
            this.pageText = (TextView) itemView.findViewById(R.id.audio_page);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView pageText;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.section_name);
            // Both row layouts use the audio_page id for the page label.
            this.pageText = (TextView) itemView.findViewById(R.id.audio_page);
        }
    }
}
