/*
 * Shows a grid of skins that can be downloaded. An adapter is set up with a local list, and then
 * the full list is requested from SkinPresenter. Progress is shown in a dialog while the request
 * runs. The back view closes the page, and toasts from the presenter are ignored.
 */
package com.fennovel.circle.skin.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.skin.adapter.SkinAdapter;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.contract.SkinContract;
import com.fennovel.circle.skin.presenter.SkinPresenter;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤下载页面
 */
public class SkinDownloadActivity extends MvpBaseActivity<SkinContract.View, SkinPresenter> implements SkinContract.View {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.skin_download_gridview)
    GridView skinDownloadGridview;

    /**
     * Handed to the adapter before any data arrives. refreshSkinList refills this same list in
     * place instead of assigning a new one.
     */
    private List<SkinInfo> skinInfoList = new ArrayList<>();

    private SkinAdapter skinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_download);
        ButterKnife.bind(this);
        // initView sets the title first. initDate then sets up the adapter and sends the request.
        initView();
        initDate();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.change_skin));
    }

    private void initDate() {

        skinAdapter = new SkinAdapter(this);
        skinAdapter.addDate(skinInfoList);

        skinDownloadGridview.setAdapter(skinAdapter);
        // The request is sent only after skinAdapter is assigned, because refreshSkinList calls
        // notifyDataSetChanged on it.
        getPresenter().getSkinList();
    }

    @OnClick(R.id.tvBack)
    public void onClick(View view) {
        if (view.getId() == R.id.tvBack) {
            finish();
        }
    }

    @Override
    protected SkinPresenter createPresenter() {
        return new SkinPresenter(this);
    }

    @Override
    public void showToast(String desc) {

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
    public void refreshSkinList(List<SkinInfo> data) {
        // Clearing before addAll makes each result replace the previous list rather than add to
        // it.
        skinInfoList.clear();
        skinInfoList.addAll(data);
        skinAdapter.notifyDataSetChanged();
    }
}
