/*
 * Binds each ShareAccountInfo to a row showing the device name, a localized share-user label
 * followed by the email, and "IMEI:" with the encoding. The cancel button is registered as a child
 * click for the host to handle.
 */
package com.fennovel.circle.mvp.mine.sharemanage.adapter;

import android.content.Context;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.sharemanage.bean.ShareAccountInfo;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareAccountAdapter extends BaseQuickAdapter<ShareAccountInfo, BaseViewHolder> {
    /**
     * Used only to resolve the share-user label string.
     */
    private Context mContext;

    public ShareAccountAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareAccountInfo item) {
        helper.setText(R.id.tvNickName, item.getDeviceName())
                .setText(R.id.tvAccount, mContext.getString(R.string.share_user)+":"+item.getEmail())
        .setText(R.id.imei, "IMEI:" + item.getEncoding())
        .addOnClickListener(R.id.cancel);
    }
}
