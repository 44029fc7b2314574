/*
 * Runs the home tab: a pull-to-refresh list of the user's devices with an add-device footer, a
 * weather header, and a top banner of ads or fixed images. It is the View half of an MVP pair: the
 * presenter fetches devices, weather, share numbers and activity status, then calls back into
 * methods such as onGetDevicesSuccess and onGetWeatherSuccess, which update the list and header.
 * EventBus messages trigger a device reload, a weather request built from the saved location
 * config, and the floating customer-service ball flow, which checks service status over
 * Retrofit/RxJava before opening the Udesk chat. mUserDevices is the list the adapter shows.
 * showGuide and showGuideTag decide whether a three-page guide runs after the first device is
 * bound. onCreateView must bind views before any init helper touches them.
 */
package com.fennovel.circle.mvp.home.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;
import cn.udesk.callback.IInitCallBack;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.mvp.home.home.adapter.HomeAdapter;
import com.fennovel.circle.mvp.home.home.bean.ADBean;
import com.fennovel.circle.mvp.home.home.bean.ADDetailBean;
import com.fennovel.circle.mvp.home.home.bean.ActivityStatusBean;
import com.fennovel.circle.mvp.home.home.bean.CheckMsgStatus;
import com.fennovel.circle.mvp.home.home.contract.HomeFragmentContract;
import com.fennovel.circle.mvp.home.home.presenter.HomeFragmentPresenter;
import com.fennovel.circle.mvp.home.share.view.ShareDeviceActivity;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.mvp.login.view.UdeskBindActivity;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.MainRNActivity;
import com.fennovel.circle.udesk.FloatViewManager;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.banner.Banner;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.layoutmanager.MyLinearLayoutManager;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.ISimpleRefreshHeaderView;
import com.fennovel.circle.zscan.core.DensityUtils;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseFragment;
import com.cyrara.WaitProgressDialog;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements PageHelper's listener so that a page-1 request, from the first load or from
 * pull-to-refresh, becomes a full device reload through the presenter.
 */
