/*
 * Shows a list of areas for the user to pick, using an MVP setup where ChoiceAreaPresenter
 * supplies the data and drives navigation. onCreate binds the views, and then initdata attaches an
 * adapter over countryInfoArrayList before asking the presenter for countries, so the adapter
 * already exists when updataList arrives. The adapter and the activity share the same list object,
 * and updataList refills it in place. The presenter calls back through the contract to show or
 * close progress, close the page, or open MainActivity.
 */
package com.fennovel.circle.abroad.chosearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.abroad.chosearea.adapter.ChoiceAreaAdapter;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.chosearea.contract.ChoiceAreaContract;
import com.fennovel.circle.abroad.chosearea.presenter.ChoiceAreaPresenter;
import com.fennovel.circle.mvp.MainActivity;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.cyrara.WaitProgressDialog;

import java.util.ArrayList;

public class ChoiceAreaActivity extends MvpBaseActivity<ChoiceAreaContract.View, ChoiceAreaPresenter>implements ChoiceAreaContract.View {

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    /**
     * The adapter is handed this list by reference, so it must be changed in place rather than
     * replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<CountryInfo> countryInfoArrayList = new ArrayList<>();

    private ChoiceAreaAdapter choiceAreaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_area);

        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.area));

        initdata();
    }

    @Override
    protected ChoiceAreaPresenter createPresenter() {
        return new ChoiceAreaPresenter(this);
    }

    //初始化数据
    private void initdata() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the presenter so that its confirm dialogs can call changePartition
        // and gotoJimiCircle directly.
        choiceAreaAdapter = new ChoiceAreaAdapter(countryInfoArrayList, getPresenter());
        recyclerView.setAdapter(choiceAreaAdapter);

        //调用接口获取
        getPresenter().getCountryInfo();
    }


    @OnClick({R.id.tvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                AnimationUtil.animationRunOut(this);
                break;
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showProgress() {
        // Any dialog still open is dismissed before mProgressDialog is replaced, so repeated calls
        // do not leave an earlier dialog on screen with no reference to it.
        closeProgress();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, getString(R.string.please_wait), false);
    }

    @Override
    public void closeProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void updataList(ArrayList<CountryInfo> result) {
        // The list is cleared and then refilled instead of being reassigned, which keeps the same
        // list object the adapter holds.
        countryInfoArrayList.clear();
        countryInfoArrayList.addAll(result);
        choiceAreaAdapter.notifyDataSetChanged();
    }

    //关闭该页面，即finish()
    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void toMainAcitivity() {
        //跳转首页
        Intent intent = new Intent(ChoiceAreaActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
        // task, so the user lands on that instance instead of a new copy stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        AnimationUtil.animationRunIn(this);
    }
}
