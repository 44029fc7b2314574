/*
 * Shows the user's pay orders in a pull-to-refresh list and opens a detail screen for a tapped
 * entry. onCreate binds the views, builds the list, then shows a spinning overlay until the first
 * answer arrives. A PageHelper drives loading: reset followed by nextPage calls back onNextPage,
 * and page 1 asks the presenter for the orders. The presenter's success or failure callback fills
 * mPayOrderInfos, ends the refresh and hides the overlay. The adapter is built on that same
 * mPayOrderInfos list, so list indexes and adapter positions stay in step.
 */
package com.fennovel.circle.mvp.mine.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.order.adapter.PayOrderAdapter;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderSection;
import com.fennovel.circle.mvp.mine.order.contract.PayOrderContract;
import com.fennovel.circle.mvp.mine.order.presenter.PayOrderPresenter;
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

public class PayOrderActivity extends MvpBaseActivity<PayOrderContract.View, PayOrderPresenter>
                          implements PayOrderContract.View, PageHelper.onPageHelperListener {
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
    private View notDataView;
    private View errorView;
    /**
     * Created last in initRecyclerView; the retry and refresh handlers read it only when clicked
     * or pulled, which is after it is set.
     */
    private PageHelper mPageHelper;
    private BaseQuickAdapter payOrderAdapter;
    /**
     * Backing list shared with PayOrderAdapter; it is cleared and refilled on every successful
     * load, and indexed by adapter position on child clicks.
     */
    List<PayOrderSection> mPayOrderInfos;
    /**
     * Infinite spin played on iv_rotate during the first load; stopFirstLoadingAnimation clears it
     * from the view.
     */
    private Animation rotate_infinite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_layout);
        // Must run before initView and initRecyclerView, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initRecyclerView();
        // Started after the list setup, which has already fired the first request; the overlay
        // stays until a success or failure callback hides it.
        startFirstLoadingAnimation();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.my_order));
    }

    private void startFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        rotate_infinite = AnimationUtils.loadAnimation(this, R.anim.view_recycler_rotate_infinite);
        iv_rotate.startAnimation(rotate_infinite);
    }

    private void stopFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.GONE);
        iv_rotate.clearAnimation();
    }

    @OnClick({R.id.tvBack})
    public void onCLick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                // Back from the title bar reports a cancelled result, then plays the exit
                // transition after finish.
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(PayOrderActivity.this);
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(PayOrderActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(PayOrderActivity.this, 1,
                getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14), false, false));
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_order_data_view,
                (ViewGroup) recyclerView.getParent(), false);
        // Tapping the empty-state view restarts paging from the start, which leads onNextPage to
        // request the orders again.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.hasNextPage();
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });

        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view,
                (ViewGroup) recyclerView.getParent(), false);
        // Retry from the error view restarts paging the same way.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });

        // Must exist before initAdapter, which hands this same list to the adapter.
        mPayOrderInfos = new ArrayList<>();

        initAdapter();
        // Cleared before the empty view is attached, so the empty layout is what shows until the
        // first load returns data.
        payOrderAdapter.setNewData(null);
        payOrderAdapter.setEmptyView(notDataView);
        initRefreshListener();
        // Last step, since it fires the first request and the callbacks use the adapter and
        // refresh layout set up above.
        initPageHelper();
    }

    private void initAdapter() {
        payOrderAdapter = new PayOrderAdapter(R.layout.activity_pay_order_item_view,
                R.layout.activity_pay_order_item_head_view, mPayOrderInfos);
        payOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(PayOrderActivity.this, "列表被点击", Toast.LENGTH_LONG).show();
            }
        });
        payOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mPayOrderInfos directly; that holds because the adapter was
                // given this same list. t carries the order that the detail screen reads back
                // under the "order" key.
                PayOrderResult.PayOrder payOrder = mPayOrderInfos.get(position).t;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("order",payOrder);
                intent.putExtras(bundle);
                intent.setClass(PayOrderActivity.this, PayOrderDetailsActivity.class);
                // Brings an already running detail activity to the front instead of stacking
                // another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent,0);
                AnimationUtil.animationRunIn(PayOrderActivity.this);
            }
        });
        payOrderAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(payOrderAdapter);
    }

    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(PayOrderActivity.this));
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                Log.e("CSY", "doRefresh");
                // Pull-to-refresh reloads from the start; load-more events are ignored, and the
                // load-more mode is set to NONE below.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    /**
     * 初始化分页辅助类
     */
    private void initPageHelper() {
        // Built with 1 and 10 and this activity as listener; reset plus nextPage starts the first
        // load at once.
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    private void setRefreshComplete() {
        // refreshComplete is called only when a pull is in progress, since the first load and the
        // retry taps start without one.
        if (easyRefreshLayout.isRefreshing()){
            easyRefreshLayout.refreshComplete();
        }
        payOrderAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onNextPage(int page, int limit) {
        // Only page 1 reaches the presenter; any later page only ends the load-more state without
        // sending a request.
        if (page == 1) {
            refreshData();
        } else {
            loadMoreData(page,limit);
        }
    }

    private void loadMoreData(int page, int limit) {
        payOrderAdapter.loadMoreComplete();
    }

    private void refreshData() {
        getPresenter().selectPayOrder();
    }

    @Override
    protected PayOrderPresenter createPresenter() {
        return new PayOrderPresenter(this);
    }

    @Override
    public void showToast(String hits) {

    }

    @Override
    public void onSelectPayOrderFail() {
        // On failure the rows already shown stay; only the refresh, load-more and first-load
        // indicators are ended.
        setRefreshComplete();
        payOrderAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public boolean isFinish() {
        return PayOrderActivity.this.isFinishing();
    }

    @Override
    public void onSelectPayOrderSuccess(List<PayOrderSection> data) {
        // The list is cleared first, so a null or empty reply leaves it empty, and then pageDone
        // and setNewData are skipped. Example: a reply of 3 sections replaces whatever was shown
        // with those 3 and reports 3 to the PageHelper.
        mPayOrderInfos.clear();
        if (data != null && data.size() > 0) {
            mPayOrderInfos.addAll(data);
            mPageHelper.pageDone(data.size());
            payOrderAdapter.setNewData(mPayOrderInfos);
        }
        setRefreshComplete();
        payOrderAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void nothing() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key behaves like the title-bar back button before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(PayOrderActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the overlay and rotation in case the activity is left before any load callback
        // arrives.
        stopFirstLoadingAnimation();
    }
}
