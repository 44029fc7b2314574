/*
 * Shows why a device, identified by the encoding and encodingType intent extras, went offline, and
 * offers follow-up actions on each reason. onCreate reads the extras, binds the list to the shared
 * list field and immediately requests the analysis; the response replaces the list contents. The
 * adapter calls back into contsct and recharge, which reuse the same encoding values to open a
 * customer-service session or a card top-up page. Every request runs on the io scheduler and
 * delivers on the main thread, so list and adapter are only touched there.
 */
package com.fennovel.circle.mvp.home.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.callback.IInitCallBack;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.home.adapter.AnalysisAdapter;
import com.fennovel.circle.mvp.home.home.bean.AnalysisBean;
import com.fennovel.circle.mvp.home.home.bean.CardInfo;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.ToastUtil;
import com.cyrara.BaseActivity;
import com.cyrara.WaitProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisActivity extends BaseActivity implements AnalysisAdapter.ChildClick {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter also holds this instance as its backing data, so it is cleared and refilled in
     * place rather than replaced; a new list object would go unseen by the adapter.
     */
    private List<AnalysisBean.Reason> list=new ArrayList<>();
    private AnalysisAdapter adapter;
    private WaitProgressDialog waitProgressDialog;
    private String encoding;
    private String encodingType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        waitProgressDialog=new WaitProgressDialog();
        // Either extra may be absent and arrive as null; the value goes unchecked into every
        // request map built below.
        encoding=getIntent().getStringExtra("encoding");
        encodingType=getIntent().getStringExtra("encodingType");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        tvTitle.setText(R.string.offline_analysis);
        // The adapter must exist before getData, because the success handler calls
        // notifyDataSetChanged on it.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new AnalysisAdapter(R.layout.item_analysis,list);
        recyclerView.setAdapter(adapter);
        adapter.setChildClick(this);
    }

    private void getData() {
        showProgressDialog("");
        Map<String, Object> map = new HashMap<>();
        map.put("encodingType", encodingType);
        map.put("encoding", encoding);
        // retry(5) resubscribes on error up to five more times, so onFail or onException fires
        // only after six failed attempts.
        RetrofitHelper.getApiService().offlineAnalyse(map)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<AnalysisBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<AnalysisBean> response) {
                        if(response.getData()!=null) {
                            AnalysisBean infoBean = response.getData();
                            // A single unknown reason with a non-empty code takes precedence and
                            // is the only row shown, even when offlineAnalyseList is also filled;
                            // for example, a response carrying both yields a one-row list.
                            if (infoBean.unknownReason != null && !StringUtils.isEmpty(infoBean.unknownReason.offlineReasonCode)) {
                                list.clear();
                                list.add(infoBean.unknownReason);
                                adapter.notifyDataSetChanged();
                            } else if (infoBean.offlineAnalyseList != null) {
                                list.clear();
                                list.addAll(infoBean.offlineAnalyseList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        ToastUtil.showToast(AnalysisActivity.this,errorMsg);
                        closeProgressDialog();
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Asks the server whether customer service is available for the device. Status 1 opens a chat,
     * any other status shows a not-supported toast, and null data changes nothing visible.
     */
    private void searchCustomerServiceStatus(final String imei, final String type) {
        Map<String,Object> map = new HashMap<>();
        map.put("encoding",imei);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(map)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(final ResponseResult<UdeskStatusBean> response) {
                        waitProgressDialog.dismiss();
                        if(response.getData()!=null) {
                            if (response.getData().status == 1) {
                                // The chat opens only after the SDK reports init success. The
                                // register id joins the device encoding and the account id with a
                                // comma, e.g. encoding ABC and account 42 give "ABC,42".
                                UDeskManager.getInstance().initCustomerWithoutOffline(imei, new IInitCallBack() {
                                    @Override
                                    public void initSuccess(boolean b) {
                                        UdeskSDKManager.getInstance().setRegisterId(AnalysisActivity.this,imei+","+ SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
                                        // Product details take iccid and typeNum from the same
                                        // status response, together with the caller's type label.
                                        new UDeskUtil().createProducts(response.getData().iccid, imei,
                                                response.getData().typeNum,type);
                                        UDeskManager.getInstance().startEntry(AnalysisActivity.this, response.getData().uuid);
                                    }
                                });
                            } else {
                                ToastUtil.showToast(AnalysisActivity.this,R.string.udesk_nosupport);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        waitProgressDialog.dismiss();
                    }

                    @Override
                    public void onException(int code) {
                        waitProgressDialog.dismiss();
                        super.onException(code);
                    }
                });
    }

    @Override
    public void contsct() {
        // This is an adapter callback that passes the screen's encoding as the imei and a fixed
        // offline label as the type.
        searchCustomerServiceStatus(encoding,"Device offline");
    }

    @Override
    public void recharge() {
        Map<String, Object> map = new HashMap<>();
        map.put("encodingType", encodingType);
        map.put("encoding", encoding);
        // Fetches a card top-up link for the same device; nothing happens when the data is null or
        // the url is empty.
        RetrofitHelper.getApiService().getlotCardUrlDynamic(map)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CardInfo>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<CardInfo> response) {
                        CardInfo infoBean=response.getData();
                        if(infoBean!=null&&!StringUtils.isEmpty(infoBean.url)){
                            // When openType is 1, the url opens in the in-app web view with the
                            // encoding attached. Any other value hands the url to whatever
                            // external app handles ACTION_VIEW for it.
                            if(infoBean.openType==1){
                                Intent intent = new Intent();
                                intent.setClass(AnalysisActivity.this, WebViewActivityV2.class);
                                intent.putExtra("activity_nav_url", infoBean.url);
                                intent.putExtra("encoding",encoding);
                                startActivity(intent);
                            }else{
                                Intent intent= new Intent();
                                intent.setData(Uri.parse(infoBean.url));
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        ToastUtil.showToast(AnalysisActivity.this,errorMsg);
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                    }
                });
    }
}
