/*
 * Binds each value-added service to a list row, showing its name in a text view and loading its
 * icon into an image view through ImageLoadUtils.
 */
package com.fennovel.circle.mvp.mine.mine.adapter;

import android.widget.ImageView;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.mine.bean.ValueAddServiceBean;
import com.fennovel.circle.utils.ImageLoadUtils;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

public class ValueAddServiceAdapter extends BaseQuickAdapter<ValueAddServiceBean, BaseViewHolder> {
    public ValueAddServiceAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ValueAddServiceBean valueAddServiceBean) {
         baseViewHolder.setText(R.id.tvCallProtect, valueAddServiceBean.getServiceName());
        // mContext is the adapter's inherited context. The row layout must hold an ImageView with
        // id img, or the cast fails.
        ImageLoadUtils.loadImageView(mContext, valueAddServiceBean.getServiceIcon(), (ImageView) baseViewHolder.getView(R.id.img));
    }
}
