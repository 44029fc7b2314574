/*
 * Shows a pick list of provinces with a header row for the device's current location, then saves
 * the chosen location through LocationShowPresenter. On creation, the recycler setup starts the
 * province request through PageHelper while a spinner overlay runs and the presenter begins
 * locating. Presenter callbacks fill the list, mark the saved entry as selected, and stop the
 * spinner on both success and failure. Tapping an entry either submits it directly or opens
 * LocationSetActivity for a city, and that activity's result is written back into systemInfo and
 * the selection marks. A successful save posts an EventBus event and returns to SystemSetActivity
 * or MainActivity, while back returns systemInfo as this activity's result.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.mine.system.adapter.LocationAdapter;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.LocationShowContract;
import com.fennovel.circle.mvp.mine.system.presenter.LocationShowPresenter;
import com.fennovel.circle.utils.LocationUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.IRotateRefreshHeaderView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view and as the PageHelper listener, so onNextPage is where paging
 * turns into presenter requests.
 */
public class LocationShowActivity extends MvpBaseActivity<LocationShowContract.View, LocationShowPresenter> implements LocationShowContract.View, PageHelper.onPageHelperListener {

    /**
     * Set up in initPageHelper and driven again by every pull-to-refresh through reset() followed
     * by nextPage().
     */
    private PageHelper mPageHelper;
    private View recyclerViewTopLayout;

    /**
     * The adapter is built over this list, which is cleared and refilled in place, and item clicks
     * read it by the click position.
     */
    private List<Location> mLocationInfos;
    private BaseQuickAdapter locationAdapter;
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
    //首次进入加载动画
    private Animation rotate_infinite;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    TextView tvCurrentLocation;
    TextView title1, title2;
    /**
     * Read from the "SystemInfo" extra and may be null. It is updated from LocationSetActivity's
     * result and sent back by doBack.
     */
    private SystemConfigResult.SystemInfo systemInfo;
    /**
     * Stays null until doLocationSuccess runs. The header tap checks it to decide between locating
     * again and submitting the fix.
     */
    private JimiMapAddress currentAddress = null;
    //是否从SystemSetActivity跳转过来的
    private boolean isFromSystemAct = false;

    private Bundle extras;

    //是否是国内版本
    private boolean isCountry = false;
    //中国省级行政编码
    private String code = "100000";

