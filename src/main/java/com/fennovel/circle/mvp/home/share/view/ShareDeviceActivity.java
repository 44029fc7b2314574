/*
 * Lets the user pick devices from a three-column grid and share them. On start it asks the
 * presenter for the shareable list, preselecting the device whose id came in the launch intent;
 * taps toggle single devices and the header icon toggles all of them. Commit collects the selected
 * ids and asks for a share code. When the code arrives, builds outside China copy a link directly,
 * while builds in China offer WeChat, QQ, Facebook or link. The copied-link dialog and the back
 * key both end the activity.
 */
package com.fennovel.circle.mvp.home.share.view;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.share.contract.ShareDeviceContract;
import com.fennovel.circle.mvp.home.share.presenter.ShareDevicePresenter;
import com.fennovel.circle.mvp.mine.sharemanage.adapter.ShareDevicesAdapter;
import com.fennovel.circle.view.dialog.DialogForShare;
import com.fennovel.circle.zscan.core.DensityUtils;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceActivity extends MvpBaseActivity<ShareDeviceContract.View, ShareDevicePresenter> implements ShareDeviceContract.View {
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvSelectAll)
    ImageView tvSelectAll;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.layoutEmpty)
    LinearLayout layoutEmpty;
    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;
    @BindView(R.id.root)
    RelativeLayout root;

    /**
     * Adapter over mUserDevices; item taps flip the selection on that same list.
     */
    private ShareDevicesAdapter adapter;
    /**
     * Starts empty and is refilled in place by onShareDeviceListSuccess, so the list given to the
     * adapter in initAdapter stays the same object.
     */
    private List<UserDevice> mUserDevices = new ArrayList<>();
    /**
     * Device id from the launch intent; null when the extra is absent, in which case no device is
     * preselected.
     */
    private String choseDevicesID = "";

    /**
     * Which way the next select-all tap goes: false selects every device, true clears them.
     */
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The empty layout shows until the list arrives; the adapter is built before the request
        // so onShareDeviceListSuccess can refresh it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        choseDevicesID = getIntent().getStringExtra("activity_nav_productid");
        showEmptyLayout();
        initRecyclerView();
        initAdapter();
        getPresenter().getShareDeviceList();
    }

    private void initAdapter() {
        adapter = new ShareDevicesAdapter(ShareDeviceActivity.this, mUserDevices);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShareDevicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the tapped device and redraws only that cell before updating the header
                // icon.
                if (mUserDevices != null) {
                    mUserDevices.get(position).setSelect(!mUserDevices.get(position).isSelect());
                    adapter.notifyItemChanged(position);
                    // After a select, the loop sets the all-selected icon while devices are
                    // selected and stops at the first unselected one with the normal icon; e.g.
                    // with three devices all selected the icon ends as all-selected, but if the
                    // second is unselected it ends as normal.
                    if (mUserDevices.get(position).isSelect()) {
                        for (UserDevice sd : mUserDevices) {
                            if (!sd.isSelect()) {
                                tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, R.drawable.navi_select_normal));
                                break;
                            } else {
                                tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, R.drawable.navi_select_all));
                            }
                        }
                    } else {
                        // Deselecting any device means not all are selected.
                        tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, R.drawable.navi_select_normal));
                    }
                    // Select-all then acts on what the list now shows: all selected -> clear all.
                    isSelectAll = true;
                    for (UserDevice sd : mUserDevices) {
                        if (!sd.isSelect()) {
                            isSelectAll = false;
                            break;
                        }
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @OnClick({R.id.tvBack, R.id.tvSelectAll, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                exit();
                break;
            case R.id.tvSelectAll:
                selectAll();
                break;
            case R.id.btn_commit:
                // Gathers the ids of selected devices in list order; with none selected a toast is
                // shown and no request is made.
                if (mUserDevices != null) {
                    List<String> dctList = new ArrayList<>();
                    for (int i = 0; i < mUserDevices.size(); i++) {
                        if (mUserDevices.get(i).isSelect()) {
                            dctList.add(mUserDevices.get(i).getDeviceId());
                        }
                    }
                    if (dctList.size() == 0) {
                        Toast.makeText(this, this.getResources().getString(R.string.please_select_share_device), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getPresenter().getShareNo(dctList);
                }
                break;
        }
    }

    /**
     * Reports RESULT_CANCELED to the caller, then finishes with the exit animation.
     */
    private void exit() {
        setResult(RESULT_CANCELED);
        finish();
        AnimationUtil.animationRunOut(this);
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void showToast(String text) {

    }

    /**
     * The activity passes itself as the context, which the presenter's Facebook share casts to
     * Activity.
     */
    @Override
    protected ShareDevicePresenter createPresenter() {
        return new ShareDevicePresenter(this);
    }

    @Override
    public void onFail() {
        updataLayout();
    }

    /**
     * Refreshes the empty or content layout from the current list and shows a request-failure
     * toast.
     */
    @Override
    public void onNetError() {
        updataLayout();
        Toast.makeText(ShareDeviceActivity.this, this.getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareDeviceListSuccess(List<UserDevice> mUserDevices) {
        // Replaces the contents rather than the list object, then marks the device matching
        // choseDevicesID as selected before refreshing layout and grid.
        if (this.mUserDevices == null) {
            this.mUserDevices = new ArrayList<>();
        }
        this.mUserDevices.clear();
        this.mUserDevices.addAll(mUserDevices);
        for (UserDevice sd : this.mUserDevices) {
            if (sd.getDeviceId().equals(choseDevicesID)) {
                sd.setSelect(true);
            }
        }
        isSelectAll = !this.mUserDevices.isEmpty();
        for (UserDevice sd : this.mUserDevices) {
            if (!sd.isSelect()) {
                isSelectAll = false;
                break;
            }
        }
        tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, isSelectAll ? R.drawable.navi_select_all : R.drawable.navi_select_normal));
        updataLayout();
        adapter.notifyDataSetChanged();
    }

    /**
     * Outside China the code goes straight to link sharing; in China a DialogForShare offers four
     * channels, and each choice logs a home_share analytics event before calling the presenter.
     */
    @Override
    public void onGetShareNoSuccess(String shareCode) {
        if (!JimiBaseSDK.isIsChina()) {
            MobclickAgent.onEvent(this,"home_share" ,"Link");
            getPresenter().shareLink(shareCode);
        } else {
            new DialogForShare(this).createDialog("")
                    .setOnDialogButtonClickListener(new DialogForShare.OnDialogButtonClickListener() {
                        @Override
                        public void onShareWX() {
                            // WeChat and QQ shares are posted to the UI thread; Facebook and link
                            // are called directly from the dialog callback.
                            ShareDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MobclickAgent.onEvent(ShareDeviceActivity.this,"home_share" ,"微信");
                                    getPresenter().shareWX(shareCode);
                                }
                            });

                        }

                        @Override
                        public void onShareQQ() {
                            ShareDeviceActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MobclickAgent.onEvent(ShareDeviceActivity.this,"home_share" ,"QQ");
                                    getPresenter().shareQQ(shareCode);
                                }
                            });
                        }

                        @Override
                        public void onShareFaceBook() {
                            MobclickAgent.onEvent(ShareDeviceActivity.this,"home_share" ,"FaceBook");
                            getPresenter().shareFaceBook(shareCode);
                        }

                        @Override
                        public void onShareLink() {
                            MobclickAgent.onEvent(ShareDeviceActivity.this,"home_share" ,"Link");
                            getPresenter().shareLink(shareCode);
                        }

                        @Override
                        public void onClose() {

                        }
                    }).showDialog();
        }
    }

    @Override
    public void wxNotInstalled() {
        Toast.makeText(ShareDeviceActivity.this, getString(R.string.No_WeChat_client_detected), Toast.LENGTH_SHORT).show();
    }


    /**
     * Logs the QQ event and asks the Tencent SDK to share the prepared Bundle from this activity.
     */
    @Override
    public void shareToQQ(Tencent tencent, Bundle bundle) {
        MobclickAgent.onEvent(ShareDeviceActivity.this,"home_share" ,"QQ");
        tencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows the copied URL in a dialog whose close button dismisses it and finishes the activity.
     */
    @Override
    public void shareLinkSuccess(String url) {
        Dialog dialog = new Dialog(this, R.style.MyDialogImageCode);
        dialog.setContentView(R.layout.popup_copy_success);
        TextView textView = (TextView) dialog.findViewById(R.id.url);
        textView.setText(url);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareDeviceActivity.this.finish();
            }
        });
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        // The width is set after show() and equals the screen width less
        // DensityUtils.dip2px(100.0F); e.g. if that returns 300 on a 1080-pixel-wide screen, the
        // dialog is 780 pixels wide.
        lp.width = point.x - DensityUtils.dip2px(100.0F);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * The select-all icon is INVISIBLE rather than GONE, so it keeps its space in the header.
     */
    private void showEmptyLayout() {
        layoutEmpty.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.INVISIBLE);
    }

    private void showContentLayout() {
        layoutEmpty.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        tvSelectAll.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty layout for a null or empty list and the content layout otherwise.
     */
    private void updataLayout() {
        if (mUserDevices == null || mUserDevices.size() == 0) {
            showEmptyLayout();
        } else {
            showContentLayout();
        }
    }

    /**
     * Applies the state stored in isSelectAll to every device, sets the header icon to match, then
     * flips the flag and redraws the whole grid.
     */
    private void selectAll() {
        if (mUserDevices != null) {
            for (int i = 0; i < mUserDevices.size(); i++) {
                if (!isSelectAll) {
                    mUserDevices.get(i).setSelect(true);
                } else {
                    mUserDevices.get(i).setSelect(false);
                }
            }

            if (!isSelectAll) {
                tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, R.drawable.navi_select_all));
            } else {
                tvSelectAll.setImageDrawable(ContextCompat.getDrawable(ShareDeviceActivity.this, R.drawable.navi_select_normal));
            }
            isSelectAll = !isSelectAll;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The back key takes the same exit path as tvBack and is consumed; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
