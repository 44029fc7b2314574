/*
 * Binds each UserDevice to a list row showing its name, an encoding-type:encoding line, a status
 * label and an icon. The label text and the colors of all three texts are chosen from the numeric
 * status. A non-blank status name from the data then replaces the label text. The label is hidden
 * when the status is null. Clicks on the content area and the delete button are registered on the
 * holder for the host to handle.
 */
package com.fennovel.circle.mvp.mine.sharemanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DeviceManageAdapter extends BaseQuickAdapter<UserDevice, BaseViewHolder> {

    public DeviceManageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDevice item) {
        devicesTudo(helper, item);
    }

    /**
     * Fills one row. deviceStatus and color start as an empty string and 0, and only the three
     * non-null status branches set them; for a null status they keep those values and the label
     * ends up hidden.
     */
    private void devicesTudo(BaseViewHolder viewHolder, UserDevice data) {
        Context context = viewHolder.itemView.getContext();
        String deviceStatus = "";
        int color = 0;
        TextView textView = viewHolder.getView(R.id.tvDeviceName);
        textView.setText(TextUtils.isEmpty(data.getDeviceName()) ? "" : data.getDeviceName());
        TextView textViewEncode = viewHolder.getView(R.id.tvDeviceImei);
        // Plain string concatenation, so type "IMEI" with encoding "123" shows "IMEI:123", and a
        // null part shows as the text "null".
        textViewEncode.setText(data.getEncodingType() + ":" +data.getEncoding());

        TextView tvDeviceStatus = viewHolder.getView(R.id.tvDeviceStatus);
        // The null test must come first because the later == comparisons unbox the status and
        // would throw on null.
        if(data.getStatus() == null){
            tvDeviceStatus.setVisibility(View.INVISIBLE);
            textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceName));
            textViewEncode.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei));
        }else if (data.getStatus() == 1) {
            //在线
            color = SkinCompatResources.getInstance().getColor(R.color.tvDeviceStatus_online);
            deviceStatus = context.getResources().getString(R.string.online);
            textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceName));
            textViewEncode.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei));
        } else if (data.getStatus() == 2) {
            //移动
            deviceStatus = context.getResources().getString(R.string.move);
            // The moving state reads its colors straight from the context's resources instead of
            // through SkinCompatResources, unlike the other branches.
            color = context.getResources().getColor(R.color.color_f99100);
            textView.setTextColor(context.getResources().getColor(R.color.color_2e2e2e));
            textViewEncode.setTextColor(context.getResources().getColor(R.color.color_ff8b8b8b));
        } else {
            //离线
            deviceStatus = context.getResources().getString(R.string.offline);
            // Any status other than null, 1 or 2 lands here and is shown as offline; for example,
            // 0 or 3 both display the offline string and color.
            color = SkinCompatResources.getInstance().getColor(R.color.tvDeviceStatus_off);
            textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceName));
            textViewEncode.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei));
        }
        // A non-blank name from the data overrides the localized text but keeps the color picked
        // above; status 1 with name "Charging" shows "Charging" in the online color.
        if (data.getStatusName() != null && data.getStatusName().trim().length() > 0) {
            //不为空使用返回的参数
            deviceStatus = data.getStatusName();
        }

        if (tvDeviceStatus != null) {
            tvDeviceStatus.setTextColor(color);
            viewHolder.setText(R.id.tvDeviceStatus, deviceStatus);
        }
        // Final visibility is GONE for a null status, replacing the INVISIBLE set earlier, and
        // VISIBLE otherwise, which also undoes a GONE left on a recycled row.
        if(data.getStatus() == null){
            tvDeviceStatus.setVisibility(View.GONE);
        }else {
            tvDeviceStatus.setVisibility(View.VISIBLE);
        }

        ImageView ivDeviceIcon = viewHolder.getView(R.id.ivDeviceIcon);
        // A failed load falls back to the default icon.
        if (!TextUtils.isEmpty(data.getIconUrl())) {
            Glide.with(context).load(data.getIconUrl())
                    .apply(new RequestOptions().error(R.drawable.icon_default)).into(ivDeviceIcon);
        } else {
            // Clearing cancels any load still pending for this recycled ImageView, so it cannot
            // overwrite the default icon set next.
            Glide.with(context).clear(ivDeviceIcon);
            ivDeviceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }
        // Registered again on every bind for the content area and the delete button.
        viewHolder.addOnClickListener(R.id.content)
                .addOnClickListener(R.id.ivDelete);
    }
}
