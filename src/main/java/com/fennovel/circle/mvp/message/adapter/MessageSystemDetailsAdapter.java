/*
 * Supplies MessageSystemDetail items to BaseQuickAdapter with the given layout; convert writes
 * nothing, so every row shows its layout as inflated.
 */
package com.fennovel.circle.mvp.message.adapter;

import android.content.Context;

import com.fennovel.circle.mvp.message.bean.MessageSystemDetail;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageSystemDetailsAdapter extends BaseQuickAdapter<MessageSystemDetail, BaseViewHolder> {

    public MessageSystemDetailsAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageSystemDetail item) {

    }
}
