/*
 * Binds the home fragment's weather header, banner, refreshable list, add-device area and two
 * untyped views into HomeFragment fields. Clicks on the weather layout and the add-device button
 * go to the fragment's one onClick. Only the source-view constructor exists, so the caller passes
 * the fragment's inflated root view rather than a window. unbind releases all seventeen fields and
 * both listeners, and must follow the binding exactly once.
 */
package com.fennovel.circle.mvp.home.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.fennovel.circle.R;
import com.fennovel.circle.view.banner.Banner;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Retained solely so unbind can remove the listener from this view.
     */
    private View weatherLayoutView;
    private View btnAddDeviceView;

    /**
     * Every lookup runs once here; the fields stay valid until unbind, after which the fragment
     * must not touch them.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // A missing id throws with this description, so every view listed here must be present in
        // the fragment layout.
        view = Utils.findRequiredView(source, R.id.weatherLayout, "field 'weatherLayout' and method 'onClick'");
        target.weatherLayout = Utils.castView(view, R.id.weatherLayout, "field 'weatherLayout'", RelativeLayout.class);
        weatherLayoutView = view;
        // The debounced listener drops a rapid second click, so one double tap does not enter
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tvWeather, "field 'tvWeather'", TextView.class);
        target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivWeatherIcon, "field 'ivWeatherIcon'", ImageView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvWeatherQuality = Utils.findRequiredViewAsType(source, R.id.tvWeatherQuality, "field 'tvWeatherQuality'", TextView.class);
        target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnAddDevice, "field 'btnAddDevice' and method 'onClick'");
        target.btnAddDevice = Utils.castView(view, R.id.btnAddDevice, "field 'btnAddDevice'", ImageView.class);
        btnAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.topBanner = Utils.findRequiredViewAsType(source, R.id.topBanner, "field 'topBanner'", Banner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", AppBarLayout.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.addLayout, "field 'addLayout'", RelativeLayout.class);
        target.tvDevice1 = Utils.findRequiredViewAsType(source, R.id.tvDevice1, "field 'tvDevice1'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // These two are bound as plain View with no cast, so any view type at R.id.view and
        // R.id.view3 is accepted.
        target.guide2View = Utils.findRequiredView(source, R.id.view, "field 'guide2View'");
        target.guide3View = Utils.findRequiredView(source, R.id.view3, "field 'guide3View'");
        target.recycleTitle = Utils.findRequiredViewAsType(source, R.id.recycleTitle, "field 'recycleTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target first makes a second unbind fail here instead of calling
        // setOnClickListener on the already nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weatherLayout = null;
        target.tvWeather = null;
        target.ivWeatherIcon = null;
        target.tvCity = null;
        target.tvWeatherQuality = null;
        target.tvHumidity = null;
        target.btnAddDevice = null;
        target.topBanner = null;
        target.recyclerView = null;
        target.easyRefreshLayout = null;
        target.topLayout = null;
        target.addLayout = null;
        target.tvDevice1 = null;
        target.llTitle = null;
        target.guide2View = null;
        target.guide3View = null;
        target.recycleTitle = null;

        // Listeners are removed through the retained views because the target's fields were nulled
        // above and can no longer reach them.
        weatherLayoutView.setOnClickListener(null);
        weatherLayoutView = null;
        btnAddDeviceView.setOnClickListener(null);
        btnAddDeviceView = null;
    }
}
