/*
 * Shows one skin passed in through the intent: its three preview images, its name, and a row of
 * recommended skins fetched through SkinDetailPresenter. Pressing the setting button saves the
 * skin as JSON in preferences, then loads and applies a skin through the skin-support library. It
 * then recolours the status bar from the skin resources and returns to MainActivity. The view
 * callbacks for toasts and progress have empty bodies, so only refreshSkinList has any visible
 * effect.
 */
package com.fennovel.circle.skin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.contract.SkinDetailContract;
import com.fennovel.circle.skin.presenter.SkinDetailPresenter;
import com.fennovel.circle.view.button.ButtonTextView;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;
import com.cyrara.StatusCompat;

import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class SkinDetailActivity extends MvpBaseActivity<SkinDetailContract.View, SkinDetailPresenter> implements SkinDetailContract.View {
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llLayout)
    LinearLayout llLayout;
    @BindView(R.id.tvSkinName)
    TextView tvSkinName;
    @BindView(R.id.bt_skin_setting)
    ButtonTextView btSkinSetting;
    @BindView(R.id.llLayoutEnd)
    LinearLayout llLayoutEnd;
    /**
     * Read from the "SKIN_INFO_KEY" extra. When it is null, the page stays empty and no request is
     * made.
     */
    private SkinInfo skinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_detail);
        // Binding must happen before initData, because initData and initView use the bound layouts
        // and text views.
        ButterKnife.bind(this);
        // The sliding callback is registered with an empty body.
        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });
        initData();
    }

    private void initData() {
        skinInfo = (SkinInfo) getIntent().getSerializableExtra("SKIN_INFO_KEY");
        // Without a skin, the method returns before initView, so the title and skin name are also
        // left unset.
        if (skinInfo == null) {
            return;
        }
        //填充
        for (int i = 0; i < 3; i++) {
            // 实例化要添加的控件
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_skin_imgview, null);
            ImageView imageView = linearLayout.findViewById(R.id.iv_skin_img);
            if (i == 0) {
                setImageToNet(imageView, skinInfo.getPreview1Url());
            } else if (i == 1) {
                setImageToNet(imageView, skinInfo.getPreview2Url());
            } else if (i == 2) {
                setImageToNet(imageView, skinInfo.getPreview3Url());
            }
            //添加
            llLayout.addView(linearLayout);
        }
        // The presenter's result is delivered through the main thread scheduler, so initView below
        // runs before refreshSkinList can be called.
        getPresenter().getSkinListRecommend(skinInfo.getId());
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.change_skin));
        tvSkinName.setText(skinInfo.getSkinName());
    }

    private void setImageToNet(ImageView iv, String url) {
        // The same default icon is used both while the image loads and when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_default)//加载成功之前占位图
                .error(R.drawable.icon_default);//加载错误之后的错误图
        // Glide.with(this) ties the image request to this activity's lifecycle.
        Glide.with(this).load(url).apply(options).into(iv);
    }

    @OnClick({R.id.tvBack, R.id.bt_skin_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.bt_skin_setting:
                Gson gson = new Gson();
                // The whole current SkinInfo is stored as one JSON string through
                // SharedPreferenceUtil.
                String json = gson.toJson(skinInfo);
                SharedPreferenceUtil.getInstance(this).saveSkinInfo(json);

                // Loads the asset named "night.skin" with no load listener and strategy
                // Integer.MAX_VALUE. Then the user theme is applied and views are told to update.
                SkinCompatManager.getInstance().loadSkin("night.skin",null,Integer.MAX_VALUE);
                SkinCompatUserThemeManager.get().apply();
                SkinCompatManager.getInstance().notifyUpdateSkin();

                // The colour is read through SkinCompatResources, so it resolves against the
                // active skin's resources rather than the plain app resources.
                StatusCompat.setStatusBarColor(this, false, SkinCompatResources.getInstance().getColor(R.color.biaotilan));

                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Both FLAG_ACTIVITY_SINGLE_TOP and FLAG_ACTIVITY_CLEAR_TOP are in effect, so
                // the existing MainActivity is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing after startActivity takes this detail page off the stack once
                // MainActivity is shown.
                finish();
                break;
        }
    }

    @Override
    protected SkinDetailPresenter createPresenter() {
        return new SkinDetailPresenter(this);
    }

    @Override
    public void showToast(String desc) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void refreshSkinList(List<SkinInfo> data) {
        //填充
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // 实例化要添加的控件
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_skin_imgview_about, null);
            ImageView imageView = linearLayout.findViewById(R.id.iv_skin_img);
            setImageToNet(imageView, data.get(i).getTopicPreviewUrl());
            //添加
            llLayoutEnd.addView(linearLayout);
        }
    }
}
