/*
 * Renders the feedback device list in sections. Header rows show a FeedbackSection's header text.
 * Item rows show the device name from its UserDevice and register R.id.content for child clicks.
 */
package com.fennovel.circle.mvp.mine.feedback.adapter;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.feedback.bean.FeedbackSection;
import com.fennovel.circle.view.recycler.adapter.base.BaseSectionQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能：反馈页适配器
 */
public class FeedbackAdapter extends BaseSectionQuickAdapter<FeedbackSection, BaseViewHolder> {


    public FeedbackAdapter(int layoutResId, int sectionHeadResId, List<FeedbackSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, FeedbackSection item) {
        // Header rows carry only the header string, not a device.
        helper.setText(R.id.tvHeadTitle,item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackSection item) {
        helper.setText(R.id.tvDeviceName,item.t.getDeviceName())
                .addOnClickListener(R.id.content);

    }
}
