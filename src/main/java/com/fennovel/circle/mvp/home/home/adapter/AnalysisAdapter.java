/*
 * Binds each offline-reason entry to a list row. It sets the title and content text, picks an icon
 * by matching the reason code, and shows an action button only for the unknown-cause and
 * insufficient-traffic codes. A tap on that button records an analytics event and then forwards to
 * the ChildClick callback. The host must call setChildClick before taps can reach it; until then a
 * tap only logs the event.
 */
package com.fennovel.circle.mvp.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.home.home.bean.AnalysisBean;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class AnalysisAdapter extends BaseQuickAdapter<AnalysisBean.Reason, BaseViewHolder> {
    /**
     * Null until setChildClick is called, so the click handler checks it before each call.
     */
    private ChildClick childClick;

    public AnalysisAdapter(int layoutResId, @Nullable List<AnalysisBean.Reason> data) {
        super(layoutResId, data);

    }

    public void setChildClick(ChildClick childClick) {
        this.childClick = childClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalysisBean.Reason item) {
        ((TextView) helper.getView(R.id.title)).setText(item.offlineReasonTitle);
        ((TextView) helper.getView(R.id.value)).setText(item.offlineReasonContent);
        ImageView icon = helper.getView(R.id.icon);
        // A fresh listener is set on every bind and replaces the one left by the row's previous
        // item, so the code read at tap time is this item's. Codes other than the two handled do
        // nothing on tap, and the button is hidden for them anyway.
        helper.getView(R.id.bt).setOnClickListener(view -> {
            if ("UNKNOWN CAUSE".equals(item.offlineReasonCode)) {
                BuryingPointUtils.onEvent(mContext,"app_jmax_offline_analysis_zxkf");

                if (childClick!=null)childClick.contsct();
            } else if ("TRAFFIC NOT ENOUGH".equals(item.offlineReasonCode)) {
                BuryingPointUtils.onEvent(mContext,"app_jmax_offline_analysis_SIM_topup");

                if (childClick!=null)childClick.recharge();
            }
        });
        // The button is hidden before the code is matched so a row bound earlier to an actionable
        // reason does not keep its button; only the two actionable codes make it visible again.
        helper.getView(R.id.bt).setVisibility(View.GONE);
        // Codes are matched exactly and case-sensitively. An unmatched or null code leaves the
        // icon empty.
        icon.setImageDrawable(null);
        if ("UNKNOWN CAUSE".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_unknownn));
            // Example: code "UNKNOWN CAUSE" shows the button with the contact-us label, and a tap
            // on it calls childClick.contsct().
            helper.getView(R.id.bt).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.bt)).setText( mContext.getString(R.string.contact_us));
        } else if ("GSM GPS SIGNAL WEAK".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_signal));
        } else if ("GSM SIGNAL WEAK".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_gsm));
        } else if ("GPS SIGNAL WEAK".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_gps));
        } else if ("LOW BATTERY".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_battary_low));
        } else if ("TRAFFIC NOT ENOUGH".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_sim));
            helper.getView(R.id.bt).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.bt)).setText( mContext.getString(R.string.recharge));
        } else if ("UNKNOWN SIM CARD".equals(item.offlineReasonCode)) {
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.analysis_sim_unknownn));
        }
    }

    /**
     * Implemented by the host: contsct runs for the unknown-cause row and recharge for the
     * insufficient-traffic row.
     */
    public interface ChildClick {
        void contsct();

        void recharge();
    }
}
