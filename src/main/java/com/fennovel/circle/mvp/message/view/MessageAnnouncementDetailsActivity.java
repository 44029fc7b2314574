/*
 * Shows a refreshable, paged list of announcement rows. The activity registers itself as
 * PageHelper's listener and receives page requests in onNextPage, which treats page 1 as a refresh
 * and later pages as load-more. Pull-to-refresh, taps on the empty and error views, and the
 * adapter's load-more hook all go back through that helper. Setup fills the list with ten
 * MessageSystemDetail objects whose fields are unset, and tapping any row opens a fixed web page
 * in the common web activity.
 */
package com.fennovel.circle.mvp.message.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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
import com.fennovel.circle.mvp.message.adapter.MessageSystemDetailsAdapter;
import com.fennovel.circle.mvp.message.bean.MessageSystemDetail;
import com.fennovel.circle.mvp.message.contract.MessageAnnouncementDetailsContract;
import com.fennovel.circle.mvp.message.presenter.MessageAnnouncementDetailsPresenter;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageAnnouncementDetailsActivity extends MvpBaseActivity<MessageAnnouncementDetailsContract.View, MessageAnnouncementDetailsPresenter>
        implements MessageAnnouncementDetailsContract.View, PageHelper.onPageHelperListener{

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Built in initPageHelper; the empty and error view click handlers read it, so they depend on
     * that setup having run.
     */
    private PageHelper mPageHelper;

    /**
     * notDataView and errorView are inflated against the list's parent without attaching; tapping
     * either restarts paging from the first page.
     */
    private View notDataView;
    private View errorView;
    private BaseQuickAdapter messageSystemDetailsAdapter;
    /**
     * The same list instance is given to the adapter in initAdapter and again to setNewData once
     * filled, so it must exist before initAdapter runs.
     */
    List<MessageSystemDetail> mMessageSystemInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the four ids the view binding requires.
        setContentView(R.layout.activity_message_system_details);
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.message));
        initRecyclerView();
    }

    @OnClick({R.id.tvBack})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // Reports RESULT_CANCELED to the caller, finishes, then plays the exit animation.
                setResult(Activity.RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_message_data_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hasNextPage result is not used; the tap restarts paging from the first page,
                // like the error view below.
                mPageHelper.hasNextPage();
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(), false);
        //设置错误页面点击事件,再次请求数据
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        mMessageSystemInfos = new ArrayList<>();
        initAdapter();
        // The adapter is cleared and given the notDataView inflated above as its empty view.
        messageSystemDetailsAdapter.setNewData(null);
        messageSystemDetailsAdapter.setEmptyView(notDataView);
        initRefreshListener();
        // Paging is wired after the adapter exists, since its callbacks finish the adapter's
        // load-more state.
        initPageHelper();
        // Ten MessageSystemDetail objects with all fields null fill the list before it goes to the
        // adapter.
        for (int i = 0; i<10; i++) {
            MessageSystemDetail messageSystemDetail = new MessageSystemDetail();
            mMessageSystemInfos.add(messageSystemDetail);
        }
        messageSystemDetailsAdapter.setNewData(mMessageSystemInfos);
        setRefreshComplete();
    }
    private void initAdapter() {
        // Rows use the announcement item layout; a row tap opens a fixed URL titled with the
        // message string, and child-view taps do nothing.
        messageSystemDetailsAdapter = new MessageSystemDetailsAdapter(R.layout.activity_message_announcement_item_view, mMessageSystemInfos, this);
        messageSystemDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                CommonUtil.startCommonWebActivity(MessageAnnouncementDetailsActivity.this,"https://www.baidu.com/", getResources().getString(R.string.message));
            }
        });
        messageSystemDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {

            }
        });
        messageSystemDetailsAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(messageSystemDetailsAdapter);
        // With no next page the load-more footer is completed at once; otherwise the next page is
        // requested, which reaches loadMoreData.
        messageSystemDetailsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mPageHelper.hasNextPage()) {
                    messageSystemDetailsAdapter.loadMoreComplete();
                } else {
                    mPageHelper.nextPage();
                }
            }
        });
    }

    /**
     * Pull-to-refresh restarts paging from page one; the layout's own load-more is turned off
     * below, so later pages come only from the adapter's load-more hook.
     */
    private void initRefreshListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {}

            @Override
            public void onRefreshing() {
                Log.e("CSY","doRefresh");
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }
    private void initPageHelper() {
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }
    /**
     * Stops the pull-refresh animation if it is running and disables adapter load-more when the
     * rows don't fill a page.
     */
    private void setRefreshComplete() {
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        messageSystemDetailsAdapter.disableLoadMoreIfNotFullPage();
    }
    /**
     * Page 1 means a fresh load and anything else a load-more; for example pageNum 2 goes to
     * loadMoreData.
     */
    @Override
    public void onNextPage(int pageNum, int pageSize) {
        if (pageNum == 1) {//刷新数据
            refreshData();
        } else {//加载更多
            loadMoreData(pageNum, pageSize);
        }
    }
    private void refreshData() {

    }
    /**
     * Later pages add no rows; the load-more footer is only marked complete.
     */
    private void loadMoreData(int pageNum, int pageSize) {
        messageSystemDetailsAdapter.loadMoreComplete();
    }

    /**
     * The BaseView callbacks below do nothing on this screen.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    protected MessageAnnouncementDetailsPresenter createPresenter() {
        return new MessageAnnouncementDetailsPresenter();
    }

    @Override
    public void nothing() {

    }
}
