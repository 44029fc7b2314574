/*
 * Last page of the home screen's guide: it shows the same device card as the second page, plus the
 * device icon. Its button closes the guide and only then asks the presenter for the activity
 * status of the device's encoding. The status label follows the same rules as on the second page:
 * it shows only for a known status with a non-blank name, coloured by whether the status is 0.
 */
package com.fennovel.circle.mvp.home.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.home.presenter.HomeFragmentPresenter;

import skin.support.content.res.SkinCompatResources;

class HomeFragmentGuide3 extends RelativeGuide {

    final HomeFragment fragment;
    private final UserDevice device;

    HomeFragmentGuide3(HomeFragment fragment, int layout, int gravity, UserDevice device) {
        super(layout, gravity);

        this.fragment = fragment;
        this.device = device;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onLayoutInflated(View view) {
        TextView btnSkip = view.findViewById(R.id.bt);
        btnSkip.setOnClickListener(v -> {
            // remove() takes the whole guide off the screen, so the status request runs on the
            // plain home page.
            fragment.controller.remove();
            ((HomeFragmentPresenter) fragment.getPresenter()).getActivityStatus(device.getEncoding());
        });

        ImageView head = view.findViewById(R.id.head);
        if (!TextUtils.isEmpty(device.getIconUrl())) {
            // Glide loads the icon at 300x300 with 30px rounded corners, and shows the default
            // icon while loading, on error and when the URL turns out null.
            RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new RoundedCorners(30)).
                    override(300, 300).
                    error(R.drawable.icon_default).
                    fallback(R.drawable.icon_default).
                    placeholder(R.drawable.icon_default);
            RequestBuilder requestBuilder1 = Glide.with(fragment.requireContext()).load(device.getIconUrl()).apply(requestOptions1);
            requestBuilder1.into(head);
        } else {
            // Clearing first cancels any earlier Glide request on this view, so a late result
            // cannot overwrite the default icon set next.
            Glide.with(fragment.requireContext()).clear(head);
            head.setImageDrawable(fragment.requireContext().getResources().getDrawable(R.drawable.icon_default));
        }

        TextView status = view.findViewById(R.id.status);
        TextView imei =  view.findViewById(R.id.imei);
        // Code shown as "type:encoding"; a null part prints as "null".
        imei.setText(device.getEncodingType() + ":" + device.getEncoding());

        TextView name =  view.findViewById(R.id.name);
        name.setText(TextUtils.isEmpty(device.getDeviceName())?"":device.getDeviceName());
        int color =0;
        String showStatusName = "";
        if (device.getStatus() == null) {
            status.setVisibility(View.GONE);
        } else {
            // Status 0 gets the tvDeviceImei colour, every other value the online colour, both
            // from the active skin; with a null status the colour stays 0 and the label is hidden.
            color = (device.getStatus() ==0?(SkinCompatResources.getInstance().getColor(R.color.tvDeviceImei)):(SkinCompatResources.getInstance().getColor(R.color.tvDeviceStatus_online)));
        }
        if (device.getStatusName() != null && device.getStatusName().trim().length() > 0) {
            showStatusName = device.getStatusName();
        }
        // As on the previous page, only a known status with a non-blank status name makes the
        // status label visible.
        if (device.getStatus() == null || device.getStatusName() == null || device.getStatusName().trim().length() == 0) {
            status.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setTextColor(color);
            // A status name of "Offline" shows as "[Offline]".
            status.setText("["+showStatusName+"]");
        }
    }

}
