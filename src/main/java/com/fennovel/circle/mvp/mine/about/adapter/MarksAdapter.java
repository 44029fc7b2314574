/*
 * Adapts a list of AppInfo entries into rows of a recycler list, filling each row's name text from
 * the entry's app name and writing an empty string when that name is empty or null.
 */
package com.fennovel.circle.mvp.mine.about.adapter;

import android.text.TextUtils;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class MarksAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public MarksAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.tvAppName, TextUtils.isEmpty(item.getAppName()) ? "" : item.getAppName());
    }

}
