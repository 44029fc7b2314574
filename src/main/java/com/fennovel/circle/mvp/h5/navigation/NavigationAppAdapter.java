/*
 * Backs a list view of map apps, showing each MapAppEntity's name in a row inflated from a layout.
 * Rows are reused through a ViewHolder kept as the view's tag. setData replaces the whole list and
 * asks the view to redraw.
 */
package com.fennovel.circle.mvp.h5.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovel.circle.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationAppAdapter extends BaseAdapter {
    private Context mContext;
    private List<MapAppEntity> mDatas = new ArrayList<>();

    public NavigationAppAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<MapAppEntity> datas) {
        // The list is kept by reference, so later changes to it show after the next notify call;
        // passing null makes getCount throw.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes from the start, matching the order shown by getView.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so the same entry can get a different id after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;

        // A recycled convertView already carries its ViewHolder as its tag, so findViewById runs
        // only once for each row view that is created.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mapui_map_list_item_layout, null);
            holder.mName = (TextView) view.findViewById(R.id.map_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.mName.setText(mDatas.get(position).name);
        return view;
    }

    class ViewHolder {
        TextView mName;
    }
}
