/*
 * Pops up a full-screen list of AppInfo entries anchored at the bottom of the given view. Tapping
 * a row opens AboutSmallProgrameActivity and passes that entry's name and id as intent extras. The
 * popup, its RecyclerView and its listeners are created anew on each call. Every click handler
 * captures the same final popupWindow so it can dismiss the window. Tapping the root layout or the
 * cancel view also closes it.
 */
package com.fennovel.circle.rn.about.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.about.adapter.MarksAdapter;
import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;

import java.util.ArrayList;

public class ShowProgrameInfoWindow {
    public static void showProgrameInfo(final ArrayList<AppInfo> appInfos, View view, final Context context) {

        // Without an anchor view the popup cannot be shown, so nothing is created.
        if (view == null) return;

        // Only the first entry's id is checked; if it is empty the whole popup is skipped, and
        // later entries are not examined.
        if ("".equals(appInfos.get(0).getAppId())) return;

        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.marks_installed_picker_layout_samll_programe, null);

        // The last argument makes the window focusable, so it receives key input while shown.
        final PopupWindow popupWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setTouchable(true);
        // Outside touches do not dismiss the window; closing happens through the click handlers
        // set below.
        popupWindow.setOutsideTouchable(false);
        //设置动画
        popupWindow.setAnimationStyle(com.fennovel.circle.R.style.popwin_anim_style);
        //显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The list is filled after showAtLocation, so the adapter is attached to a window that is
        // already visible.
        RecyclerView recyclerView = (RecyclerView) mLayout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL, 0, 0, true));
        MarksAdapter marksAdapter = new MarksAdapter(R.layout.marks_installed_item_layout, appInfos);

        // setNewData gets the same list passed to the constructor, so the adapter shows appInfos
        // either way.
        marksAdapter.setNewData(appInfos);
        recyclerView.setAdapter(marksAdapter);

        marksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Log.d("hdyip", "onItemClick: ");
                Intent intent = new Intent(context, AboutSmallProgrameActivity.class);
                // position indexes appInfos directly, which matches the rows because the adapter
                // holds that same list.
                intent.putExtra("activity_nav_device_name", appInfos.get(position).getAppName());
                intent.putExtra("activity_nav_appid", appInfos.get(position).getAppId());
                context.startActivity(intent);
                // The window is closed only after the activity start has been requested, and only
                // if it is still showing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Because the window fills the screen, a tap on the root layout acts as the tap-away
        // close.
        mLayout.findViewById(R.id.ll_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //取消
        mLayout.findViewById(R.id.select_pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
