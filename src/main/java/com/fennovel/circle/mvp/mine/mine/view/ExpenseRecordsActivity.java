/*
 * Shows a paged list of expense records with pull-to-refresh, load-more and a spinning overlay for
 * the first load. A PageHelper starting at page 1 with 10 items per page drives all paging: every
 * restart is the pair reset then nextPage, and its onNextPage callback asks the presenter for page
 * 1 or the requested page. The presenter answers with getExpenseSuccess or getExpenseFail, which
 * fill the adapter, report the item count back to the helper, and stop the refresh header,
 * load-more footer and overlay. The adapter must exist before the helper starts, which is why
 * initPageHelper is the last step of initRecyclerView.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.os.Bundle;
import android.util.Log;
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
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.mine.adapter.ExpenseRecordAdapter;
import com.fennovel.circle.mvp.mine.mine.bean.ExpenseServiceBean;
import com.fennovel.circle.mvp.mine.mine.contract.ExpenseContract;
import com.fennovel.circle.mvp.mine.mine.presenter.ExpensePresenter;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.IRotateRefreshHeaderView;
import com.cyrara.MvpBaseActivity;

public class ExpenseRecordsActivity extends MvpBaseActivity<ExpenseContract.View, ExpensePresenter> implements ExpenseContract.View, PageHelper.onPageHelperListener {
    @BindView(R.id.tvTitle)
    TextView title;
    @BindView(R.id.tvTitleRightButton)
    TextView rightTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.refreshLayout)
    RelativeLayout refreshLayout;
    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;
    /**
     * Loaded in startFirstLoadingAnimation; the overlay it spins is hidden by the first success or
     * failure callback.
     */
    private Animation rotate_infinite;
    private ExpenseRecordAdapter adapter;
    private View notDataView;
    private View errorView;
    /**
     * Created in initPageHelper; the click and refresh listeners that read it can only fire after
     * that method has run.
     */
    private PageHelper mPageHelper;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_record);
        title.setText(R.string.records_expense);
        initView();
    }

    @Override
    protected ExpensePresenter createPresenter() {
        return new ExpensePresenter();
    }


    private void initView() {
        initRecyclerView();

        // initRecyclerView has already started the first page request through initPageHelper;
        // either response callback hides this overlay again.
        startFirstLoadingAnimation();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the RecyclerView's parent only to get matching layout params;
        // attachToRoot is false, so it is not added to the hierarchy here.
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_order_data_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.hasNextPage();
                // reset then nextPage restarts paging from page 1, the same sequence used by
                // pull-to-refresh.
                mPageHelper.reset();
                mPageHelper.nextPage();

            }
        });
        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        adapter = new ExpenseRecordAdapter(R.layout.item_records_expense);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Load-more is driven by EasyRefreshLayout's onLoadMore event below rather than by an
        // adapter listener.
        adapter.setOnLoadMoreListener(null);
        adapter.setNewData(null);
        // setNewData(null) leaves the adapter with no rows, so notDataView is what shows until
        // the first page arrives.
        adapter.setEmptyView(notDataView);

        initRefreshListener();
        initPageHelper();
    }

    @OnClick({R.id.tvBack})
    public void onClick(View view) {
        if (view.getId() == R.id.tvBack) {
            finish();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void getExpenseSuccess(ExpenseServiceBean expenseServiceBean,int pageNum,int pageSize) {
        // Page 1 means either the first load or a refresh, so old rows are cleared before the new
        // page is appended; later pages only append.
        if (pageNum == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            Log.d("hdyip", "onSelectMessagesSuccess: 刷新了数据");
        }
        // Stays false when the bean is null or its result list is empty, so an empty page always
        // ends in nothing(); otherwise pageDone's answer for the received count decides.
        boolean hasNextPage = false;
        if (expenseServiceBean != null) {
            if (expenseServiceBean.getResult().size()>0) {
                adapter.addData(expenseServiceBean.getResult());
                hasNextPage = mPageHelper.pageDone(expenseServiceBean.getResult().size());
            }
        }

        if(!hasNextPage){
            nothing();
        }
        // The total page count is compared as the string "0"; in that case the helper is also told
        // the page failed.
        if(expenseServiceBean != null && "0".equals(expenseServiceBean.getTotalPage())){
            mPageHelper.pageFail();
        }

        // Success and failure both end with these two calls, so the refresh header, load-more
        // footer and overlay stop after every response.
        setRefreshComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void getExpenseFail(String msg) {
        ToastUtil.showToast(this, msg);
        setRefreshComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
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


    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(this));
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                Log.e("CSY", "doRefresh");
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {
                // When the helper reports no further page, no request is made and the footer
                // switches to its end-of-data state.
                if (!mPageHelper.hasNextPage()) {
                    nothing();
                    return;
                }
                mPageHelper.nextPage();
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
    }

    private void initPageHelper() {
        // Starts at page 1 with 10 items per page; refreshData hard-codes the same 1 and 10, so
        // the two must change together.
        mPageHelper =new PageHelper(1,10);
        mPageHelper.setOnPageHelperListener(this); //分页助手
        mPageHelper.reset();
        mPageHelper.nextPage();

    }

    private void setRefreshComplete() {
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        // Stops the adapter's own load-more when the rows do not fill the screen, then ends any
        // pending load-more state.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.loadMoreComplete();
    }

    @Override
    public void onNextPage(int pageNum, int pageSize) {
        if (pageNum == 1) { //是第一页：无论是刷新还是第一次加载数据都为1
            // refreshData ignores the page size passed here and always requests 1 and 10.
            refreshData();
        } else {
            loadMoreData(pageNum, pageSize);
        }
    }

    @Override
    public void nothing() {
        easyRefreshLayout.loadNothing();
        // Scrolls to the last row so the end-of-data footer shown by loadNothing is in view.
        recyclerView.scrollToPosition(adapter.getItemCount()-1);

    }

    private void loadMoreData(int pageNum ,int pageSize) {
        getPresenter().getExpense(pageNum,pageSize);
    }

    private void refreshData() {
        getPresenter().getExpense(1,10);
    }
}
