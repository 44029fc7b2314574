/*
 * Fills message-list rows from MessageResult.MessgaeInfo. convert sets the device icon (remote URL
 * or skin fallback), toggles the checkbox and the right panel by edit mode, mirrors the item's
 * selection, and formats the creation time through a chain of fallbacks. Clicks on content and
 * ivDelete are registered so the base adapter's child-click callback receives them.
 */
package com.fennovel.circle.mvp.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.message.bean.MessageResult;
import com.talrator.player_lib.util.DateUtils;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MessageAdapter extends BaseQuickAdapter<MessageResult.MessgaeInfo, BaseViewHolder> {


    public MessageAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult.MessgaeInfo item) {
        Context context = helper.itemView.getContext();
        ImageView icon = helper.getView(R.id.ivDeviceIcon);
        // With a URL, Glide loads it and falls back to the skin's message_alarm drawable on error.
        // Without one, clear cancels any earlier load on this recycled view first, so it cannot
        // later replace the default icon.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Glide.with(context).load((item.getIconUrl())).apply(new RequestOptions().error(SkinCompatResources.getInstance().getDrawable(R.drawable.message_alarm))).into(icon);
        } else {
            Glide.with(context).clear(icon);
            icon.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.message_alarm));
        }
        CheckBox cbState = helper.getView(R.id.cbState);
        // The checkbox is disabled, so its checked state only reflects item.isSelect(), which is
        // reset on every bind because rows are recycled.
        cbState.setEnabled(false);
        LinearLayout ll = helper.getView(R.id.right);
        if (cbState != null) {
            // Edit mode 1 shows the checkbox and hides the right panel; any other mode does the
            // reverse.
            if (getEditMode() == 1) {
                cbState.setVisibility(View.VISIBLE);
                if (ll != null) {
                    ll.setVisibility(View.GONE);
                }
            } else {
                cbState.setVisibility(View.GONE);
                if (ll != null) {
                    ll.setVisibility(View.VISIBLE);
                }
            }
            if (item.isSelect()) {
                cbState.setChecked(true);
            } else {
                cbState.setChecked(false);
            }
        }

        // The first try parses createTime as milliseconds; a text date containing dashes or spaces
        // makes Long.parseLong throw and moves to the fallback. Title, content and both click
        // listeners are repeated in every branch, so all of them are set whichever step threw.
        try {
            //创建时间可能是毫秒时间戳，也可能是日期字符串
            helper.setText(R.id.tvMessageName, item.getTitle())
                    .setText(R.id.tvSmallName, item.getContent())
                    .setText(R.id.tvTime, com.talrator.player_lib.util.DateUtils.millis2String1(Long.parseLong(item.getCreateTime()), "yyyy-MM-dd HH:mm"))
                    .addOnClickListener(R.id.content)
                    .addOnClickListener(R.id.ivDelete);
        } catch (Exception e) {
            try {
                // In the China setting the raw string is shown. Otherwise it is converted to a
                // stamp and reformatted with seconds, and if that conversion throws, the raw
                // string is shown.
                if (JimiBaseSDK.isIsChina()) {
                    helper.setText(R.id.tvMessageName, item.getTitle())
                            .setText(R.id.tvSmallName, item.getContent())
                            .setText(R.id.tvTime, item.getCreateTime())
                            .addOnClickListener(R.id.content)
                            .addOnClickListener(R.id.ivDelete);
                } else {
                    helper.setText(R.id.tvMessageName, item.getTitle())
                            .setText(R.id.tvSmallName, item.getContent())
                            .setText(R.id.tvTime, com.talrator.player_lib.util.DateUtils.millis2String1(DateUtils.StringdateToStamp(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"))
                            .addOnClickListener(R.id.content)
                            .addOnClickListener(R.id.ivDelete);
                }
            } catch (Exception parseError) {
                helper.setText(R.id.tvMessageName, item.getTitle())
                        .setText(R.id.tvSmallName, item.getContent())
                        .setText(R.id.tvTime, item.getCreateTime())
                        .addOnClickListener(R.id.content)
                        .addOnClickListener(R.id.ivDelete);
            }
        }

    }

}
