/*
 * Lists the cities of one province and lets the user pick one as the location. The province,
 * current city and country arrive as intent extras. The list is requested through
 * LocationSetPresenter when the page helper asks for page 1, and the presenter answers through
 * onGetCityListSuccess or onGetCityListFail. Tapping a row calls the presenter's setLocation, and
 * so does an empty city list on the first page. onSetLocationSuccess then posts an event and moves
 * to SystemSetActivity or MainActivity, while leaving with back returns the current selection as
 * the result instead.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.content.Intent;
import android.os.Bundle;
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

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.mine.system.adapter.LocationAdapter;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.mvp.mine.system.contract.LocationSetContract;
import com.fennovel.circle.mvp.mine.system.presenter.LocationSetPresenter;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.IRotateRefreshHeaderView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:天气设置-城市列表
 */
public class LocationSetActivity extends MvpBaseActivity<LocationSetContract.View, LocationSetPresenter> implements LocationSetContract.View, PageHelper.onPageHelperListener {
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter locationAdapter;
    /**
     * Created once, before the adapter, and passed to it. Each load clears it and refills it in
     * place, and the click listener and onSetLocationSuccess read it by position.
     */
    private List<Location> mLocationInfos;
    /**
     * Header shown above the list only while the list has cities.
     */
    private View recyclerViewTopLayout;
    private PageHelper mPageHelper;
    @BindView(R.id.refreshLayout)
    RelativeLayout refreshLayout;
    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;
    private Animation rotate_infinite;
    /**
     * Starts as the city passed in and is replaced after a successful set; rows whose code equals
     * it are marked selected.
     */
    private String cityCode;
    private String cityName;
    private String provinceName;
    private String provinceCode;
    private Bundle extras;
    /**
     * Becomes true only in onSetLocationSuccess. doBack turns true into RESULT_OK and false into
     * RESULT_CANCELED.
     */
    private boolean isSetLocation = false;
    /**
     * Decides where onSetLocationSuccess navigates: SystemSetActivity when true, MainActivity
     * otherwise. Without extras it stays false.
     */
    private boolean isFromSystemAct = false;
    private String country;
    private String countryCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_set);
        ButterKnife.bind(this);
        // initData runs first so provinceCode and cityCode are set before initView builds the list
        // and asks the page helper for the first page.
        initData();
        initView();
        // The overlay spinner covers the first load. Both the success and the failure callback
        // hide it through stopFirstLoadingAnimation.
        startFirstLoadingAnimation();
    }

    @Override
    public void showToast(String msg) {

    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.area));
        initRecyclerView();
    }

    /**
     * 开始刷新动画
     */
    private void startFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        rotate_infinite = AnimationUtils.loadAnimation(this, R.anim.view_recycler_rotate_infinite);
        // 开始动画
        iv_rotate.startAnimation(rotate_infinite);
    }

    /**
     * 清除刷新动画
     */
    private void stopFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.GONE);
        iv_rotate.clearAnimation();
    }

    private void initData() {
        extras = getIntent().getExtras();
        if (extras != null) {
            provinceCode = extras.getString("provinceCode");
            provinceName = extras.getString("provinceName");
            cityCode = extras.getString("cityCode");
            cityName = extras.getString("cityName");
            isFromSystemAct = extras.getBoolean("isFromSystemAct");
            country = extras.getString("country");
            countryCode = extras.getString("countryCode");
        }
    }

    @OnClick({R.id.tvBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                doBack();
                break;
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14), false, true));
        mLocationInfos = new ArrayList<>();
        initAdapter();
        locationAdapter.setNewData(null);
        initRefreshListener();
        initPageHelper();
    }

    private void initAdapter() {
        locationAdapter = new LocationAdapter(R.layout.activity_location_set_item_view, mLocationInfos);
        // Inflated against the list's parent to get layout parameters, but not attached.
        // onGetCityListSuccess adds it as a header only when cities come back.
        recyclerViewTopLayout = getLayoutInflater().inflate(R.layout.recyclerview_top_location_set_layout, (ViewGroup) recyclerView.getParent(), false);
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String cityName = (mLocationInfos == null ? "" : mLocationInfos.get(position).getName());
                String cityCode = (mLocationInfos == null ? "" : mLocationInfos.get(position).getCode());
                // position is passed on so onSetLocationSuccess can mark the same row.
                // provinceName, country and countryCode come unchanged from the extras.
                getPresenter().setLocation(provinceName, provinceCode, cityName, cityCode, position, country, countryCode);
            }
        });
        locationAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(locationAdapter);
    }

    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(this));
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // A pull to refresh uses the same reset and nextPage calls as initPageHelper, so
                // it reloads the whole list from page 1.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Loading more is turned off, which matches the empty onLoadMore and loadMoreData.
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    private void initPageHelper() {
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    @Override
    public void nothing() {

    }

    @Override
    public void showAutoRefresh() {

    }

    @Override
    public void cancelAutoRefresh() {

    }

    @Override
    public void onNextPage(int page, int pageSize) {
        // Only page 1 sends a request to the presenter; getCityList takes no page arguments.
        if (page == 1) {
            refreshData();
        } else {
            loadMoreData(page, pageSize);
        }
    }

    private void loadMoreData(int page, int pageSize) {
        //此处无加载更多
    }

    private void refreshData() {
        getPresenter().getCityList(provinceCode);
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
    protected LocationSetPresenter createPresenter() {
        return new LocationSetPresenter();
    }

    @Override
    public void onGetCityListSuccess(List<Location> mBeanList) {
        // Emptied first so that a refresh replaces the rows instead of adding to them.
        mLocationInfos.clear();
        if (mBeanList != null && mBeanList.size() > 0) {
            // Removing the header before adding it keeps exactly one header when the list is
            // loaded more than once.
            locationAdapter.removeHeaderView(recyclerViewTopLayout);
            locationAdapter.addHeaderView(recyclerViewTopLayout);
            mLocationInfos.addAll(mBeanList);
            for (int i = 0; i < mLocationInfos.size(); i++) {
                // Marks the row that matches the current cityCode. For example, with three cities
                // where only the second code equals cityCode, index 1 is selected and indexes 0
                // and 2 are cleared. If no code matches, no row is selected.
                if (mLocationInfos.get(i).getCode().equals(cityCode)) {
                    mLocationInfos.get(i).setSelect(true);
                } else {
                    mLocationInfos.get(i).setSelect(false);
                }
            }
            mPageHelper.pageDone(mBeanList.size());
            locationAdapter.setNewData(mLocationInfos);

        } else {
            locationAdapter.removeHeaderView(recyclerViewTopLayout);
            // A province with no cities on the first page is set directly: the presenter gets an
            // empty city name and code with position 0. onSetLocationSuccess then finds no rows to
            // mark and navigates away.
            if (mPageHelper.getCurPageIdx() == 1) {
                getPresenter().setLocation(provinceName, provinceCode, "", "", 0, country, countryCode);
            }
        }
        setRefreshComplete();
        locationAdapter.loadMoreComplete();
        locationAdapter.notifyDataSetChanged();
        stopFirstLoadingAnimation();

    }

    @Override
    public void onGetCityListFail(String errorMsg) {
        // A failed refresh keeps the list already shown. Only when nothing has been loaded yet are
        // the header removed and the adapter emptied.
        if (mLocationInfos == null || mLocationInfos.size() == 0) {
            locationAdapter.removeHeaderView(recyclerViewTopLayout);
            locationAdapter.setNewData(null);
        }
        setRefreshComplete();
        locationAdapter.loadMoreComplete();
        locationAdapter.notifyDataSetChanged();
        stopFirstLoadingAnimation();

    }

    @Override
    public void onSetLocationSuccess(String cityCode, String cityName, int position) {
        //设置位置成功
        MobclickAgent.onEvent(this, "weather_location", "weather_location");
        this.cityCode = cityCode;
        this.cityName = cityName;
        // The selection follows the tapped position, not the code. For example, with five rows and
        // position 3 only row 3 is marked, and with an empty list the loop does nothing.
        for (int i = 0; i < mLocationInfos.size(); i++) {
            if (i == position) {
                mLocationInfos.get(i).setSelect(true);
            } else {
                mLocationInfos.get(i).setSelect(false);
            }
        }
        locationAdapter.notifyDataSetChanged();
        isSetLocation = true;
        // Subscribers learn the new city from an event tagged updata_location that carries the
        // city name.
        EventBusModel model = new EventBusModel();
        model.tag = "updata_location";
        model.data = cityName;
        EventBus.getDefault().post(model);
        Intent intent = new Intent();
        if (isFromSystemAct) {
            intent.setClass(this, SystemSetActivity.class);
            // CLEAR_TOP removes every activity above an existing instance of the target in the
            // task, so no list screens stay stacked behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
        AnimationUtil.animationRunOut(this);

    }

    private void setRefreshComplete() {
        // refreshComplete is called only while a pull is in progress, because the first load comes
        // from initPageHelper and not from a pull gesture.
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        locationAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through doBack, like the back view, so a result is set before
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also hides the overlay if the activity is destroyed while the first load is still
        // running.
        stopFirstLoadingAnimation();
    }

    private void doBack() {
        Intent intent = new Intent();
        // The incoming extras are reused as the result, with the current city and province written
        // over them. When the activity was started without extras, the result intent carries none.
        if (extras != null) {
            extras.putString("cityCode", cityCode);
            extras.putString("cityName", cityName);
            extras.putString("provinceCode", provinceCode);
            extras.putString("provinceName", provinceName);
            intent.putExtras(extras);
        }
        setResult((isSetLocation ? RESULT_OK : RESULT_CANCELED), intent);
        finish();
        AnimationUtil.animationRunOut(this);
    }
}
