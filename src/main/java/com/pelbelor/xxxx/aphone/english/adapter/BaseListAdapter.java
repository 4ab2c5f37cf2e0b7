/*
 * Gives ListView and GridView adapters a shared base: getView inflates the subclass layout, builds
 * a holder through createViewHolder, stores it in the row's tag and reuses it for recycled rows,
 * then calls bindViewHolder for every row shown. The base also keeps a single selected position,
 * -1 for none, which subclasses read and write directly.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表/网格适配器基类：每行由 getLayoutId 填充，ViewHolder 存在行的 tag 里复用；
 * selectedPosition 为单选位置，-1 表示未选
 */
public abstract class BaseListAdapter<VH extends BaseListAdapter.BaseViewHolder, T> extends BaseAdapter {

    protected Context context;
    /**
     * Kept across setData, so after the list shrinks it may point past the end; subclasses compare
     * it against position when binding.
     */
    protected int selectedPosition = -1;
    private List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View view);

    public abstract void bindViewHolder(VH holder, T item, int position, View view);

    /**
     * 换数据，选中位置不变
     */
    public void setData(List<T> data) {
        // The given list is kept as-is, not copied, so later changes to it show on the next
        // refresh; null becomes an empty list so getCount never fails.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 选中一项（不通知选择监听）
     */
    public void selectItem(int position) {
        // Skips the refresh when the position is already selected; nothing is reported to any
        // listener in either case.
        if (selectedPosition != position) {
            setSelectedPosition(position);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A new row gets its holder stored in the tag; a recycled row reuses that holder, so the
        // cast assumes every convertView came from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Binding runs on every call, recycled or new, so bindViewHolder must set every view state
        // it changes, for example both selected and normal colours.
        bindViewHolder(holder, getItem(position), position, convertView);
        return convertView;
    }

    /**
     * The constructor takes the row view but keeps nothing; subclasses do their own view lookups.
     */
    public static class BaseViewHolder {
        public BaseViewHolder(View view) {
        }
    }
}
