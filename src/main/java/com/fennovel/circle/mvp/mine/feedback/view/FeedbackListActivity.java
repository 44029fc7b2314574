/*
 * Shows the user's devices as feedback topics and opens FeedbackCommitActivity for the one tapped.
 * initRecyclerView builds the adapter over the shared list mFeedbackInfos and turns off
 * pull-to-refresh and load-more; initPageHelper then starts the first request. Page requests come
 * back into onNextPage, which asks FeedbackListPresenter for the device list.
 * onGetDeviceListsSuccess rebuilds mFeedbackInfos as a "your device" header, the devices, a "more"
 * header and an "other" entry. Every failure path falls back to loadDefaultData, which keeps only
 * those last two entries.
 */
package com.fennovel.circle.mvp.mine.feedback.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.mine.feedback.adapter.FeedbackAdapter;
import com.fennovel.circle.mvp.mine.feedback.bean.FeedbackSection;
import com.fennovel.circle.mvp.mine.feedback.contract.FeedbackListContract;
import com.fennovel.circle.mvp.mine.feedback.presenter.FeedbackListPresenter;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 反馈设备列表页面
 */
public class FeedbackListActivity extends MvpBaseActivity<FeedbackListContract.View, FeedbackListPresenter> implements FeedbackListContract.View, PageHelper.onPageHelperListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvBack)
    TextView tvBack;

    /**
     * Built in initAdapter over mFeedbackInfos, which setNewData hands back to it after each
     * rebuild.
     */
    private BaseQuickAdapter feedbackAdapter;
    // 是否为下拉刷新
    private boolean isPullDownRefresh = true;
    /**
     * Created in initPageHelper, the last step of initRecyclerView; the retry listeners read it
     * only when clicked, after it exists.
     */
    private PageHelper mPageHelper;

    private View notDataView;
    private View errorView;

    /**
     * The item list shared by the adapter and the child-click handler, which indexes it by adapter
     * position; it is cleared and refilled on every response.
     */
    List<FeedbackSection> mFeedbackInfos;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        ButterKnife.bind(this);

        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {

            }
        });
        initView();
    }


    private void initView() {
        tvTitle.setText(getResources().getString(R.string.user_feebback));
        initRecyclerView();
    }



    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tvBack})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化列表数据显示
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14), false));
        // Tapping this view starts the list over from the first page.
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_feedback_data_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageHelper.hasNextPage();
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same retry as the no-data view: reset, then request the next page.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });

        // Must exist before initAdapter, which passes this list to FeedbackAdapter.
        mFeedbackInfos = new ArrayList<>();

        initAdapter();

        // Starts with no items, so notDataView, set as the empty view, shows until the first
        // response arrives.
        feedbackAdapter.setNewData(null);
        feedbackAdapter.setEmptyView(notDataView);
        feedbackAdapter.setEnableLoadMore(false);

        // With pull-to-refresh and load-more both off, data is requested only from initPageHelper
        // and the retry views.
        easyRefreshLayout.setEnablePullToRefresh(false);

        initRefreshListener();
        initPageHelper();
    }

    private void initAdapter() {
        feedbackAdapter = new FeedbackAdapter(R.layout.activity_feedback_item_view, R.layout.activity_feedback_item_head_view, mFeedbackInfos);

        feedbackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        feedbackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item's t holds its UserDevice. For the "other" entry this is a UserDevice
                // built from the type_other string, so the commit screen always receives a device.
                UserDevice userDevice = mFeedbackInfos.get(position).t;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("userDevice", userDevice);
                intent.putExtras(bundle);
                intent.setClass(FeedbackListActivity.this, FeedbackCommitActivity.class);
                // REORDER_TO_FRONT brings an existing FeedbackCommitActivity forward instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 0);
                AnimationUtil.animationRunIn(FeedbackListActivity.this);
            }
        });
        feedbackAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnLoadMoreListener(null);
    }

    private void initRefreshListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                Log.e("CSY", "doRefresh");
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.ADVANCE_MODEL);
    }


    private void initPageHelper() {
        // Built with 1 and 10; this activity is its listener, so page requests arrive in
        // onNextPage.
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    private void setRefreshComplete() {
        // refreshComplete is called only while a refresh is running, to end its indicator.
        if (easyRefreshLayout.isRefreshing())
            easyRefreshLayout.refreshComplete();
        feedbackAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onNextPage(int page, int pageSize) {
        // The first page goes through refreshData, which sends empty page and size strings. Later
        // pages send their numbers as strings, so page 2 with size 10 sends "2" and "10".
        if (page == 1) {
            refreshData();
        } else {
            loadMoreData(page, pageSize);
        }
    }

    /**
     * 加载更多
     *
     * @param page     页面索引
     * @param pageSize 页面大小
     */
    private void loadMoreData(int page, int pageSize) {
        isPullDownRefresh = false;
        getPresenter().getDeviceLists(page + "", pageSize + "");
    }

    /**
     * 刷新
     */
    private void refreshData() {
        isPullDownRefresh = true;
        getPresenter().getDeviceLists("", "");
    }

    private boolean isPullDownRefresh() {
        return isPullDownRefresh;
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    protected FeedbackListPresenter createPresenter() {
        return new FeedbackListPresenter(this);
    }

    @Override
    public void onFail() {
        // General failure, network failure and list failure all show the two default entries
        // rather than an error view.
        loadDefaultData();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onNetError() {
        loadDefaultData();
    }


    @Override
    public void nothing() {

    }


    @Override
    public void onGetDeviceListsSuccess(List<UserDevice> userDeviceList) {
        // Example: two devices give five entries (header, device 1, device 2, "more" header,
        // "other"). A null or empty list gives only the last two and skips pageDone.
        mFeedbackInfos.clear();
        if (userDeviceList != null && userDeviceList.size() > 0) {
            mFeedbackInfos.add(new FeedbackSection(true, getString(R.string.your_device)));
            for (int i = 0; i < userDeviceList.size(); i++) {
                mFeedbackInfos.add(new FeedbackSection(userDeviceList.get(i)));
            }
            // Tells the page helper how many devices this page held.
            mPageHelper.pageDone(userDeviceList.size());
        }
        mFeedbackInfos.add(new FeedbackSection(true, getString(R.string.more)));
        mFeedbackInfos.add(new FeedbackSection(new UserDevice(getString(R.string.type_other))));
        // Passes the same list object that the child-click handler indexes.
        feedbackAdapter.setNewData(mFeedbackInfos);
        setRefreshComplete();
        feedbackAdapter.loadMoreComplete();
    }

    @Override
    public void onGetDeviceListsFail(String msg) {
        loadDefaultData();
    }

    private void loadDefaultData() {
        mFeedbackInfos.clear();
        mFeedbackInfos.add(new FeedbackSection(true, getString(R.string.more)));
        mFeedbackInfos.add(new FeedbackSection(new UserDevice(getString(R.string.type_other))));
        feedbackAdapter.setNewData(mFeedbackInfos);
        setRefreshComplete();
        feedbackAdapter.loadMoreComplete();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like tvBack: RESULT_CANCELED, finish and the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
