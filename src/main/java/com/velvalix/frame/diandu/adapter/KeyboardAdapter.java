/*
 * Shows one key for each string in `keys`. A click hands the key text and its position to the
 * FileReadyCallback through onFileReady, and the last key is drawn with the back icon.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.callback.FileReadyCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> keys;
    /**
     * Optional; when it is null, clicks are only reported to the analytics helper.
     */
    private FileReadyCallback listener;

    public KeyboardAdapter(Context context, ArrayList<String> keys) {
        this.context = context;
        this.keys = keys;
    }

    public void setOnKeyClickListener(FileReadyCallback listener) {
        this.listener = listener;
    }

    public void bindViewHolder(KeyboardViewHolder holder, final int position) {
        holder.characterView.setText(keys.get(position));
        // The text is read from `keys` at click time using the position captured at bind time.
        holder.characterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileReady(keys.get(position), position);
                }
                // Click tracking runs after the callback, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the background changes; the last key still passes its text and position to the
        // callback like any other key.
        if (position == keys.size() - 1) {
            holder.characterView.setBackgroundResource(R.drawable.ico_back);
        }
    }

    public KeyboardViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_keyboard, null);
        return new KeyboardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((KeyboardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class KeyboardViewHolder extends RecyclerView.ViewHolder {
        TextView characterView;

        public KeyboardViewHolder(View itemView) {
            super(itemView);
            characterView = itemView.findViewById(R.id.character);
        }
    }
}
