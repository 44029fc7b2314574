/*
 * Lists the devices shared with one account in a pull-to-refresh list, opens a device's web page
 * when its row is tapped, and removes a shared device after a confirm dialog. onCreate reads
 * shareUserId from the intent, builds the list and shows a rotating-image overlay; initPageHelper,
 * called while the list is built, requests the first load. The presenter returns the devices
 * through onGetShareDevicesSuccess, or reports a failure through onFail or onNetError; each of
 * these ends the refresh and hides the overlay. A delete goes through the presenter and comes back
 * through deleteDeviceSuccess, which sets hasDeleteDevice, and exit reports that flag to the
 * caller as the activity result.
 */
package com.fennovel.circle.mvp.mine.sharemanage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.utils.ToastUtils;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.h5.WebTestInputActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.sharemanage.adapter.DeviceManageAdapter;
import com.fennovel.circle.mvp.mine.sharemanage.contract.ShareDeviceManageContract;
import com.fennovel.circle.mvp.mine.sharemanage.presenter.ShareDeviceManagePresenter;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.IRotateRefreshHeaderView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceManageActivity extends MvpBaseActivity<ShareDeviceManageContract.View, ShareDeviceManagePresenter>
        implements ShareDeviceManageContract.View, PageHelper.onPageHelperListener {

    @BindView(R.id.tvBack)
    TextView tvBack;

    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    RelativeLayout refreshLayout;

    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Drives loading; reset followed by nextPage is the reload sequence used by the pull gesture,
     * the tap handlers and initPageHelper.
     */
    private PageHelper mPageHelper;
    private View notDataView;
    private View errorView;
    private BaseQuickAdapter shareDeviceAdapter;

    /**
     * Rows shown by the adapter; adapter positions are checked against its size before use, since
     * a reload can refill it at any time.
     */
    List<UserDevice> mUserDevices;

    /**
     * Account id used to load the shared devices and passed to deleteDevice; stays empty when the
     * intent carries no extras.
     */
    private String shareUserId = "";
    private Animation rotate_infinite;
    /**
     * Set only by deleteDeviceSuccess and never cleared, so a single delete makes exit return
     * RESULT_OK.
     */
    private boolean hasDeleteDevice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_manage_layout);
        // Binding must come before initView, which reads tvTitle, recyclerView and the other bound
        // views.
        ButterKnife.bind(this);


        if (getIntent().getExtras() != null) {
            shareUserId = getIntent().getExtras().getString("shareUserId");
        }

        // initView already issues the first request through initPageHelper; the overlay is shown
        // right after it.
        initView();
        startFirstLoadingAnimation();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.account_device_share));
        initRecyclerView();
    }

    /**
     * Covers the list with refreshLayout and a spinning image until a load result or failure calls
     * stopFirstLoadingAnimation.
     */
    private void startFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        rotate_infinite = AnimationUtils.loadAnimation(this, R.anim.view_recycler_rotate_infinite);
        iv_rotate.startAnimation(rotate_infinite);
    }

    private void stopFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.GONE);
        iv_rotate.clearAnimation();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14), false, false));
        // Inflated against the list's parent for layout params, but not attached, because the
        // adapter takes it as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_share_device_view, (ViewGroup) recyclerView.getParent(), false);

        // This view is handed to the adapter as its empty view below, so a tap reloads the list.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.hasNextPage();
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping this view reloads from the first page, the same way a pull-to-refresh does.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });

        // Must exist before initAdapter, which builds the adapter on this list.
        mUserDevices = new ArrayList<>();

        initAdapter();
        // The list starts empty, so the no-device view shows until the first result arrives.
        shareDeviceAdapter.setNewData(null);
        shareDeviceAdapter.setEmptyView(notDataView);
        initRefreshListener();
        // Comes last because it sends the first request, which needs the adapter and the refresh
        // listener already in place.
        initPageHelper();
    }

    private void initAdapter() {
        shareDeviceAdapter = new DeviceManageAdapter(R.layout.activity_share_device_item_view, mUserDevices);
        // Whole-row clicks do nothing; only the row's content and delete child views react.
        shareDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        shareDeviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.content:
                        // 点击设备
                        if (mUserDevices == null || position >= mUserDevices.size()) {
                            return;
                        }

                        // Both a missing and an empty app id lead to the failure toast below, and
                        // no page is opened.
                        UserDevice gpsDevice = mUserDevices.get(position);
                        // A missing or empty app id shows the failure toast.
                        if (gpsDevice.getAppId() == null || TextUtils.isEmpty("" + gpsDevice.getAppId())) {
                            ToastUtils.show(R.string.get_applet_info_fail);
                            return;
                        }

                        Intent i = new Intent();
                        // In local-test mode a manual-input page opens instead of the web page;
                        // both targets get the same extras.
                        if (Constant.getIsLocalTest()) {
                            i.setClass(ShareDeviceManageActivity.this, WebTestInputActivity.class);
                        } else {
                            i.setClass(ShareDeviceManageActivity.this, WebViewActivityV2.class);
                        }
                        String releaseUrl = gpsDevice.getReleaseUrl();
                        String testUrl = gpsDevice.getTestUrl();
                        // The release URL wins when present; for example, an empty releaseUrl with
                        // a set testUrl sends the testUrl.
                        i.putExtra("activity_nav_download_url", TextUtils.isEmpty(releaseUrl) ? testUrl : releaseUrl);
                        // Prefixing with "" turns each value into a String, so a null getter
                        // result arrives as the text "null" instead of a missing extra.
                        i.putExtra("activity_nav_appid", "" + gpsDevice.getAppId());
                        i.putExtra("activity_nav_productid", "" + gpsDevice.getProductId());
                        i.putExtra("encoding", "" + gpsDevice.getEncoding());
                        i.putExtra("activity_nav_title", "" + gpsDevice.getDeviceName());
                        i.putExtra("activity_nav_aeskey", "" + gpsDevice.getAesKey());
                        i.putExtra("activity_nav_test_version", "" + gpsDevice.getTestVersion());
                        i.putExtra("activity_nav_release_version", "" + gpsDevice.getReleaseVersion());
                        i.putExtra("activity_nav_device_name", "" + gpsDevice.getDeviceName());
                        i.putExtra("activity_nav_device_iconUrl", "" + gpsDevice.getIconUrl());
                        i.putExtra("activity_nav_device_status", "" + gpsDevice.getStatus());
                        i.putExtra("deviceType", "" + gpsDevice.getDeviceType());
                        // These extras skip the prefix, so their type follows each getter's
                        // declared type and a null value stays null.
                        i.putExtra("appType", gpsDevice.getAppType());
                        i.putExtra("isTemplateJm", false);
                        i.putExtra("templateImei", gpsDevice.getEncoding());
                        i.putExtra("encodingType", gpsDevice.getEncodingType());
                        i.putExtra("activity_nav_need_load_smallapp", true);
                        // If an instance of the target activity is already in the task, it is
                        // brought to the front instead of a new one being created.
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                        break;

                    case R.id.ivDelete:
                        if (mUserDevices == null || position >= mUserDevices.size())
                            return;

                        // The device values are read now, while the position still matches them;
                        // the dialog listener uses these captured copies later.
                        final String encoding = mUserDevices.get(position).getEncoding();
                        final String encodingType= mUserDevices.get(position).getEncodingType();
                        final String accountId = shareUserId;
                        CommonDialog commonDialog = new CommonDialog(ShareDeviceManageActivity.this).createDialog();
                        commonDialog.setContentText(getResources().getString(R.string.are_you_sure_to_delete_device))
                                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(View view) {
                                        // Only deleteDeviceSuccess sets hasDeleteDevice to true.
                                        // The position goes to the presenter and comes back
                                        // through deleteDeviceSuccess, which checks it against the
                                        // list size again before removing the row.
                                        getPresenter().deleteDevice(encoding,encodingType, accountId, position);
                                    }
                                })
                                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(View view) {
                                    }
                                })
                                .showDialog();


                        break;
                }
            }
        });

        shareDeviceAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(shareDeviceAdapter);
    }

    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(this));
        // Only a pull-down triggers work here; onLoadMore stays empty because load-more is
        // switched off below.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                Log.e("CSY", "doRefresh");
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // With load-more disabled, only page 1 is ever requested, and it carries the whole list.
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    private void initPageHelper() {
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        // reset and nextPage send the first load, which reaches onNextPage through the listener
        // registered above.
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    /**
     * Ends the pull animation only if a pull is running, so it can also follow loads started by
     * code rather than by a gesture.
     */
    private void setRefreshComplete() {
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        shareDeviceAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onNextPage(int page, int pageSize) {
        if (page == 1) {
            refreshData();
        } else {
            loadMoreData(page, pageSize);
        }
    }

    private void loadMoreData(int currentPage, int currentPageSize) {
        // 暂时没有加载更多，这里直接complete
        shareDeviceAdapter.loadMoreComplete();
    }

    /**
     * The whole list comes from one request; the answer arrives in onGetShareDevicesSuccess,
     * onFail or onNetError.
     */
    private void refreshData() {
        // 获取分享过来的设备
        getPresenter().getShareDevices(shareUserId);
    }

    @Override
    protected ShareDeviceManagePresenter createPresenter() {
        return new ShareDeviceManagePresenter();
    }

    @OnClick({R.id.tvBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                exit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    /**
     * Sets the result before finish, so the caller gets RESULT_OK after any delete and
     * RESULT_CANCELED otherwise, then plays the exit transition.
     */
    private void exit() {
        if (hasDeleteDevice) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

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
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner even when the screen closes before any load result has arrived.
        stopFirstLoadingAnimation();
    }

    @Override
    public void onFail() {
        // The rows keep their previous content; only the refresh, load-more and overlay states
        // end.
        setRefreshComplete();
        shareDeviceAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onNetError() {
        setRefreshComplete();
        shareDeviceAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void cancelAutoRefresh() {
    }

    @Override
    public void showAutoRefresh() {
    }

    @Override
    public void nothing() {

    }

    @Override
    public void onGetShareDevicesSuccess(List<UserDevice> dataList) {
        mUserDevices.clear();
        if (dataList != null) {
            mUserDevices.addAll(dataList);
            mPageHelper.pageDone(dataList.size());
            shareDeviceAdapter.setNewData(mUserDevices);
        }
        setRefreshComplete();
        shareDeviceAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void deleteDeviceSuccess(int position) {
        hasDeleteDevice = true;
        // 取消共享成功，处理页面
        if (position < mUserDevices.size()) {
            shareDeviceAdapter.remove(position);
            shareDeviceAdapter.disableLoadMoreIfNotFullPage();
        }

    }

    @Override
    public void showToast(String aMessage) {

    }
}
