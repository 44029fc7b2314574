/*
 * Binds one Location per list row: a selection icon and label when the item is selected, a right
 * arrow unless LocationUtil.isSignalLocation(name) is true, and the name text in one of two
 * languages chosen by Constant.CHINA. Each view is bound only when getView finds it, so a layout
 * lacking one of them still binds the rest.
 */
package com.fennovel.circle.mvp.mine.system.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.utils.LocationUtil;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<Location, BaseViewHolder> {


    public LocationAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Location item) {
        Context context = helper.itemView.getContext();
        ImageView iv = helper.getView(R.id.ivState);
        if (null!=iv){
            if (item.isSelect()) {
                iv.setBackgroundResource(R.drawable.blue_select_icon);
            }else {
                // Clearing the background on unselected rows matters because row views are
                // recycled and may still carry the icon from an earlier item.
                iv.setBackground(null);
            }
        }
        TextView tvState = helper.getView(R.id.tvState);
        if (null!=tvState){
            if (item.isSelect()) {
                tvState.setText(context.getResources().getString(R.string.select_area));
            }else {
                // The empty text likewise clears a label left behind by a recycled row.
                tvState.setText("");
            }
            if (LocationUtil.isSignalLocation(item.getName())){
                tvState.setCompoundDrawables(null, null, null, null);
            }else {
                Drawable rightDrawable = null;
                rightDrawable = context.getResources().getDrawable(R.drawable.mine_arrow_icon);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                tvState.setCompoundDrawables(null, null, rightDrawable, null);
            }
        }
        TextView tvName = helper.getView(R.id.tvName);
        if (null!=tvName){
            if(Constant.CHINA == 2){
                tvName.setText(item.getName());
            }else{
                tvName.setText(item.getEnName());
            }
        }
    }
}
