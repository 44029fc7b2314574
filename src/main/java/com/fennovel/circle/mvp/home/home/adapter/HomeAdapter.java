/*
 * Binds each user device to a swipe-menu row in the home device list. A row shows the name, the
 * encoding type and value, a bracketed status label in a skin-aware colour, share indicators and a
 * rounded icon loaded through Glide. All binding runs in devicesTudo, which convert calls for each
 * row. Taps on the content, delete, edit and share views are registered with the base adapter's
 * child-click mechanism rather than handled here, so the host decides what each one does.
 */
package com.fennovel.circle.mvp.home.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.view.easyswipemenulibrary.EasySwipeMenuLayout;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HomeAdapter extends BaseQuickAdapter<UserDevice, BaseViewHolder> {

    public HomeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserDevice device) {
        devicesTudo(holder,device);
    }


    /**
     * 设备列表
     *
     * @param holder
     * @param device
     */
    private void devicesTudo(BaseViewHolder holder, UserDevice device) {
       final Context context= holder.itemView.getContext();
        // Stays 0 when the status is null; the status text is then kept hidden.
        int status = 0;
        TextView textView = (TextView) holder.getView(R.id.tvDeviceName);
        textView.setText(TextUtils.isEmpty(device.getDeviceName()) ? "" : device.getDeviceName());

        TextView imeiView= (TextView) holder.getView(R.id.tvDeviceImei);
        // Type and value are joined by a colon: for example, type A and value 123 give "A:123". A
        // null part is printed as the text null.
        imeiView.setText(device.getEncodingType() + ":" + device.getEncoding());

        TextView statusTv=(TextView) holder.getView(R.id.tvDeviceStatus);
        EasySwipeMenuLayout menu= (EasySwipeMenuLayout) holder.getView(R.id.menuLay);
        // The listener is attached again on each bind and only logs an analytics event when the
        // swipe menu opens.
        menu.setMenuShowListener(new EasySwipeMenuLayout.MenuShowListener() {
            @Override
            public void show() {
                BuryingPointUtils.onEvent(context,"app_jmax_home_item_menu");
            }
        });
        // A null status hides the status text, and the visibility check on the status name below
        // keeps it hidden.
        if (device.getStatus() == null) {
            statusTv.setVisibility(View.GONE);
        } else if (device.getStatus() == 0) {//离线
            status =  SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei);
            textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceName));
            imeiView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei));
        } else {//其他都是在线
            status =  SkinCompatResources.getInstance().getColor(R.color.tvDeviceStatus_online);
            textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceName));
            imeiView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei));
        }
        String statusStr="";
        // statusStr takes the name only when it has non-whitespace content, so the label never
        // receives a blank name.
        if (device.getStatusName() != null && device.getStatusName().trim().length() > 0) {
            statusStr=device.getStatusName();
        }
        // The label is shown only when both the status and a non-blank name exist. For example,
        // the name Offline is shown as "[Offline]" in the colour chosen above.
        if (device.getStatus() == null || device.getStatusName()==null|| device.getStatusName().trim().length()==0){
            statusTv.setVisibility(View.GONE);
        }else  {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setTextColor(status);
            holder.setText(R.id.tvDeviceStatus,"["+statusStr+"]");
        }

        //  分享状态
        ImageView shareIv = (ImageView) holder.getView(R.id.ivShare);
        ImageView ivShareState = (ImageView) holder.getView(R.id.ivShareState);
        // The badge view is optional in the layout. When it is absent, neither view's visibility
        // is changed here, so shareIv keeps whatever state the layout or an earlier bind left.
        if (ivShareState!=null){
            // bindType 1 shows the shared badge and hides the share button. Any other bindType
            // hides the badge and shows the share button only when shareFlag is 1.
            if (device.getBindType() == 1) {
                ivShareState.setVisibility(View.VISIBLE);
                shareIv.setVisibility(View.GONE);
            } else {
                ivShareState.setVisibility(View.GONE);
                //  设备分享状态：1:可分享，其他:不可分享
                if (device.getShareFlag() == 1) {
                    shareIv.setVisibility(View.VISIBLE);
                } else {
                    shareIv.setVisibility(View.GONE);
                }
            }
        }

        ImageView ivIcon = (ImageView) holder.getView(R.id.ivDeviceIcon);
        // Glide renders the icon at 300x300 with 30-pixel rounded corners and shows the default
        // drawable while loading, on error, or when the model resolves to null.
        if (!TextUtils.isEmpty(device.getIconUrl()) ) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300)
                    .error(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default);
            Glide.with(context).load(device.getIconUrl()).apply(options).into(ivIcon);
        }else {
            // Clearing cancels any pending Glide load on this view first, so a late load started
            // for an earlier item cannot replace the default drawable.
            Glide.with(context).clear(ivIcon);
            ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }
        // These four ids are sent to the adapter's child-click listener, which tells them apart by
        // view id.
        holder.addOnClickListener(R.id.content)
                .addOnClickListener(R.id.ivDelete)
                .addOnClickListener(R.id.ivEdiit)
                .addOnClickListener(R.id.ivShare);
    }
}