public class HomeFragment extends MvpBaseFragment<HomeFragmentContract.View, HomeFragmentPresenter>
        implements PageHelper.onPageHelperListener, HomeFragmentContract.View {

    private final static String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.tvDevice1) TextView tvDevice1;
    @BindView(R.id.weatherLayout) RelativeLayout weatherLayout;
    @BindView(R.id.tvCity) TextView tvCity;
    @BindView(R.id.ivWeatherIcon) ImageView ivWeatherIcon;
    @BindView(R.id.tvWeather) TextView tvWeather;
    @BindView(R.id.tvWeatherQuality) TextView tvWeatherQuality;
    @BindView(R.id.tvHumidity) TextView tvHumidity;
    @BindView(R.id.recycleTitle) TextView recycleTitle;
    @BindView(R.id.btnAddDevice) ImageView btnAddDevice;
    @BindView(R.id.topLayout) AppBarLayout topLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.easyRefreshLayout) EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.topBanner) Banner topBanner;
    @BindView(R.id.addLayout) RelativeLayout addLayout;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.view) View guide2View;
    @BindView(R.id.view3) View guide3View;


    private View view;
    /**
     * Typed as the base adapter but always created as HomeAdapter over mUserDevices in
     * initAdapter; its footer layout is shown or hidden to switch between the "add device" and "my
     * device" states.
     */
    private BaseQuickAdapter homeAdapter;
    /**
     * Device list the adapter shows. It is cleared and refilled in place rather than replaced, so
     * the adapter and getLocationDevices keep pointing at the same list object.
     */
    private List<UserDevice> mUserDevices;
    private PageHelper mPageHelper;
    private View notDataView;
    /**
     * Last device carried by an "updata_device" event. It is overwritten only when the event has
     * data, so an event without data reuses the previous device for the activity-status check.
     */
    private UserDevice bindDev;
    /**
     * Ad entries behind the banner; a banner click at 1-based position p reads images.get(p - 1).
     */
    private ArrayList<ADDetailBean> images = new ArrayList<>();
    /**
     * Three fixed banner drawables, used only when Constant.CHINA is not 2.
     */
    private Object imagesAbord[] = {R.drawable.ic_abord_banner1,R.drawable.ic_abord_banner2,R.drawable.ic_abord_banner3};
    /**
     * Region config, taken either from the saved JSON when a location event arrives or from the
     * presenter's weather callback.
     */
    private SystemConfigResult.SystemInfo systemInfo = null;
    /**
     * One-shot gate for the newbie guide: set by the first-device bind event and cleared as soon
     * as showGuide runs.
     */
    private boolean showGuide;
    /**
     * Becomes true once any non-empty device list has loaded; nothing in this class sets it back
     * to false.
     */
    private boolean getDeviceSuccess;
    /**
     * Progress dialog shown while a customer-service status query runs; every callback of that
     * query dismisses it.
     */
    private WaitProgressDialog waitProgressDialog;
    /**
     * Set once the launching activity's intent data has been read, so a rebuilt view does not
     * handle the same share link again.
     */
    private boolean h5DataConsumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife.bind must run right after this, because every
        // init call below reads the bound views.
        view = inflater.inflate(R.layout.fragment_tab_one_layout, null);
        ButterKnife.bind(this, view);
        // Ads are fetched only for the Constant.CHINA == 2 build; the presenter delivers them to
        // refishBanner. Other builds keep the fixed images set in initBanner.
        if (Constant.CHINA == 2) {
            getPresenter().getAD();
        }
        // Created before any float_click event can need it in onMessageEvent or in the activation
        // dialog's help button.
        waitProgressDialog=new WaitProgressDialog();
        initStatusBar();
        initBanner();
        initRecyclerView();
        // Shows cached weather at once; getWeather then replaces it on success, and
        // onGetWeatherFail reloads the same cache.
        loadLocalWeather();
        // Passing null makes the method read the host activity's intent data, at most once per
        // fragment instance.
        initFromH5Data(null);
        getPresenter().getWeather();
        // Udesk  获取离线消息和悬浮球权限
        searOfflineMsg();
        // The float ball needs overlay permission. Without it the user is asked first; with it the
        // ball is created immediately.
        if (!PermissionUtils.checkPermission(requireContext())) {
            showPermissionDialog();
        } else {
            // The application-wide flag stops a second float view from being created when this
            // view is rebuilt or the fragment is recreated.
            if (!MyApplication.isCustomerInti()) {
                FloatViewManager.getInstance().intiFloatView(requireActivity());
                FloatViewManager.getInstance().showFloatView();
                MyApplication.setCustomerInti(true);
            }
        }
        return view;
    }

    /**
     * Asks the user to grant overlay permission. On confirm, the permission request runs, and a
     * granted result performs the same one-time float-view setup as onCreateView. Cancel does
     * nothing, so the question comes back on the next onCreateView while permission is still
     * missing.
     */
    private void showPermissionDialog() {
        new CommonDialog(requireContext()).createDialog().
                setContentText(getResources().getString(R.string.permission_float_notice)).
                setButtonOk(getResources().getString(R.string.enter)).
                setButtonCancel(getResources().getString(R.string.cancel)).
                setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        PermissionUtils.requestPermission(requireActivity(), new OnPermissionResult() {
                            @Override
                            public void permissionResult(boolean isOpen) {
                                // A refused permission leaves the float ball uncreated and
                                // MyApplication's flag unset.
                                if (isOpen) {
                                    if (!MyApplication.isCustomerInti()) {
                                        FloatViewManager.getInstance().intiFloatView(requireActivity());
                                        FloatViewManager.getInstance().showFloatView();
                                        MyApplication.setCustomerInti(true);
                                    }
                                }
                            }
                        });
                    }
                }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {

            }
        }).showDialog();
    }

    /**
     * Handles a share link. A non-null uri is always processed. With null, the activity's intent
     * data is read only on the first call. If the "data" query parameter is present, its value is
     * treated as a share number and the bind dialog opens 100 ms later; for a uri ending in
     * ?data=ABC the dialog is called with "ABC". A uri without that parameter is only logged.
     */
    public void initFromH5Data(Uri uri) {

        if (uri==null){
            if (h5DataConsumed) {
                return;
            }
            h5DataConsumed = true;
            // getActivity() must be non-null here; the only null-uri caller in this class is
            // onCreateView, where the fragment is attached.
            uri = getActivity().getIntent().getData();
        }
        String scheme = null;

        String host = null;

        if (uri != null) {

            String device = uri.getQueryParameter("data");
            scheme = uri.getScheme();
            host = uri.getHost();
            String port = uri.getPort() + "";
            String path = uri.getPath();
            String query = uri.getQuery();
            // 以下是H5跳转过来的数据
            Log.i("H5Test", "scheme:" + scheme + " ,host:" + host  + " ,data:" + device+" ,uri:"+uri.toString());
            // Only the "data" parameter leads to an action; the other parts of the uri go to the
            // log.
            if (device != null) {
                // Handler() binds to the calling thread's looper, the main thread here, so the
                // dialog is posted to run after the current creation pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShareCodeBindDialog(device);
                    }
                }, 100);
            }
        }
    }

    /**
     * The China build shows the weather header, pushed down by the activity's title height with a
     * 10 px bottom margin. Other builds hide it and show llTitle with the same top offset and no
     * bottom margin. Requires the host activity to be MainActivity because of the cast.
     */
    private void initStatusBar() {
        if (JimiBaseSDK.isIsChina()){
            // Building new AppBarLayout.LayoutParams from the old ones keeps width and height, and
            // keeps the params type that closeAppBarScrollFlag and openAppBarScrollFlag later cast
            // to.
            AppBarLayout.LayoutParams mParams = new AppBarLayout.LayoutParams(weatherLayout.getLayoutParams());
            mParams.setMargins(0, ((MainActivity) getActivity()).getActivityTitleHigth(), 0, 10);//4个参数按顺序分别是左上右下
            weatherLayout.setLayoutParams(mParams);
        }else {
            weatherLayout.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            AppBarLayout.LayoutParams mParams = new AppBarLayout.LayoutParams(llTitle.getLayoutParams());
            mParams.setMargins(0, ((MainActivity) getActivity()).getActivityTitleHigth(), 0, 0);//4个参数按顺序分别是左上右下
            llTitle.setLayoutParams(mParams);
        }
    }

    /**
     * Order matters: the list is created before the adapter that wraps it, and scroll flags start
     * closed so the empty header cannot collapse. The empty view is attached next, then the
     * refresh listener. The page helper comes last because it starts the first device load into
     * this adapter.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mUserDevices = new ArrayList<>();
        initAdapter();
        // Starts the adapter with no rows, so only the empty view and footer show until devices
        // arrive.
        homeAdapter.setNewData(null);
        // Pins the weather header and banner while there is nothing to scroll;
        // checkAppBarScrollState reopens the flags once the list overflows.
        closeAppBarScrollFlag();
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_data_view, null);
        // -1 for both sizes is MATCH_PARENT, so the empty view fills the list area.
        notDataView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView sacnTv = notDataView.findViewById(R.id.tvScan);
        ImageView tips_no_devices = notDataView.findViewById(R.id.ivIcon);
        tips_no_devices.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.pic_homepage_prompt));
        // The scan link inside the empty view logs an analytics event and opens the QR scanner,
        // like the header add button does.
        sacnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "scan_plus","scan_plus");
                startZXScanActivity();
            }
        });
        homeAdapter.setEmptyView(notDataView);

        initRefreshListener();
        initPageHelper();
    }

    /**
     * Builds the device adapter. The footer's add icon opens the scanner, and showAddButton
     * toggles the footer's visibility. Whole-row clicks do nothing; only child-view clicks are
     * handled, and they are forwarded to the presenter.
     */
    private void initAdapter() {
        homeAdapter = new HomeAdapter(R.layout.fragment_home_item_view, mUserDevices);
        View footView = getFooterView(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备首页_新增设备
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_home_bdsb");
                startZXScanActivity();
            }
        });
        homeAdapter.addFooterView(footView);

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mUserDevices == null || position > mUserDevices.size()) return;
                UserDevice userDevice = mUserDevices.get(position);
                // The presenter picks the action from the clicked child's view id; the device and
                // its list position go along with it.
                getPresenter().devicesItemTodo(view.getId(), userDevice, position);
            }
        });
        // The adapter is bound to the RecyclerView before being set as its adapter.
        homeAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(homeAdapter);

    }

    /**
     * Inflated with the list's parent only for layout params (attachToRoot is false); the adapter
     * attaches the view as its footer. The resId argument is not read.
     */
    private View getFooterView(int resId, View.OnClickListener onClickListener) {
        View view = getLayoutInflater().inflate(R.layout.fragment_home_add_foot_view, (ViewGroup) recyclerView.getParent(), false);
        view.findViewById(R.id.ivAddDevice).setOnClickListener(onClickListener);
        return view;
    }

    /**
     * No further pages are fetched: this only ends a load-more state, consistent with
     * LoadModel.NONE and the 1000-item page size.
     */
    private void loadMoreData() {
        homeAdapter.loadMoreComplete();
    }

    /**
     * Styles the pull-to-refresh header with the partition-line color. The layout background comes
     * from SkinCompatResources so it follows the active skin, while the header view uses plain
     * ContextCompat colors.
     */
    private void initRefreshListener() {
        ISimpleRefreshHeaderView headerView =
                new ISimpleRefreshHeaderView(getContext());
        View lay = headerView.findViewById(R.id.lay);
        lay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tvPartition_line));
        easyRefreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.tvPartition_line));
        easyRefreshLayout.setRefreshHeadView(
                headerView);
        easyRefreshLayout.getRefreshHeaderView().setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.tvPartition_line));
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Pull-to-refresh restarts paging; onNextPage treats page code 1 as a full device
                // reload.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Load-more is turned off; every device arrives in the first page.
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        // verticalOffset is 0 when the app bar is fully expanded and negative once it scrolls up.
        // Pull-to-refresh and banner autoplay are enabled only in the expanded state.
        topLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    easyRefreshLayout.setEnablePullToRefresh(true);
                    topBanner.isAutoPlay(true);
                } else {
                    easyRefreshLayout.setEnablePullToRefresh(false);
                    topBanner.isAutoPlay(false);
                }
            }
        });

    }

    /**
     * The presenter answers with onGetDevicesSuccess, onGetDevicesFail or onNetError.
     */
    private void refreshData() {
        getPresenter().getDevices();
    }

    private void initPageHelper() {
        // The helper is built with 1 and 1000 and reports requests through onNextPage. Calling
        // reset and then nextPage is the same sequence pull-to-refresh uses, and here it starts
        // the first device load.
        mPageHelper = new PageHelper(1, 1000);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    /**
     * Page code 1 reloads every device from the presenter; any other code only completes the
     * adapter's load-more state.
     */
    @Override
    public void onNextPage(int pageCode, int pageSize) {
        if (pageCode == 1) {
            refreshData();
        } else {
            loadMoreData();
        }
        Log.e("Smarthome", "onNextPage" + pageCode);
    }

    /**
     * A weather tap acts only in the Constant.CHINA == 2 build, where the presenter opens the
     * location screen. The add button logs an event and opens the scanner.
     */
    @OnClick({R.id.btnAddDevice, R.id.weatherLayout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weatherLayout:
                //china
                if (Constant.CHINA != 2) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "weather_click", "weather_click");
                getPresenter().toLocationShowActivity();
                break;
            case R.id.btnAddDevice:
                //设备首页_新增设备
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_home_bdsb");
                startZXScanActivity();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing scanner instance in the task to the front
     * instead of stacking a new one. requireNonNull throws if the fragment is detached.
     */
    private void startZXScanActivity() {
        Intent intent = new Intent();
        intent.setClass(Objects.requireNonNull(getActivity()), ZXScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//启动模式
        startActivity(intent);
        AnimationUtil.animationRunIn(getActivity());
    }

    /**
     * Each resume lets the presenter run its resume work and request the app location again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
        getPresenter().locationForApp();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The presenter is given the host activity rather than this fragment.
     */
    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(getActivity());
    }

    @Override
    public void initData() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化banner data
     */
    private void initBanner() {

        topBanner.setBannerStyle(1);//样式（圆圈，带文字等）
        topBanner.setIndicatorGravity(6);
        topBanner.setBannerStyle(-2);
        topBanner.setDelayTime(3000);//时间
        if (Constant.CHINA!=2){
            topBanner.setImages(imagesAbord);     // 设置图片集合
            topBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    MobclickAgent.onEvent(getActivity(), "home_banner","home_banner");
                    // Banner click positions are 1-based here, so 1, 2 and 3 map to the three
                    // fixed images. Each opens a web page picked by the CHINA check at click time;
                    // other positions do nothing.
                    if (position == 1) {
                        CommonUtil.startCommonWebActivity(getContext(),Constant.CHINA==2? Constant.ADCERTISE_5G():"http://app.brand.example/static/iotTrends.html?banner=1","");
                    } else if (position == 2) {
                        CommonUtil.startCommonWebActivity(getContext(),Constant.CHINA==2? Constant.ADCERTISE_FACEID():"http://app.brand.example/static/smartHome.html?banner=1","");
                    } else if (position == 3) {
                        CommonUtil.startCommonWebActivity(getContext(),Constant.CHINA==2? Constant.ADCERTISE_IOTCARD():"http://app.brand.example/static/Security.html?banner=1","");
                    }
                }
            });
        }

    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(getContext(), toast,  Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Shows the base fragment's progress dialog with the "please wait" text.
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    /**
     * Returns the live list, not a copy, so the presenter sees later reloads; it falls back to a
     * fresh empty list only if the field is null.
     */
    @Override
    public List<UserDevice> getLocationDevices() {
        return mUserDevices==null?new ArrayList<>():mUserDevices;
    }

    /**
     * A null result leaves the current rows untouched but still ends the refresh and updates the
     * add button. A non-null result replaces the list contents in place, reports the count to the
     * page helper, rebinds the adapter and rechecks header scrolling. Example: after the first
     * bind event arms both guide flags, a reload returning exactly one device starts the guide,
     * and showGuide clears its own flag. Two or more devices disarm the guide.
     */
    @Override
    public void onGetDevicesSuccess(List<UserDevice> devices) {
        if (devices != null) {
            if (devices.size() > 0) {
                getDeviceSuccess = true;
            }
            mUserDevices.clear();
            mUserDevices.addAll(devices);
            // The page helper is told how many items this page held; with a page size of 1000 that
            // is the whole list.
            mPageHelper.pageDone(devices.size());
            // Handing the same list back rebinds the adapter after setNewData(null) calls
            // elsewhere in this class.
            homeAdapter.setNewData(mUserDevices);
            // Re-evaluated after every data change, because whether the header may collapse
            // depends on the new row count.
            checkAppBarScrollState();
            if (devices.size() > 1) {
                showGuideTag = false;
            } else if (devices.size() == 1) {
                if (showGuideTag)
                    showGuide(devices.get(0));
            }
        }
        setRefreshComplete();
        showAddButton();
    }

    /**
     * refreshComplete runs only during a pull, so loads triggered by code do not touch the refresh
     * header.
     */
    private void setRefreshComplete() {
        if (easyRefreshLayout.isRefreshing()) easyRefreshLayout.refreshComplete();
        homeAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Devices already on screen stay visible after a failed reload; the empty view is restored
     * only when the list is empty.
     */
    @Override
    public void onGetDevicesFail(String code, String errorMsg) {
        setRefreshComplete();
        if (mUserDevices != null && mUserDevices.size() == 0) {
            homeAdapter.setNewData(null);
            homeAdapter.setEmptyView(notDataView);
            checkAppBarScrollState();
        }
        showAddButton();
    }

    /**
     * No devices: the header add button hides, the footer add row shows, and the title reads "add
     * device". With devices the three states are reversed.
     */
    private void showAddButton() {
        if (mUserDevices == null || mUserDevices.size() == 0) {
            btnAddDevice.setVisibility(View.GONE);
            homeAdapter.getFooterLayout().setVisibility(View.VISIBLE);
            recycleTitle.setText(R.string.add_device);
        } else {
            btnAddDevice.setVisibility(View.VISIBLE);
            homeAdapter.getFooterLayout().setVisibility(View.GONE);
            recycleTitle.setText(R.string.my_device);
        }
    }


    /**
     * Delivered on the main thread (ThreadMode.MAIN), so views can be touched directly. Four tags
     * are handled: device update, location update, float-ball click and Udesk message; any other
     * tag is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
        if (event.tag.equals("updata_device")) {
            if (event.data != null) {
                bindDev = (UserDevice) event.data;
            }
            // An empty list before this reload means the device just bound is the first one, so
            // both guide flags are armed. Otherwise they are disarmed, and the presenter checks
            // the bound device for an activity, answering in showActivity.
            if (mUserDevices == null || mUserDevices.size() == 0) {
                showGuide = true;
                showGuideTag = true;
            } else {
                showGuideTag = false;
                showGuide = false;
                if (bindDev != null) {
                    getPresenter().getActivityStatus(bindDev.getEncoding());
                }

            }
            Log.e("TAG", "刷新设备");
            // The device list is reloaded for every "updata_device" event, whether or not it
            // carried a device.
            refreshData();
        } else if (event.tag.equals("updata_location")) {
            //获取到定位信息，请求天气数据
            if (event.data == null) return;
            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
            systemInfo = new Gson().fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
            // If the saved config parses to null, no weather request is made.
            if (systemInfo != null) {
                // Region wins and province is the fallback. A null or empty country becomes
                // "china". Example: region "" and province "P" sends "P".
                String province = systemInfo.getRegion();
                if (systemInfo.getRegion() == null || "".equals(systemInfo.getRegion())
                ) {
                    province = systemInfo.getProvince();
                }

                String country = systemInfo.getCountry();
                if (systemInfo.getCountry() == null || "".equals(systemInfo.getCountry())
                ) {
                    country = "china";
                }
                getPresenter().requestWeather(country, province, systemInfo);
            }
        } else if (event.tag.equals("float_click")) {
            // 悬浮球点击后的逻辑
            String encoding = "";
            if (MyApplication.getTopActivity() instanceof MainRNActivity){
                MainRNActivity mainRNActivity = (MainRNActivity) MyApplication.getTopActivity();
                 encoding =mainRNActivity.getEncoding();
                 waitProgressDialog.show(requireActivity(),"",true);
                 searchCustomerServiceStatus(encoding,"Normal");
            } else {
                if (mUserDevices!=null&& mUserDevices.size()>0){
                    //  初始化Udesk
                     encoding = mUserDevices.get(0).getEncoding();
                     waitProgressDialog.show(requireActivity(),"",true);
                     searchCustomerServiceStatus(encoding,"Normal");
                }else {
                    // Expects the saved IMEI to be a non-null string; an empty one routes to the
                    // bind screen.
                    if (SharedPreferenceUtil.getInstance(requireContext()).getImeiUdesk().length() > 0) {
                        encoding = SharedPreferenceUtil.getInstance(requireContext()).getImeiUdesk();
                        waitProgressDialog.show(requireActivity(),"",true);
                        searchCustomerServiceStatus(encoding,"Normal");
                    } else {
                          //  跳转到设备绑定页面去绑定设备
                        requireContext().startActivity(new Intent(requireActivity(),UdeskBindActivity.class));
                    }
                }
            }
        }else if (event.tag.equals("udeskMsg")){
            // Marks the float ball as having an unread message.
            FloatViewManager.getInstance().setMsgStatus(true,requireContext());
        }
    }

    // udesk
    private void searchCustomerServiceStatus(String encoding, String type) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("encoding", encoding);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(maps).retry(2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> result) {
                        // The dialog is dismissed before the attachment check so it cannot stay on
                        // screen after the fragment leaves.
                        waitProgressDialog.dismiss();
                        if (!isAdded() || getContext() == null) return;
                        if (result.getData()!=null){
                            if (result.getData().status==1){
                                // 可以使用
                                UDeskManager.getInstance().initCustomerWithoutOffline(encoding, new IInitCallBack() {
                                    @Override
                                    public void initSuccess(boolean initResult) {
                                        if (!isAdded() || getContext() == null) return;
                                        // The register id joins encoding and account id with a
                                        // comma, for example "ABC123,42".
                                        UdeskSDKManager.getInstance().setRegisterId(requireContext(),encoding+","+ SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
                                        //  发送商品弹框
                                        new UDeskUtil().createProducts(result.getData().iccid,encoding,result.getData().typeNum,type);
                                        //  然后进入聊天页面
                                        UDeskManager.getInstance().startEntry(requireContext(),result.getData().uuid);
                                        // The server-side offline-message flag is cleared once the
                                        // chat has been entered.
                                        deleteOffLineMessageStatus();
                                    }
                                });
                            }else {
                                // 不可以使用
                                ToastUtil.showToast(requireContext(),R.string.udesk_nosupport);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Both failure paths dismiss the wait dialog and keep the default observer
                        // handling.
                        super.onFail(errorMsg);
                        waitProgressDialog.dismiss();
                    }

                    @Override
                    public void onException(int code) {
                        waitProgressDialog.dismiss();
                        super.onException(code);
                    }
                });
    }

    /**
     * Shows and caches fresh weather. systemInfo is stored even when weatherInfo is null. Null or
     * empty fields display as empty text, so an empty temperature still shows the unit symbol on
     * its own. The symbol is ℃ for the Constant.CHINA == 2 build and ℉ otherwise; the number is
     * shown unconverted. Air quality and tvDevice1 are visible only in the CHINA == 2 build.
     */
    @Override
    public void onGetWeatherSuccess(WeatherInfo weatherInfo, SystemConfigResult.SystemInfo systemInfo) {
        MobclickAgent.onEvent(getActivity(), "weather_success", "获取成功");
        this.systemInfo = systemInfo;
        if (weatherInfo != null) {
            Log.i(TAG, "WeatherInfo:" + weatherInfo.toString());
            String temperature = weatherInfo.getTemperature();
            String cityName = weatherInfo.getLocation();
            String weatherQuality = weatherInfo.getPm25();
            String humidity = weatherInfo.getHumidity();
            String weaCode = weatherInfo.getCode();
            String temp;
            if (2 == Constant.CHINA) {
                temp = "℃";
            } else {
                temp = "℉";
            }
            tvWeather.setText((TextUtils.isEmpty(temperature) ? "" : temperature) + temp);
            // Empty codes become "" because the switch in getWeatherIcon cannot take null.
            getWeatherIcon(TextUtils.isEmpty(weaCode) ? "" : weaCode);
            tvCity.setText(getResources().getString(R.string.location) + " " + (TextUtils.isEmpty(cityName) ? "" : cityName));
            if (2 == Constant.CHINA) {
                tvWeatherQuality.setVisibility(View.VISIBLE);
                tvDevice1.setVisibility(View.VISIBLE);
            } else {
                tvWeatherQuality.setVisibility(View.GONE);
                tvDevice1.setVisibility(View.GONE);
            }
            tvWeatherQuality.setText(getResources().getString(R.string.weather_quality) + " " + (TextUtils.isEmpty(weatherQuality) ? "" : weatherQuality));
            tvHumidity.setText(getResources().getString(R.string.humidity) + " " + (TextUtils.isEmpty(humidity) ? "" : humidity) + "%");

            // The five saved values are what loadLocalWeather shows on the next start or after a
            // failed request.
            SharedPreferenceUtil.getInstance(getActivity()).saveCityname(TextUtils.isEmpty(cityName) ? "" : cityName);
            SharedPreferenceUtil.getInstance(getActivity()).saveTemperature(TextUtils.isEmpty(temperature) ? "" : temperature);
            SharedPreferenceUtil.getInstance(getActivity()).saveWeatherQuality(TextUtils.isEmpty(weatherQuality) ? "" : weatherQuality);
            SharedPreferenceUtil.getInstance(getActivity()).saveHumidity(TextUtils.isEmpty(humidity) ? "" : humidity);
            SharedPreferenceUtil.getInstance(getActivity()).saveWeatherCode(TextUtils.isEmpty(weaCode) ? "" : weaCode);
        }
    }

    /**
     * Falls back to the last cached weather.
     */
    @Override
    public void onGetWeatherFail() {
        MobclickAgent.onEvent(getActivity(), "weather_fail", "获取失败");
        loadLocalWeather();
    }

    /**
     * The bounds check guards a stale position. The new name is set on the list's device object,
     * then the row collapses (true is passed) and is redrawn.
     */
    @Override
    public void updataDeviceNameSuccess(String deviceId, String deviceName, int position) {
        if (mUserDevices != null && position >= 0 && position < mUserDevices.size()) {
            mUserDevices.get(position).setDeviceName(deviceName);
            homeAdapter.collapse(position,true);
            homeAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Leaves the name unchanged and only collapses and redraws the row that was being edited.
     */
    @Override
    public void updataDeviceNameFail(int position) {
        if (mUserDevices != null && position >= 0 && position < mUserDevices.size()) {
            homeAdapter.collapse(position,true);
            homeAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Removes the row through the adapter. Since the item count includes the footer, a count of 1
     * means no device rows are left, and the header switches to the add state the same way
     * showAddButton does.
     */
    @Override
    public void deleteDeviceSuccess(int position) {
        if (position < mUserDevices.size()) {
            homeAdapter.remove(position);
            homeAdapter.disableLoadMoreIfNotFullPage();
            if (homeAdapter.getItemCount() == 1) {
                btnAddDevice.setVisibility(View.GONE);
                homeAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                recycleTitle.setText(R.string.add_device);
            }
        }
    }

    /**
     * A device bound from a share code is picked up by reloading the full list.
     */
    @Override
    public void onDeviceFromHtmlSuccess() {
        getPresenter().getDevices();
    }

    @Override
    public void appletHasBeenRemoved() {
        Toast.makeText(getActivity(), getResources().getString(R.string.applet_has_been_removed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike onGetDevicesFail, the rows are always cleared and the empty view shown; mUserDevices
     * itself keeps its previous contents.
     */
    @Override
    public void onNetError() {
        setRefreshComplete();
        homeAdapter.setNewData(null);
        homeAdapter.setEmptyView(notDataView);
        checkAppBarScrollState();
    }


    /**
     * Collapses and redraws one row; unlike the rename callbacks it does not check the position
     * against the list size.
     */
    @Override
    public void refreshAdapter(int position) {
        if (homeAdapter != null) {
            homeAdapter.collapse(position,true);
            homeAdapter.notifyItemChanged(position);
        }
    }

    /**
     * New ads replace the previous contents of images, so a second call does not duplicate them.
     */
    @Override
    public void refishBanner(ADBean adBean) {
        images.clear();
        images.addAll(adBean.result);
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).getPictures());
        }
        topBanner.setImages(imageUrls);     // 设置图片集合
        topBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                ADDetailBean ad = images.get(position - 1);
                if (ad == null) {
                    return;
                }
                if (ad.getLinkType() != null && ad.getLinkType().equals("2")) {
                    //打开html页面
                    CommonUtil.startCommonWebActivity(getContext(),ad.getLink(),"");
                } else if (ad.getLinkType() != null && ad.getLinkType().equals("3")) {
                    if (ad.getAppUrl() == null) {
                        return;
                    }
                    CommonUtil.startAppActivity(getContext(),ad.getAppUrl(),ad.getLink());
                }
            }
        });
    }

    /**
     * More than one device opens the share-device screen with deviceId; the host activity's
     * startActivityForResult is used with request code 0, so the result goes to that activity.
     * Exactly one device requests a share number for that device's id. A null or empty list
     * requests one for the passed deviceId instead.
     */
    @Override
    public void onShareDeviceListSuccess(List<UserDevice> userDevices, String deviceId) {
        if (userDevices != null && userDevices.size() > 1) {
            Intent intent = new Intent();
            intent.setClass(Objects.requireNonNull(getContext()), ShareDeviceActivity.class);
            intent.putExtra("activity_nav_productid" , deviceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ((Activity) getContext()).startActivityForResult(intent, 0);
            AnimationUtil.animationRunIn((Activity) getContext());
        } else if (userDevices != null && userDevices.size() > 0) {
            List<String> deviceIdList = new ArrayList<>();
            deviceIdList.add(userDevices.get(0).getDeviceId());
            getPresenter().getShareNo(deviceIdList);
        } else {
            List<String> deviceIdList = new ArrayList<>();
            deviceIdList.add(deviceId);
            getPresenter().getShareNo(deviceIdList);
        }
    }

    /**
     * Builds the share URL by appending the number to a base: the WeChat share base for China, and
     * the test or release overseas base depending on the debug flag. The URL is copied to the
     * clipboard and shown in a dialog whose close button dismisses it.
     */
    @Override
    public void onGetShareNoSuccess(String no) {
        String url;
        if (JimiBaseSDK.isIsChina()) {
            url = Constant.URL_WX_SHARE() + no;
        } else {
            if (JimiBaseSDK.isIsDebug()) {
                url = Constant.TEST_ABROAD_SHARE_LINK + no;
            } else {
                url = Constant.ABROAD_SHARE_LINK + no;
            }
        }
        CommonUtil.setClipboard(requireContext(), url);
        Dialog dialog = new Dialog(requireContext(), R.style.MyDialogImageCode);
        dialog.setContentView(R.layout.popup_copy_success);
        TextView url1 = dialog.findViewById(R.id.url);
        url1.setText(url);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Window attributes are changed after show(); the width is the display width minus the
        // dip2px result for 100.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display =  requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        params.width = point.x - DensityUtils.dip2px(100);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Second guide flag, armed and cleared together with showGuide by the bind event. While it is
     * set, showActivity skips opening the new device; a reload with more than one device clears
     * it.
     */
    private boolean showGuideTag;

    /**
     * No activity, meaning a null bean or an empty uuid, opens the bound device through the
     * presenter as a content-view tap at position -1, but only when no guide is pending. A
     * non-empty uuid shows the reputation dialog instead.
     */
    @Override
    public void showActivity(ActivityStatusBean activityStatusBean) {
        if (activityStatusBean == null || StringUtils.isEmpty(activityStatusBean.uuid)) {
            if (!showGuideTag) {
                getPresenter().devicesItemTodo(R.id.content, bindDev, -1);
            }
        } else {
            if (activityStatusBean != null) {
                if (!StringUtils.isEmpty(activityStatusBean.uuid)) {
                    showGuiGoodReputation();
                }
            }
        }

    }

    /**
     * Title is the name, a dash, the last five characters of the encoding and "not activated". For
     * encoding "ABCDEFGHIJ" the suffix is "FGHIJ", so the encoding needs at least five characters.
     * With an empty url the confirm button hides and help, which starts a "Device activate"
     * customer-service query, shows instead. Close dismisses and goes to the RN screen. Confirm
     * opens the web view with the url and the encoding.
     */
    @Override
    public void showActivatedDialog(String name, String encoding, String url) {
        Dialog dialog = new Dialog(requireContext(), R.style.MyDialogImageCode);
        dialog.setContentView(R.layout.popup_activated);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(name + "-" + encoding.substring(encoding.length() - 5, encoding.length()) + " " + getString(R.string.not_activated));
        if (StringUtils.isEmpty(url)) {
            dialog.findViewById(R.id.confirm).setVisibility(View.GONE);
            dialog.findViewById(R.id.help).setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
            getPresenter().toRnActivity();
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            BuryingPointUtils.onEvent(requireContext(), "app_jmax_activate_info");
            Intent intent = new Intent();
            intent.setClass(requireActivity(), WebViewActivityV2.class);
            intent.putExtra("activity_nav_url", url);
            intent.putExtra("encoding", encoding);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.help).setOnClickListener(v -> {
            BuryingPointUtils.onEvent(requireContext(), "app_jmax_activate_zxkf");
            searchCustomerServiceStatus(encoding, "Device activate");
            dialog.dismiss();
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        params.width = point.x - DensityUtils.dip2px(100);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Same title pattern as the activation dialog, so the encoding again needs at least five
     * characters. offlineTime fills the format slot in device_offline_hint. "No" logs an event and
     * goes to the RN screen; "yes" opens AnalysisActivity with the encoding and typeNum. A touch
     * outside the dialog does not close it.
     */
    @Override
    public void showOfflineDialog(String name, String offlineTime, String encoding, String typeNum) {
        Dialog dialog = new Dialog(requireContext(), R.style.MyDialogImageCode);
        dialog.setContentView(R.layout.popup_analysis);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(name + "-" + encoding.substring(encoding.length() - 5, encoding.length()) + " " + getString(R.string.offlined));
        TextView value = dialog.findViewById(R.id.value);
        String offline = String.format(requireActivity().getResources().getString(R.string.device_offline_hint), offlineTime);
        value.setText(offline);
        dialog.findViewById(R.id.no).setOnClickListener(v -> {
            //离线不分析
            BuryingPointUtils.onEvent(requireContext(), "app_jmax_offline_no");
            getPresenter().toRnActivity();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.yes).setOnClickListener(v -> {
            //离线分析
            BuryingPointUtils.onEvent(requireContext(), "app_jmax_offline_yes");
            Intent intent = new Intent(requireActivity(), AnalysisActivity.class);
            intent.putExtra("encoding", encoding);
            intent.putExtra("encodingType", typeNum);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        params.width = point.x - DensityUtils.dip2px(100);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Maps a store code to a display name; an unknown code leaves the name empty, so the prompt
     * appears with nothing appended. Confirm opens the target app using the ad's app URL and link.
     */
    public void showToAppDialog(String linkType, ADDetailBean linkUrl) {
        String name = "";
        if ("JD".equals(linkType)) {
            name = "京东";
        } else if ("TM".equals(linkType)) {
            name = "天猫";
        } else if ("SN".equals(linkType)) {
            name = "苏宁";
        } else if ("HW".equals(linkType)) {
            name = "华为";
        } else if ("TB".equals(linkType)) {
            name = "淘宝";
        } else if ("PDD".equals(linkType)) {
            name = "平多多";
        } else if ("GM".equals(linkType)) {
            name = "国美";
        }
        new CommonDialog(getActivity()).createDialog().
                setContentText(getResources().getString(R.string.agreed_go_app) + name).
                setButtonOk(getResources().getString(R.string.enter)).
                setButtonCancel(getResources().getString(R.string.cancel)).
                setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        CommonUtil.startAppActivity(getContext(),linkUrl.getAppUrl(),linkUrl.getLink());
                    }
                }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View v) {

            }
        }).showDialog();
    }

    /**
     * 加载天气数据
     */
    private void loadLocalWeather() {
        if (!JimiBaseSDK.isIsChina()) {
            return;
        }
        tvWeather.setText(SharedPreferenceUtil.getInstance(getActivity()).getTemperature() + "℃");
        getWeatherIcon(SharedPreferenceUtil.getInstance(getActivity()).getWeatherCode());
        tvCity.setText(getResources().getString(R.string.location) + " " + SharedPreferenceUtil.getInstance(getActivity()).getCityname());
        if (2 == Constant.CHINA) {
            tvWeatherQuality.setVisibility(View.VISIBLE);
            tvDevice1.setVisibility(View.VISIBLE);
        } else {
            tvWeatherQuality.setVisibility(View.GONE);
            tvDevice1.setVisibility(View.GONE);
        }
        tvWeatherQuality.setText(getResources().getString(R.string.weather_quality) + " " + SharedPreferenceUtil.getInstance(getActivity()).getWeatherQuality());
        tvHumidity.setText(getResources().getString(R.string.humidity) + " " + SharedPreferenceUtil.getInstance(getActivity()).getHumidity() + "%");
    }

    /**
     * 获取天气图标
     */
    private void getWeatherIcon(String weatherCode) {
        switch (weatherCode) {
            case "cloudy":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloudy));
                break;
            case "foggy":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.fog));
                break;
            case "haze":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.haze));
                break;
            case "overcast":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.overcast));
                break;
            case "rain":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.rain));
                break;
            case "snow":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.snow));
                break;
            case "windy":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.wind));
                break;
            case "sunny":
                ivWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.sunny));
                break;
            case "unknown":
                ivWeatherIcon.setImageDrawable(null);
                break;
            default:
                ivWeatherIcon.setImageDrawable(null);
                break;
        }
    }

    /**
     * Confirm sends the share number to the presenter, whose success callback
     * onDeviceFromHtmlSuccess reloads the devices. Cancel does nothing.
     */
    public void showShareCodeBindDialog(String shareno) {
        new CommonDialog(getActivity()).createDialog().
                setContentText(getResources().getString(R.string.share_device_bind)).
                setButtonOk(getResources().getString(R.string.enter)).
                setButtonCancel(getResources().getString(R.string.cancel)).
                setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        getPresenter().getDeviceFromHtml(shareno);
                    }
                }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View v) {

            }
        }).showDialog();
    }

    /**
     * The 100 ms delay lets the RecyclerView lay out new data before visible positions are
     * measured. A list that overflows lets the header scroll away; otherwise the header stays
     * pinned.
     */
    private void checkAppBarScrollState() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecyclerScrollable()) {
                    openAppBarScrollFlag();
                } else {
                    closeAppBarScrollFlag();
                }
            }
        }, 100);
    }


    /**
     * Flag 0 keeps both the weather header and the banner fixed in the app bar.
     */
    private void closeAppBarScrollFlag() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) weatherLayout.getLayoutParams();
        params.setScrollFlags(0); //取消设置置顶
        weatherLayout.setLayoutParams(params);
        AppBarLayout.LayoutParams bannerParams = (AppBarLayout.LayoutParams) topBanner.getLayoutParams();
        bannerParams.setScrollFlags(0);
        topBanner.setLayoutParams(bannerParams);
    }

    /**
     * SCROLL lets the views leave with the list, and ENTER_ALWAYS brings them back on any downward
     * scroll.
     */
    private void openAppBarScrollFlag() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) weatherLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        // The params must be set back on the view for new flags to take effect.
        weatherLayout.setLayoutParams(params);

        AppBarLayout.LayoutParams bannerParams = (AppBarLayout.LayoutParams) topBanner.getLayoutParams();
        bannerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        topBanner.setLayoutParams(bannerParams);
    }

    /**
     * The list counts as scrollable when its last item, usually the footer, is not fully visible.
     * Example: 4 devices plus the footer gives 5 items; if position 3 is the last fully visible, 3
     * < 4 is true. With no adapter or layout manager the result is false. The layout manager must
     * be a LinearLayoutManager because of the cast.
     */
    public boolean isRecyclerScrollable() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (linearLayoutManager != null && adapter != null) {
            return linearLayoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
        return false;
    }

    /**
     * Shows an activity dialog that neither the back key nor an outside touch can close. Close
     * logs an event, shows the "next time" dialog and saves status "3". Learn logs an event,
     * dismisses, starts an "Activity" customer-service query for the first device if there is one,
     * and saves status "2".
     */
    private void showGuiGoodReputation() {
        RelativeLayout auth = (RelativeLayout) LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_good_reputation, null);
        Dialog dialog = new Dialog(requireActivity(), R.style.popupDialog);
        dialog.setContentView(auth);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        BuryingPointUtils.onEvent(requireContext(), "app_jmax_home_activity_open");
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_home_activity_close");
                showGuiGoodReputationNextTime();
                getPresenter().saveActivityStatus("3");
            }
        });
        dialog.findViewById(R.id.learn).setOnClickListener(v -> {
            BuryingPointUtils.onEvent(requireContext(), "app_jmax_home_activity_consultation");
            dialog.dismiss();
            // 信息咨询
            if (mUserDevices.size() != 0) {
                searchCustomerServiceStatus(mUserDevices.get(0).getEncoding(), "Activity");
            }
            getPresenter().saveActivityStatus("2");
        });
    }

    /**
     * An informational follow-up; both of its buttons only dismiss it.
     */
    private void showGuiGoodReputationNextTime() {
        RelativeLayout auth = (RelativeLayout) LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_good_reputation_next_time, null);
        Dialog dialog1 = new Dialog(requireActivity(), R.style.popupDialog);
        dialog1.setContentView(auth);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.show();
        TextView sure = (TextView) dialog1.findViewById(R.id.sure);
        ImageView close = (ImageView) dialog1.findViewById(R.id.close);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    // 开始引导页
    Controller controller;
    /**
     * Runs at most once per arming of showGuide. Three pages that cannot be dismissed by tapping
     * anywhere highlight the add button, guide2View and guide3View, with the first tip offset 24
     * dp to the left. alwaysShow(true) stops the "guide2" label's record from suppressing it, so
     * repeats depend only on the showGuide flag.
     */
    private void showGuide(UserDevice userDevice) {
        if (!showGuide) {
            return;
        }
        showGuide = false;

        // 添加第1页引导
        HighlightOptions mOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new HomeFragmentGuide1(this, R.layout.guide1, Gravity.LEFT, -UIUtils.dp2px(requireContext(),24)))
                .build();
        GuidePage guidePage1 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(btnAddDevice, mOptions);


        // 添加第2页引导
        HighlightOptions mOptions2 = new HighlightOptions.Builder()
                .setRelativeGuide(new HomeFragmentGuide2(this, R.layout.guide2, Gravity.BOTTOM, userDevice))
                .build();
        GuidePage guidePage2 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(guide2View, mOptions2);


        // 添加第3页引导
        HighlightOptions mOptions3 = new HighlightOptions.Builder()
                .setRelativeGuide(new HomeFragmentGuide3(this, R.layout.guide3, Gravity.BOTTOM, userDevice))
                .build();
        GuidePage guidePage3 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(guide3View, mOptions3);

        controller = NewbieGuide.with(getActivity())
                .setLabel("guide2")
                .alwaysShow(true)
                .addGuidePage(guidePage1)
                .addGuidePage(guidePage2)
                .addGuidePage(guidePage3)
                .build();
        controller.show();


    }

    // 查询离线消息状态
    private void searOfflineMsg(){
        RetrofitHelper.getApiService().offLineMessageStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CheckMsgStatus>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<CheckMsgStatus> result) {
                        if (!isAdded()|| getContext()==null) return;
                        if (result.getData()!=null&&!StringUtils.isEmpty(result.getData().flag)){
                            if ("true".equals(result.getData().flag)){
                                FloatViewManager.getInstance().setMsgStatus(true,requireContext());
                            }else {
                                FloatViewManager.getInstance().setMsgStatus(false,requireContext());
                            }
                        }
                    }
                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                    }
                });
    }

    // 删除离线消息状态
    private void deleteOffLineMessageStatus(){
        RetrofitHelper.getApiService().deleteOffLineMessageStatus().retry(2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }

                    @Override
                    public void onException(int code) {

                    }
                });
    }
    /**
     * Empty implementation of the view contract method.
     */
    @Override
    public void nothing() {

    }
}
