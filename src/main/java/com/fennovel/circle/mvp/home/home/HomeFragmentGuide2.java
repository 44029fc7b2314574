/*
 * Second page of the home screen's guide: it fills a device card (code, name and status label)
 * from the given UserDevice and, on its button, moves the fragment's guide controller to the page
 * at index 2.
 */
package com.fennovel.circle.mvp.home.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;

import skin.support.content.res.SkinCompatResources;

class HomeFragmentGuide2 extends RelativeGuide {

    final HomeFragment fragment;
    private final UserDevice device;

    HomeFragmentGuide2(HomeFragment fragment, int layout, int gravity, UserDevice device) {
        super(layout, gravity);

        this.fragment = fragment;
        this.device = device;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onLayoutInflated(View view) {
        TextView btnSkip = view.findViewById(R.id.bt);
        btnSkip.setOnClickListener(v -> fragment.controller.showPage(2));

        TextView status= view.findViewById(R.id.status);
        TextView imei =  view.findViewById(R.id.imei);
        // Plain string concatenation, so a null encoding type or encoding prints as "null", e.g.
        // "null:123".
        imei.setText(device.getEncodingType() + ":" + device.getEncoding());

        TextView name =  view.findViewById(R.id.name);
        name.setText(TextUtils.isEmpty(device.getDeviceName())?"":device.getDeviceName());
        // Stays 0 when the status is null, but the label is hidden then, so the colour is never
        // applied.
        int color =0;
        String showStatusName = "";
        if (device.getStatus() == null) {
            status.setVisibility(View.GONE);
        } else {
            // Status 0 takes the tvDeviceImei colour and any other value takes the online colour,
            // both read from the current skin.
            color = (device.getStatus() ==0?(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei)):(SkinCompatResources.getInstance().getColor(R.color.tvDeviceStatus_online)));
        }
        if (device.getStatusName() != null && device.getStatusName().trim().length() > 0) {
            showStatusName = device.getStatusName();
        }
        // The label shows only when the status is set and the status name is non-blank.
        if (device.getStatus() == null || device.getStatusName() == null || device.getStatusName().trim().length() == 0) {
            status.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setTextColor(color);

            // A status name of "Online" shows as "[Online]".
            status.setText("["+showStatusName+"]");
        }

    }

}
