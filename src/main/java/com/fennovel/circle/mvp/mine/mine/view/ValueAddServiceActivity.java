/*
 * Lists value-added services in a three-column grid. onCreate sets the layout and the title bar,
 * then initView attaches the adapter and asks the presenter to load services. The presenter
 * reports back through getServiceSuccess, which replaces the adapter's data. Tapping an item opens
 * WebViewActivityV2 with that service's name and URL in a Bundle. The back and right title-bar
 * buttons go to the onClick method.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.mine.adapter.ValueAddServiceAdapter;
import com.fennovel.circle.mvp.mine.mine.bean.ValueAddServiceBean;
import com.fennovel.circle.mvp.mine.mine.contract.ValueAddServiceContract;
import com.fennovel.circle.mvp.mine.mine.presenter.ValueAddServicePresenter;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.List;

public class ValueAddServiceActivity extends MvpBaseActivity<ValueAddServiceContract.View, ValueAddServicePresenter>
        implements ValueAddServiceContract.View {
    @BindView(R.id.tvTitle)
    TextView title;
    @BindView(R.id.tvTitleRightButton)
    TextView rightTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ed)
    EditText ed;

    private ValueAddServiceAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title and rightTitle are used immediately after this call, so the @BindView fields must
        // already be bound to this layout by that point.
        setContentView(R.layout.activity_value_added_service);
        title.setText(R.string.value_added_service);
        rightTitle.setText(R.string.records_expense);
        rightTitle.setVisibility(View.VISIBLE);
        initView();
    }

    @Override
    protected ValueAddServicePresenter createPresenter() {
        return new ValueAddServicePresenter();
    }

    private void initView(){
        // A span count of 3 places items in rows of three; for example, seven services fill three
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new ValueAddServiceAdapter(R.layout.item_value_added_service);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The cast to ValueAddServiceBean holds because the adapter's data only ever comes
                // from getServiceSuccess, which supplies a list of those beans.
                bundle.putString("activity_nav_title", ((ValueAddServiceBean) adapter.getItem(position)).getServiceName());
                // The token and source query parameters are joined onto the service URL by plain
                // string concatenation, and nothing is encoded at this point.
                bundle.putString("activity_nav_url", ((ValueAddServiceBean) adapter.getItem(position)).getServiceUrl()
                        + "?token=" + "" + "&source=" + "\u51e0\u7c73\u5708APP");
                bundle.putBoolean("activity_nav_need_load_smallapp", false);
                Intent intent = new Intent();
                intent.setClass(ValueAddServiceActivity.this, WebViewActivityV2.class);
                intent.putExtras(bundle);
                startActivity(intent);
                AnimationUtil.animationRunIn(ValueAddServiceActivity.this);
            }
        });
        // The load request is issued last, after the adapter exists, so getServiceSuccess always
        // has an adapter to fill.
        getPresenter().getService();
    }

    /**
     * Both ids reach this method through debounced listeners. tvBack closes the screen, and the
     * right title button opens ExpenseRecordsActivity.
     */
    @OnClick({R.id.tvBack, R.id.tvTitleRightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvTitleRightButton:
                startActivity(new Intent(this,ExpenseRecordsActivity.class));
                break;
        }
    }

    @Override
    public void getServiceSuccess(List<ValueAddServiceBean> list) {
        // replaceData swaps in the whole list instead of adding to the current items, so a
        // repeated load does not create duplicates.
        adapter.replaceData(list);
    }

    @Override
    public void getServiceFail(String msg) {

    }

    @Override
    public void showProgress() {
        // Shows a dialog with the please_wait text while the presenter is working. closeProgress
        // below hides it again.
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void showToast(String msg) {

    }
}