    /**
     * These request codes are matched in onActivityResult. Each case there handles the return from
     * the screen started with that code.
     */
    public static final int REQUEST_SETTING = 1;
    public static final int REQUEST_LOCATION_SET = 100;
    public static final int REQUEST_GPS_OPEN = 102;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_show);
        // Views must be bound before initView, which uses them, and before
        // startFirstLoadingAnimation, which touches refreshLayout and iv_rotate.
        ButterKnife.bind(this);
        initData();
        initView();

        // The spinner starts after initView, whose page helper setup has already issued the first
        // list request, and it is stopped by either list callback.
        startFirstLoadingAnimation();
        getPresenter().doLocation();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.area));
        initRecyclerView();

    }

    /**
     * 开始首次加载动画
     */
    private void startFirstLoadingAnimation() {
        // The overlay covers the list until onGetLocationListSuccess or onGetLocationListFail
        // calls stopFirstLoadingAnimation.
        refreshLayout.setVisibility(View.VISIBLE);
        rotate_infinite = AnimationUtils.loadAnimation(LocationShowActivity.this, R.anim.view_recycler_rotate_infinite);
        iv_rotate.startAnimation(rotate_infinite);
    }

    private void stopFirstLoadingAnimation() {
        // Also called from onDestroy, so the infinite rotation is cleared even if no list result
        // ever arrives.
        refreshLayout.setVisibility(View.GONE);
        iv_rotate.clearAnimation();
    }

    private void initData() {
        extras = getIntent().getExtras();
        // Without extras the defaults stay in place: systemInfo null, both flags false, and code
        // "100000".
        if (extras != null) {
            systemInfo = (SystemConfigResult.SystemInfo) extras.getSerializable("SystemInfo");
            isFromSystemAct = extras.getBoolean("isFromSystemAct");
            isCountry = extras.getBoolean("isCountry");
            code = extras.getString("code", "100000");
        }
        Log.i("initData", "code:" + code);
    }

    private boolean shouldLocation() {
        return (systemInfo == null || systemInfo.getProvince() == null || systemInfo.getProvinceCode() == null
                || systemInfo.getRegion() == null || systemInfo.getRegionCode() == null);
    }

    @OnClick(R.id.tvBack)
    public void onClick(View view) {
        // One handler serves the bound click, so the view ID is checked before acting.
        int i = view.getId();
        if (i == R.id.tvBack) {
            doBack();
        }
    }

    /**
     * 设置recycleView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14), false, true));
        // The list must exist before initAdapter, which hands this same instance to
        // LocationAdapter.
        mLocationInfos = new ArrayList<>();
        initAdapter();
        // The adapter starts with no data until the first province list arrives.
        locationAdapter.setNewData(null);
        closeAppBarScrollFlag();
        initRefreshListener();
        // Paging is set up last, after the adapter and refresh listener exist, because it starts
        // the first data request.
        initPageHelper();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        locationAdapter = new LocationAdapter(R.layout.activity_location_show_item_view, mLocationInfos);


        //  recycleview 头布局
        recyclerViewTopLayout = getLayoutInflater().inflate(R.layout.recyclerview_top_location_show_layout, (ViewGroup) recyclerView.getParent(), false);
        // The header is inflated against the recycler's parent for layout parameters but not
        // attached, so that the adapter can add it as a header view.
        tvCurrentLocation = recyclerViewTopLayout.findViewById(R.id.tvCurrentLocation);
        tvCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fix yet, a tap retries locating. Once a fix exists, the tap submits
                // province and city with an empty province code and pos -1, which
                // onSetLocationSuccess treats as "no list row to mark".
                if (currentAddress == null) {
                    getPresenter().doLocation();
                } else {
                    getPresenter().setLocation(currentAddress.province, "", currentAddress.city, currentAddress.cityCode, -1);
                }
            }
        });
        title1 = recyclerViewTopLayout.findViewById(R.id.title1);
        title2 = recyclerViewTopLayout.findViewById(R.id.title2);

        locationAdapter.addHeaderView(recyclerViewTopLayout);

        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {


                // Otherwise the tapped province is handed to LocationSetActivity together with the
                // saved city, and its result comes back in onActivityResult under
                // REQUEST_LOCATION_SET.
                if (LocationUtil.isSignalLocation(mLocationInfos.get(pos).getName())) {    //只有一级菜单时，既是省级菜单也是市级菜单
                    String provinceName = mLocationInfos == null ? "" : mLocationInfos.get(pos).getName();
                    String provinceCode = mLocationInfos == null ? "" : mLocationInfos.get(pos).getCode();
                    getPresenter().setLocation(provinceName, provinceCode, provinceName, provinceCode, pos);
                } else {
                    //位置选择
                    Bundle bundle = new Bundle();
                    bundle.putString("provinceCode", mLocationInfos == null ? "" : mLocationInfos.get(pos).getCode());
                    bundle.putString("provinceName", mLocationInfos == null ? "" : mLocationInfos.get(pos).getName());
                    // The city values come from systemInfo rather than the tapped entry, and they
                    // are empty strings when systemInfo is null.
                    bundle.putString("cityCode", systemInfo == null ? "" : systemInfo.getRegionCode());
                    bundle.putString("cityName", systemInfo == null ? "" : systemInfo.getRegion());
                    bundle.putString("country", mLocationInfos == null ? "" : mLocationInfos.get(pos).getCountry());
                    bundle.putString("countryCode", mLocationInfos == null ? "" : mLocationInfos.get(pos).getCountryCode());
                    bundle.putBoolean("isFromSystemAct", isFromSystemAct);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(LocationShowActivity.this, LocationSetActivity.class);
                    // REORDER_TO_FRONT brings an existing LocationSetActivity instance in the task
                    // to the front instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, REQUEST_LOCATION_SET);
                    AnimationUtil.animationRunIn(LocationShowActivity.this);

                }
            }
        });
        // The adapter is attached to the recycler both through bindToRecyclerView and through
        // setAdapter.
        locationAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(locationAdapter);

    }

    /**
     * 下拉刷新监听
     */
    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(LocationShowActivity.this));
        // Only pull-to-refresh is used. onLoadMore is empty and load-more is switched off with
        // LoadModel.NONE.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                Log.e("CSY", "doRefresh");
                // Reset then nextPage repeats the initial paging sequence, so a pull reloads the
                // whole list through onNextPage.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }


    /**
     * 分页
     */
    private void initPageHelper() {
        mPageHelper = new PageHelper(1, 10);
        // The listener is registered before reset and nextPage so that the first page request
        // reaches onNextPage here.
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }


    /**
     * 获取数据
     *
     * @param current   当前页
     * @param totalPage 总共页
     */
    @Override
    public void onNextPage(int current, int totalPage) {
        // Page 1 means a full reload of the province list, and any later page goes to
        // loadMoreData.
        if (current == 1) {
            refreshData();
        } else {
            loadMoreData(current, totalPage);
        }
    }


    private void loadMoreData(int current, int totalPage) {
    }

    private void refreshData() {
        // Constant.CHINA selects which parent code is sent: "100000" when it equals 2, otherwise
        // "800000".
        if (Constant.CHINA == 2) {
            getPresenter().getProvinceList("100000");
        } else {
            getPresenter().getProvinceList("800000");
        }
    }

    private void closeAppBarScrollFlag() {
    }

    private void openAppBarScrollFlag() {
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
    public void showToast(String msg) {

    }

    @Override
    public void nothing() {
    }

    @Override
    public void cancelAutoRefresh() {
    }

    @Override
    public void showAutoRefresh() {
    }

    @Override
    protected LocationShowPresenter createPresenter() {
        // The presenter receives this activity as its view, and every callback below is invoked by
        // it.
        return new LocationShowPresenter(this);
    }


    @Override
    public void doLocationSuccess(JimiMapAddress address) {
        // Storing the fix lets later header taps submit it directly instead of locating again.
        currentAddress = address;
        tvCurrentLocation.setText(address.province + "    " + address.city);
    }

    @Override
    public void onGetLocationPermissionFail() {
        // Shown in the header row when location cannot be obtained. REQUEST_SETTING's denied
        // branch shows the same text.
        tvCurrentLocation.setText(getResources().getString(R.string.get_location_fail));
    }

    @Override
    public void onGetLocationPermissionNotAskRequest(String content) {
        // The dialog text is built from string resources, and the content argument is not read.
        String str = String.format(getResources().getString(R.string.request_permission), getResources().getString(R.string.location_permission));
        new CommonDialog(LocationShowActivity.this).createDialog()
                .setContentText(str)
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        // Opens the settings app's application list through its public action.
                        // Returning from it re-requests the permission under REQUEST_SETTING.
                        startActivityForResult(localIntent, REQUEST_SETTING);
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        // Declining finishes directly, bypassing doBack, so no result is set for
                        // the caller.
                        LocationShowActivity.this.finish();
                    }
                })
                .showDialog();
    }

    @Override
    public void gpsAlreadyClose() {
        new CommonDialog(LocationShowActivity.this).createDialog()
                .setContentText(getResources().getString(R.string.locationNotifyMsg))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        // After the user returns from location source settings, REQUEST_GPS_OPEN
                        // asks the presenter to request permission again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_GPS_OPEN);
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }
                })
                .showDialog();
    }

    @Override
    public void onGetLocationListSuccess(List<Location> dataInfos) {
        // Clearing first makes an empty or null response leave no stale rows in the backing list.
        mLocationInfos.clear();
        if (dataInfos != null && dataInfos.size() > 0) {
            title2.setVisibility(View.VISIBLE);
            mLocationInfos.addAll(dataInfos);
            //根据上次保存的区域名称设置被选中的状态
            if (systemInfo != null && systemInfo.getProvince() != null && systemInfo.getRegion() != null) {
                for (int i = 0; i < mLocationInfos.size(); i++) {
                    if (mLocationInfos.get(i).getName().equals(systemInfo.getProvince()) || mLocationInfos.get(i).getName().equals(systemInfo.getRegion())) {
                        mLocationInfos.get(i).setSelect(true);
                    } else {
                        mLocationInfos.get(i).setSelect(false);
                    }
                }
            }
            // PageHelper is told how many items this page returned.
            mPageHelper.pageDone(dataInfos.size());
            locationAdapter.setNewData(mLocationInfos);
        } else {
            title2.setVisibility(View.GONE);
        }
        // These steps run for both empty and non-empty results, so the refresh indicator and
        // spinner always stop once a response arrives.
        checkAppBarScrollState();
        setRefreshComplete();
        locationAdapter.loadMoreComplete();
        locationAdapter.notifyDataSetChanged();
        stopFirstLoadingAnimation();


    }

    @Override
    public void onGetLocationListFail() {
        // The list is blanked only when nothing is loaded yet; after a failed refresh any existing
        // rows stay visible.
        if (mLocationInfos != null && mLocationInfos.size() == 0) {//页面第一次加载则无任何视图时显示
            title2.setVisibility(View.GONE);
            
            locationAdapter.setNewData(null);
            checkAppBarScrollState();
        }
        setRefreshComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onSetLocationSuccess(String cityName, String cityCode, int pos) {

        // Records an analytics event for every successful location change.
        MobclickAgent.onEvent(LocationShowActivity.this, "weather_location", "weather_location");
        // The header path passes -1, so no row is re-marked. For a list position, only that row is
        // selected.
        if (pos >= 0) {
            for (int i = 0; i < mLocationInfos.size(); i++) {
                if (i == pos) {//被选中
                    mLocationInfos.get(i).setSelect(true);
                } else {//不被选中
                    mLocationInfos.get(i).setSelect(false);
                }
            }
            locationAdapter.setNewData(mLocationInfos);
            setRefreshComplete();
            locationAdapter.loadMoreComplete();
        }
        //发送event，通知位置已更新
        EventBusModel<String> eventModel = new EventBusModel<>();
        eventModel.tag = "updata_location";
        // Subscribers receive the city code, not the city name, under the tag "updata_location".
        eventModel.data = cityCode;
        EventBus.getDefault().post(eventModel);

        Intent intent = new Intent();
        // Both targets use CLEAR_TOP, so activities above the target in the task are removed. This
        // activity then finishes with the exit animation.
        if (isFromSystemAct) {
            intent.setClass(LocationShowActivity.this, SystemSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setClass(LocationShowActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);

        finish();
        AnimationUtil.animationRunOut(this);
    }

    /**
     * 设置刷新和加载更多完毕
     */
    private void setRefreshComplete() {
        // Completion is signalled only while a pull is in progress, so calls after the initial
        // load do not touch the refresh header.
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        locationAdapter.disableLoadMoreIfNotFullPage();
    }

    private void checkAppBarScrollState() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled case returns, and only unknown request codes reach the default break.
        switch (requestCode) {
            case REQUEST_LOCATION_SET: {
                // A cancelled or empty result leaves systemInfo and the selection marks unchanged.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {

                    Bundle bundle = data.getExtras();
                    String cityName = bundle.getString("cityName");
                    String cityCode = bundle.getString("cityCode");
                    String provinceName = bundle.getString("provinceName");
                    String provinceCode = bundle.getString("provinceCode");
                    // With no systemInfo, the list marks are still updated but nothing is stored
                    // for doBack to return.
                    if (systemInfo != null) {
                        systemInfo.setRegion(cityName);
                        systemInfo.setRegionCode(cityCode);
                        systemInfo.setProvince(provinceName);
                        systemInfo.setProvinceCode(provinceCode);
                    }
                    //根据返回的省级代码设置被选中的状态
                    if (mLocationInfos != null) {
                        for (int i = 0; i < mLocationInfos.size(); i++) {
                            // Matching here is by province code, whereas onGetLocationListSuccess
                            // matches by name.
                            if (mLocationInfos.get(i).getCode().equals(provinceCode)) {
                                mLocationInfos.get(i).setSelect(true);
                            } else {
                                mLocationInfos.get(i).setSelect(false);
                            }
                        }
                        locationAdapter.notifyDataSetChanged();
                    }

                    // getExtras() returns a copy, so the update has to go through the intent itself
                    if (getIntent().getExtras() != null && systemInfo != null) {
                        getIntent().putExtra("SystemInfo", systemInfo);
                    }
                }

            }
            return;
            case REQUEST_SETTING: {
                // After returning from the application settings, fine location permission is
                // requested again. If granted, locating restarts; otherwise the failure text is
                // shown.
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Observer<Boolean>() {
                            // The subscription handle is kept so that it can be disposed on error
                            // or completion.
                            private Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(Boolean isGranted) {
                                if (isGranted) {
                                    getPresenter().doLocation();
                                } else {
                                    tvCurrentLocation.setText(getResources().getString(R.string.get_location_fail));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (d != null && !d.isDisposed()) {
                                    d.dispose();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (d != null && !d.isDisposed()) {
                                    d.dispose();
                                }
                            }
                        });
            }
            return;
            case REQUEST_GPS_OPEN: {//从定位服务设置返回后重新请求定位权限
                // Returning from location source settings starts the permission request again
                // through the presenter.
                getPresenter().requestLocationPermission();
            }
            return;
            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through doBack so the caller receives systemInfo in the same way as
        // with the tvBack button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //系统按键被拦截
            doBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFirstLoadingAnimation();
    }

    private void doBack() {
        Intent backIntent = new Intent();
        Bundle backBundle = new Bundle();
        // systemInfo may be null, and the result is still RESULT_OK.
        backBundle.putSerializable("SystemInfo", systemInfo);
        backIntent.putExtras(backBundle);
        setResult(RESULT_OK, backIntent);
        finish();
        AnimationUtil.animationRunOut(this);
    }

    /**
     * 判断列表是否可滚动
     */
    public boolean isRecyclerScrollable() {
        // The cast relies on the LinearLayoutManager set in initRecyclerView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager != null && adapter != null) {
            // The list counts as scrollable when its last item is not fully visible. With 12 items
            // (header included) the last index is 11: a last fully visible position of 8 gives 8 <
            // 11, true; a position of 11 gives false.
            return layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
        return false;
    }
}
