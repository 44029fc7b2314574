/*
 * Shows a list of plain strings, one per row, as the text of a single TextView; the row layout
 * passed in must contain a view with id eamil.
 */
package com.fennovel.circle.mvp.home.home.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class EmailHintAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public EmailHintAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.eamil);
        textView.setText(item);
    }
}
