/*
 * Shows a paged list of messages with pull-to-refresh, load-more, single delete and a multi-select
 * edit mode, and hands every network request to MessagePresenter, which reports back through the
 * contract callbacks. onCreateView binds the views and then calls handleRecyclerView, which builds
 * the adapter, the refresh listener and a PageHelper. PageHelper reports each page request through
 * onNextPage, which asks the presenter for page 1 (a refresh) or a later page.
 * onSelectMessagesSuccess clears the list when page "1" comes back, appends the results, and asks
 * PageHelper whether more pages exist. Selection state lives in a flag on each item of
 * mMessgaeInfos, the list the adapter is given. message_mode and the visibility of tvSelectAllNo
 * record whether edit mode is showing.
 */
package com.fennovel.circle.mvp.message.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.message.adapter.MessageAdapter;
import com.fennovel.circle.mvp.message.bean.MessageResult;
import com.fennovel.circle.mvp.message.contract.MessageFragmentContract;
import com.fennovel.circle.mvp.message.presenter.MessagePresenter;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.recycler.PageHelper;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;
import com.fennovel.circle.view.recycler.refresh.LoadModel;
import com.cyrara.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements both the presenter's view contract and PageHelper's listener, so page requests and
 * their results both come back to this class.
 */
public class MessageFragment extends MvpBaseFragment<MessageFragmentContract.View,MessagePresenter> implements MessageFragmentContract.View,PageHelper.onPageHelperListener {
    /**
     * Created in initPageHelper; onRefreshing, onLoadMore and refreshAdapter all drive it through
     * reset/nextPage or hasNextPage.
     */
    private PageHelper mPageHelper;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout easyRefreshLayout;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.refreshLayout)
    RelativeLayout refreshLayout;

    @BindView(R.id.iv_rotate)
    ImageView iv_rotate;

    @BindView(R.id.tvSelect)
    TextView tvSelect;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.deleteLayout)
    LinearLayout deleteLayout;

    @BindView(R.id.tvSelectAll_No)
    TextView tvSelectAllNo;

    @BindView(R.id.llTitle)
    LinearLayout llTitle;

    /**
     * Created empty in handleRecyclerView before the adapter is built, cleared when page "1"
     * arrives and appended to for later pages; each item carries the select flag used in edit
     * mode.
     */
    List<MessageResult.MessgaeInfo> mMessgaeInfos;
    private BaseQuickAdapter messageAdapter;
    private MainActivity mMainActivity;

    public static final int MESSAGE_IDLE = 0; //待机
    public static final int MESSAGE_EDIT = 1; //编辑

    /**
     * Only MESSAGE_EDIT lets a tap on an item's content toggle its selection.
     */
    public int message_mode = MESSAGE_IDLE;

    @Override
    public void showProgress() {
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void showAutoRefresh() {

    }

    @Override
    public void cancelAutoRefresh() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    protected void lazyLoad() {

    }

    private final String mPageName = "MessageFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a MainActivity, since any other host makes this cast throw
        // ClassCastException; the reference is used to hide and show the bottom layout around edit
        // mode.
        mMainActivity=(MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_three_layout, null);
        // Binding has to come first because handleRecyclerView and the loading animation both use
        // bound views.
        ButterKnife.bind(this, v);
        handleRecyclerView();
        // The spinner overlay stays up until stopFirstLoadingAnimation runs from a load success, a
        // failure or onDestroy.
        startFirstLoadingAnimation();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }





    @Override
    public void initData() {
    }

    /**
     * 开始第一次加载的动画
     */
    private void startFirstLoadingAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.view_recycler_rotate_infinite);
        iv_rotate.startAnimation(rotateAnimation);
    }

    /**
     * 停止第一次加载的动画
     */
    private void stopFirstLoadingAnimation() {
        // The animation is cleared only while the overlay is still shown, so the repeated calls
        // from each load callback just keep it GONE.
        if (refreshLayout.getVisibility() != View.GONE) {
            iv_rotate.clearAnimation();
        }
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.deleteButton,R.id.tvCancel,R.id.tvSelect,R.id.tvSelectAll_No})
    public void onClick(View view) {
        // Dispatches the four ids bound through @OnClick: delete sends the selected ids, cancel
        // leaves edit mode, select enters it, and the last one toggles select-all.
        switch (view.getId()) {
            case R.id.deleteButton: //删除已选消息
                deleteMore();
                break;
            case R.id.tvCancel:
                hideEditControlLayout(); //取消编辑
                break;
            case R.id.tvSelect:
                selectMessage();
                break;
            case R.id.tvSelectAll_No:
                selectAllandNo();
                break;
            default:
                break;
        }
    }

    private void deleteMore() {

        if(mMessgaeInfos!=null&&getSelectNum()>0){ //给后台需要删除的格式为:messageId,messageId
            // Appends each selected id followed by a comma and then drops the last character;
            // getSelectNum()>0 guarantees at least one id, so the string is never empty here.
            // Example: selected ids 5 and 9 give "5,9," and then "5,9".
            StringBuffer stringBuffer=new StringBuffer();
            for (MessageResult.MessgaeInfo messgaeInfo:mMessgaeInfos){
                if(messgaeInfo.isSelect()){
                    stringBuffer.append(messgaeInfo.getMessageId()+",");
                }
            }
            String str=stringBuffer.toString();
            str= str.substring(0,str.length()-1);
            getPresenter().deleteMessageMore(str);

        }


    }

    /**
     * 处理RecyclerView
     */
    private void handleRecyclerView() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                llTitle.getLayoutParams());
        // Pushes the title bar down by the height MainActivity reports; the new params copy the
        // old width and height, and RelativeLayout params assume llTitle sits in a RelativeLayout.
        layoutParams.topMargin = ((MainActivity) getActivity()).getActivityTitleHigth();
        llTitle.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                getResources().getDimension(R.dimen.dp_14), getResources().getDimension(R.dimen.dp_14),
                false, false));
        getLayoutInflater().inflate(R.layout.view_recycler_no_message_data_view, (ViewGroup) recyclerView.getParent(),
                false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        getLayoutInflater().inflate(R.layout.view_recycler_net_error_view, (ViewGroup) recyclerView.getParent(),
                false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //刚开始数据不存在
        mMessgaeInfos = new ArrayList<>();
        // initAdapter must run after mMessgaeInfos exists, because the adapter is built with that
        // list.
        initAdapter();
        messageAdapter.setNewData(null);
        // The adapter starts with no data and with the no-message layout registered as its empty
        // view.
        messageAdapter.setEmptyView(R.layout.view_recycler_no_message_data_view, (ViewGroup) recyclerView.getParent());
        initRefreshListener();
        // initPageHelper ends with the same reset/nextPage pair that onRefreshing uses, which is
        // how the first page request starts through onNextPage.
        initPageHelper();
        // The select button stays hidden until a load returns at least one item.
        tvSelect.setVisibility(View.GONE);
    }

    private void initAdapter() {
        messageAdapter = new MessageAdapter(R.layout.fragment_message_item_view, mMessgaeInfos ,getActivity());
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivDelete:  // 单删某条记录
                        if(mMessgaeInfos!=null&&position<=mMessgaeInfos.size()) {
                            // Copied into a final local so the dialog's anonymous listener can use
                            // it; the entry leaves the list only when onDeleteMessageSuccess
                            // receives this position back.
                            final int pos = position;
                            new CommonDialog(getActivity()).createDialog().setContentText(getResources().getString(R.string.are_you_sure_to_delete_message)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(View view) {

                                    getPresenter().deleteMessage(mMessgaeInfos.get(pos).getMessageId() , pos);

                                }
                            }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(View view) {

                                }
                            }).showDialog();
                        }
                        break;
                    case R.id.content:
                        if(message_mode==MESSAGE_EDIT){
                            if(mMessgaeInfos!=null&&position<=mMessgaeInfos.size()) {
                                // Flips the tapped item's flag; the label becomes unselect_all
                                // only when every item is selected, so 3 of 3 selected shows
                                // unselect_all and 2 of 3 shows select_all.
                                mMessgaeInfos.get(position).setSelect(!mMessgaeInfos.get(position).isSelect());
                                if(getSelectNum()==mMessgaeInfos.size()){
                                    tvSelectAllNo.setText(getString(R.string.unselect_all));
                                }else {
                                    tvSelectAllNo.setText(getString(R.string.select_all));
                                }
                                // Called again even when edit mode is already on, so the delete
                                // count shown in tvDelete is recomputed.
                                showEditControlLayout();
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        messageAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(messageAdapter);
        initLoadMoreListener();
    }

    private void initLoadMoreListener() {
        // No adapter-level load-more listener is set; later pages are requested from
        // EasyRefreshLayout's onLoadMore below.
        messageAdapter.setOnLoadMoreListener(null);
    }

    private void initRefreshListener() {
        // Takes the color from skin-support resources, so it follows the skin that is active.
        easyRefreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.home_listview_bg));

        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onRefreshing() {
                // Returns PageHelper to its first page and requests it, which onNextPage routes to
                // refreshData.
                mPageHelper.reset();
                mPageHelper.nextPage();
            }

            @Override
            public void onLoadMore() {
                // When PageHelper reports no further page, the end-of-list state is shown instead
                // of sending a request.
                if (!mPageHelper.hasNextPage()) {
                    nothing();
                } else {
                    mPageHelper.nextPage();
                }
            }
        });
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
    }

    /**
     * 上拉加载
     */
    private void initPageHelper() {
        // The 10 here and the literal "10" sent by refreshData are separate values; changing one
        // does not change the other.
        mPageHelper = new PageHelper(1, 10);
        mPageHelper.setOnPageHelperListener(this);
        mPageHelper.reset();
        mPageHelper.nextPage();
    }

    @Override
    public void onNextPage(int curPage, int pageSize) {
        // Page 1 always means a refresh; any later page, such as 2, goes to loadMoreData with the
        // size PageHelper passes.
        if (curPage == 1) {
            refreshData();
        } else {
            loadMoreData(curPage, pageSize);
        }
    }

    @Override
    public void nothing() {
        easyRefreshLayout.loadNothing();
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    private void loadMoreData(int curPage, int pageSize) {
        // Page and size travel as strings; the success callback receives the page string back and
        // uses it to tell a refresh from a load-more.
        getPresenter().selectMessages("","",curPage+"",pageSize+"");  //加载一页的数据

    }

    private void refreshData() {
        // Uses PageHelper's current index rather than a literal "1", so it relies on having been
        // called right after reset/nextPage.
        getPresenter().selectMessages("","",mPageHelper.getCurPageIdx()+"","10");  //刷新一页的数据

    }

    @Override
    public void refreshAdapter() {
        // Resets the select-all label and the delete count, then reloads from page 1; nothing
        // happens before the adapter exists.
        if (messageAdapter != null) {
            tvSelectAllNo.setText(getString(R.string.select_all));
            tvDelete.setText(String.format(getString(R.string.delete),getSelectNum()));
            mPageHelper.reset();
            mPageHelper.nextPage();
        }
    }

     private int getSelectNum(){
        int selectNum = 0;
        // Returns 0 before handleRecyclerView has run; mMessgaeInfos is created just before the
        // adapter, so it is non-null whenever the loop runs.
        if (messageAdapter != null) {
            for ( int i=0;i<mMessgaeInfos.size();i++){
                if(mMessgaeInfos.get(i).isSelect()){
                    selectNum++;
                }
            }
        }
        return selectNum;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(getActivity());
    }


    @Override
    public void onSelectMessagesSuccess(MessageResult.MessgaeData messgaeData,String curPage,String pageSize) { 
        // The comparison is on the string, so only exactly "1" clears the existing items.
        if(curPage.equals("1")){  //第一页说明是刷新
            mMessgaeInfos.clear();
            messageAdapter.notifyDataSetChanged();
            Log.d("hdyip", "onSelectMessagesSuccess: 刷新了数据");
        }
        List<MessageResult.MessgaeInfo> messgaeInfoList=null;
        if(messgaeData!=null){
            messgaeInfoList=messgaeData.getResult();
        }
        boolean isHasNext=false;
        if(messgaeInfoList!=null&&messgaeInfoList.size()>0){  //如果有数据
            mMessgaeInfos.addAll(messgaeInfoList);
            // The result of pageDone is used as the has-next flag; an empty or missing page skips
            // pageDone and leaves the flag false, which leads to the end-of-list state.
            isHasNext=mPageHelper.pageDone(messgaeInfoList.size());
        }
        messageAdapter.setNewData(mMessgaeInfos);//刷新视图


        if (!isHasNext) { //没有更多数据
            nothing();
        }
        // A totalPage of "0" also reports a page failure to PageHelper, on top of the end-of-list
        // state set above.
        if(messgaeData!=null&&"0".equals(messgaeData.getTotalPage())){
            mPageHelper.pageFail();
        }


        if(mMessgaeInfos==null||mMessgaeInfos.size()==0){  //说明没数据
            tvSelect.setVisibility(View.GONE);
        }else {
            // tvSelectAllNo is VISIBLE only between selectMessage and hideEditControlLayout, so
            // the select button is shown again only outside edit mode.
            if(tvSelectAllNo.getVisibility()==View.GONE){  //说明没有被选取
                tvSelect.setText(getString(R.string.select));
                tvSelect.setVisibility(View.VISIBLE);
            }
        }

        tvDelete.setText(String.format(getString(R.string.delete),getSelectNum()));
        tvSelectAllNo.setText(getString(R.string.select_all));
        closeProgress();  //关闭加载
        messageAdapter.notifyItemRangeInserted(0,mMessgaeInfos.size());
        messageAdapter.notifyItemRangeChanged(0,mMessgaeInfos.size());
        refreshListView();//结束刷新和加载更多
        stopFirstLoadingAnimation();//停止加载的那个动画
        messageAdapter.notifyDataSetChanged();

    }


    private void setRefreshComplete() {   //刷新完成,加载更多完成
        easyRefreshLayout.refreshComplete();
        // Ends both the pull refresh and the adapter's load-more state; every load or delete
        // result reaches this through refreshListView.
        messageAdapter.disableLoadMoreIfNotFullPage();
        messageAdapter.loadMoreComplete();
    }

    @Override
    public void onSelectMessagesFail() {
        // A failed load still ends the refresh and removes the first-load overlay, so the spinner
        // does not keep running.
        refreshListView();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onDeleteMessageSuccess(int postion) {

        if(mMessgaeInfos!=null){
            // An out-of-range position, such as 5 on a list of 3, leaves the list unchanged, but
            // the views are still refreshed.
            if(postion>=0&&postion<mMessgaeInfos.size()){
                mMessgaeInfos.remove(postion);
            }
        }
        messageAdapter.setNewData(mMessgaeInfos);//刷新视图
        refreshListView();
        messageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFail() {
        refreshListView();
        stopFirstLoadingAnimation();
    }

    @Override
    public void onNetError() {
        refreshListView();
        stopFirstLoadingAnimation();
    }

    private void refreshListView() {
        setRefreshComplete();
    }


    private void showEditControlLayout() {
        // Edit mode switches off load-more and pull-to-refresh and hides the bottom layout, so the
        // list is not reloaded while items are selected; hideEditControlLayout reverses each step.
        message_mode=MESSAGE_EDIT;
        deleteLayout.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvDelete.setText(String.format(getString(R.string.delete),getSelectNum()));
        if(mMainActivity!=null){
            mMainActivity.hideBottomLayout();
        }
        messageAdapter.setEnableLoadMore(false);
        messageAdapter.setEditMode(1);
        easyRefreshLayout.setEnablePullToRefresh(false);
        messageAdapter.notifyDataSetChanged();

    }

    private void hideEditControlLayout() {

        // Leaves edit mode: the select button comes back only if items exist, and every selection
        // flag is cleared.
        message_mode=MESSAGE_IDLE;
        if(mMessgaeInfos==null||mMessgaeInfos.size()==0){
            tvSelect.setVisibility(View.GONE);
        }else {
            tvSelect.setText(getString(R.string.select));
            tvSelect.setVisibility(View.VISIBLE);
        }
        tvCancel.setVisibility(View.GONE);
        tvSelectAllNo.setVisibility(View.GONE);
        if(mMainActivity!=null){
            mMainActivity.showBottomLayout();
        }
        deleteLayout.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        messageAdapter.setEnableLoadMore(true);
        messageAdapter.setEditMode(0);
        easyRefreshLayout.setEnablePullToRefresh(true);
        for(int i= 0 ;i<mMessgaeInfos.size();i++){
            mMessgaeInfos.get(i).setSelect(false); //取消已选
        }
        messageAdapter.notifyDataSetChanged();

    }




    /*
    * 选择消息
     */

    private void selectMessage() {
        // Enters edit mode with nothing selected and the toggle reading select_all, which keeps
        // the label and the item flags in step for selectAllandNo.
        tvSelect.setVisibility(View.GONE);
        tvSelectAllNo.setVisibility(View.VISIBLE);
        tvSelectAllNo.setText(getString(R.string.select_all));
        message_mode=MESSAGE_EDIT;
        for(int i= 0 ;i<mMessgaeInfos.size();i++){
            mMessgaeInfos.get(i).setSelect(false); //取消已选
        }

        showEditControlLayout();
        messageAdapter.notifyDataSetChanged();

    }



    /*
     * 全选/取消全选
      */

    private void selectAllandNo() {
        // Chooses the direction from the button's current text, so the label must match the flags:
        // select_all selects every item and switches to unselect_all, and any other text clears
        // every item.
        boolean isSelectAll=tvSelectAllNo.getText().equals(MessageFragment.this.getString(R.string.select_all));  //当前按钮为全选
        if(isSelectAll){


            for(int i= 0 ;i<mMessgaeInfos.size();i++){
                mMessgaeInfos.get(i).setSelect(true); //全选
            }

            tvSelectAllNo.setText(getString(R.string.unselect_all));
        }else {


            for(int i= 0 ;i<mMessgaeInfos.size();i++){
                mMessgaeInfos.get(i).setSelect(false); //取消已选
            }

            tvSelectAllNo.setText(getString(R.string.select_all));
        }
        showEditControlLayout();
        messageAdapter.notifyDataSetChanged();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the spinner if the fragment is destroyed before any load has finished.
        stopFirstLoadingAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
