/*
 * Shows the accounts a device is shared with, loads them through the presenter, and lets the user
 * remove one after confirming in a dialog. onCreate binds the views, then builds the list,
 * adapter, pull-to-refresh and PageHelper, and shows a spinning overlay until the first result
 * arrives. Loading is driven by PageHelper: reset then nextPage calls back onNextPage, and page 1
 * asks the presenter for the whole list. Every presenter callback, success or failure, ends the
 * refresh, completes load-more and hides the overlay.
 */
package com.fennovel.circle.mvp.mine.sharemanage.view;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.sharemanage.adapter.ShareAccountAdapter;
import com.fennovel.circle.mvp.mine.sharemanage.bean.ShareAccountInfo;
import com.fennovel.circle.mvp.mine.sharemanage.contract.ShareAccountManageContract;
import com.fennovel.circle.mvp.mine.sharemanage.presenter.ShareAccountManagePresenter;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.fennovel.circle.view.recycler.refresh.view.IRotateRefreshHeaderView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**@d详情 设备共享账号管理
 */
public class ShareAccountManageActivity extends MvpBaseActivity<ShareAccountManageContract.View,ShareAccountManagePresenter> implements ShareAccountManageContract.View, PageHelper.onPageHelperListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply with this code reloads the list.
     */
    public static final int REQUEST_SHARE_DEVICES = 1;

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RelativeLayout refreshLayout ;
    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Both views are inflated in initRecyclerView with click handlers that restart paging from the
     * first page.
     */
    private View notDataView;
    private View errorView;
    private PageHelper mPageHelper;

    private BaseQuickAdapter shareAccountAdapter;
    List<ShareAccountInfo> mShareAccounts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_account_manage_layout);
        ButterKnife.bind(this);
        initView();
        // The overlay appears after initView, whose initPageHelper has already started the first
        // request; whichever presenter callback comes back hides it again.
        startFirstLoadingAnimation();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.device_share));
        initRecyclerView();
    }

    /**
     * 动画开始
     */
    private void startFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        rotate_infinite = AnimationUtils.loadAnimation(this, R.anim.view_recycler_rotate_infinite);
        iv_rotate.startAnimation(rotate_infinite);
    }

    /**
     * 动画停止
     */
    private void stopFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.GONE);
        // Clearing the animation as well as hiding the container detaches the infinite rotation
        // from iv_rotate.
        iv_rotate.clearAnimation();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notDataView = getLayoutInflater().inflate(R.layout.view_recycler_no_share_device_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageHelper.hasNextPage();
                // reset followed by nextPage is the same sequence initPageHelper uses to request
                // the first page, so this reloads the full list.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });

        errorView = getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageHelper.reset();
                mPageHelper.nextPage();
            }
        });
        // The list must exist before initAdapter, which hands it to the adapter constructor.
        mShareAccounts = new ArrayList<>();
        initAdapter();
        // The adapter starts with no rows, so the empty layout set next shows until data arrives.
        shareAccountAdapter.setNewData(null);
        shareAccountAdapter.setEmptyView(notDataView);
        // Order matters: initPageHelper immediately requests the first page, and the callbacks
        // that follow use the adapter and mPageHelper.
        initRefreshListener();
        initPageHelper();
    }

    private void initAdapter() {
        shareAccountAdapter = new ShareAccountAdapter(R.layout.activity_share_account_item,mShareAccounts, this);
        shareAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the cancel child view starts a deletion, and the position is captured when
                // the dialog is built.
                if(view.getId() == R.id.cancel){
                    if (mShareAccounts == null || position >= mShareAccounts.size()){
                        return;
                    }
                    new CommonDialog(ShareAccountManageActivity.this).createDialog()
                            .setContentText(getResources().getString(R.string.are_you_sure_to_delete_device))
                            .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    // The item is read when the user confirms, so it is whatever
                                    // sits at that position then; position is passed on so
                                    // deleteDeviceSuccess removes the same row.
                                    ShareAccountInfo device = (ShareAccountInfo) shareAccountAdapter.getItem(position);
                                    if (device == null) {
                                        return;
                                    }
                                    getPresenter().deleteDevice(device.getEncoding(),device.getEncodingType(),device.getUserId(),position);

                                }
                            }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(View view) {

                        }
                    }).showDialog();
                }
            }
        });
        shareAccountAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(shareAccountAdapter);
    }

    private void initRefreshListener() {
        easyRefreshLayout.setRefreshHeadView(new IRotateRefreshHeaderView(this));
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                Log.e("CSY","doRefresh");
                // Pull-down restarts paging at the first page, which reloads the whole list.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Load-more is switched off because the list arrives in one request and onLoadMore does
        // nothing.
        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    private void initPageHelper() {
        // Pages start at index 1 with size 10, and onNextPage treats index 1 as a full reload.
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    private void setRefreshComplete() {
        if (easyRefreshLayout.isRefreshing()) {
            easyRefreshLayout.refreshComplete();
        }
        // Runs after every load, so load-more stays off when the rows don't fill the screen.
        shareAccountAdapter.disableLoadMoreIfNotFullPage();
    }


    @Override
    public void onNextPage(int pageIndex, int pageSize) {
        // Index 1 fetches the list again from the presenter. Any later index only closes the
        // load-more state, since there is no paged request. For example, reset then nextPage leads
        // here with 1 and calls getShareUsersList.
        if (pageIndex == 1) {
            refreshData();
        } else {
            loadMoreData();
        }
    }

    private void loadMoreData() {
        shareAccountAdapter.loadMoreComplete();
    }

    private void refreshData() {
        getPresenter().getShareUsersList();
    }

    @Override
    protected ShareAccountManagePresenter createPresenter() {
        return new ShareAccountManagePresenter();
    }

    @OnClick(R.id.tvBack)
    public void onClick(View view){
        // The back arrow and the hardware back key both report RESULT_CANCELED, finish and play
        // the exit transition.
        if(view.getId() == R.id.tvBack){
            setResult(RESULT_CANCELED);
            this.finish();
            AnimationUtil.animationRunOut(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SHARE_DEVICES && resultCode == RESULT_OK){//分享设备回调
            getPresenter().getShareUsersList();//返回刷新列表
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the overlay's infinite animation in case the screen closes before any result came
        // back.
        stopFirstLoadingAnimation();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void onFail() {
        // Failure paths do the same cleanup as success without touching the list, so the rows
        // already shown stay visible.
        setRefreshComplete();
        shareAccountAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onNetError() {
        setRefreshComplete();
        shareAccountAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void nothing() {

    }

    @Override
    public void onGetShareUsersListSuccess(List<ShareAccountInfo> shareAccountInfos) {
        // Old rows are cleared first. With a null result mShareAccounts and the adapter both end
        // empty, and pageDone is not called.
        mShareAccounts.clear();
        if(shareAccountInfos != null){
            mShareAccounts.addAll(shareAccountInfos);
            // addAll copies the items into mShareAccounts, while the presenter's list itself is
            // handed to the adapter.
            mPageHelper.pageDone(shareAccountInfos.size());
            shareAccountAdapter.setNewData(shareAccountInfos);
        } else {
            shareAccountAdapter.setNewData(null);
        }
        setRefreshComplete();
        shareAccountAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onGetShareUsersListFail() {
        setRefreshComplete();
        shareAccountAdapter.loadMoreComplete();
        stopFirstLoadingAnimation();
    }

    private Animation rotate_infinite;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as tvBack before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            this.finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void deleteDeviceSuccess(int position) {
        // The check uses mShareAccounts, filled on the last successful load and shrunk on each
        // removal, so a position beyond it never reaches adapter.remove.
        if (position < mShareAccounts.size()){
            mShareAccounts.remove(position);
            shareAccountAdapter.remove(position);
            shareAccountAdapter.disableLoadMoreIfNotFullPage();
        }

    }
}
