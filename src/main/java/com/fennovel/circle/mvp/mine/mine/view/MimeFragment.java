/*
 * Builds the "mine" tab. It shows the user's nickname, or a masked phone number, and avatar from
 * shared preferences, then asks its presenter for fresh user info; on success the header is
 * updated and the nickname and icon URL are written back to preferences. Tapping a row opens the
 * matching screen, mostly through startActivityForResult with the request codes defined here, but
 * only a return from the user-info screen refreshes the header. The header is also re-read when
 * the fragment is shown again, and a failed user-info request falls back to the cached values.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.h5.WebTestInputActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.about.view.AboutActivity;
import com.fennovel.circle.mvp.mine.feedback.view.FeedbackListActivity;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.mvp.mine.mine.contract.MimeFragmentContract;
import com.fennovel.circle.mvp.mine.mine.presenter.MimePresenter;
import com.fennovel.circle.mvp.mine.order.view.PayOrderActivity;
import com.fennovel.circle.mvp.mine.sharemanage.view.ShareAccountManageActivity;
import com.fennovel.circle.mvp.mine.system.view.SystemSetActivity;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.view.RoundImageView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseFragment;
import com.umeng.analytics.MobclickAgent;

public class MimeFragment extends MvpBaseFragment<MimeFragmentContract.View, MimePresenter> implements MimeFragmentContract.View {
    private View view;
    private final String mPageName = "MimeFragment";
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on
     * REQUEST_UPDATE_USERINFO, so the others have no effect in this class.
     */
    public static final int REQUEST_UPDATE_USERINFO = 100;
    public static final int REQUEST_UPDATE_FEEDBACK = 101;
    public static final int REQUEST_SHARE_DEVICE = 102;
    public static final int REQUEST_SYSTEM_SET = 103;
    public static final int REQUEST_ABOUT = 104;
    /**
     * Set in onAttach and cleared in onDestroy; it holds the host only when that host is a
     * MainActivity.
     */
    private MainActivity activity;
    private Unbinder unbinder;

    @BindView(R.id.ivHeadIcon)
    RoundImageView ivHeadIcon;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.rlOrder)
    RelativeLayout rlOrder;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.rlDeviceShare)
    RelativeLayout rlDeviceShare;
    @BindView(R.id.rlFeedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rlSystemset)
    RelativeLayout rlSystemset;
    @BindView(R.id.rlAbout)
    RelativeLayout rlAbout;
    @BindView(R.id.rlQA)
    RelativeLayout rlQA;
    @BindView(R.id.rlAddSevice)
    RelativeLayout rlAddSevice;

    @BindView(R.id.rlExpCenter)
    RelativeLayout rlExpCenter;

    public MimeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than MainActivity leaves activity null and throws, so this fragment can
        // only be attached to MainActivity.
        if(context instanceof MainActivity){
            this.activity = ((MainActivity) context);
        }
        if (this.activity == null) {
            throw new RuntimeException("Context is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null root, so the container's layout params are not applied to the
            // layout's root view.
            view =inflater.inflate(R.layout.fragment_tab_four_layout, null);
            unbinder = ButterKnife.bind(this, view);
            // Cached values are shown first so the header is not blank while selectUserInfo is
            // pending; onSelectUserInfoSuccess overwrites them later.
            initData();
            getPresenter().selectUserInfo();
            // When Constant.ABROAD equals 2 the value-added service row is hidden.
            if(2 == Constant.ABROAD){
                rlAddSevice.setVisibility(View.GONE);
            }
            return view;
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

    /**
     * Only views whose ids are in this list reach onCLick; each case below matches one of them by
     * R.id, and any other id falls through to default.
     */
    @OnClick({2131821222, 2131821230, 2131821227, 2131821233, 2131821236, 2131821239, 2131821242, 2131821218,
            2131821224, 2131821245})
    public void onCLick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rlHead:
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_mine_grxx");
                //个人信息
                intent.setClass(getActivity(), UserInfromationActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of creating another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, REQUEST_UPDATE_USERINFO);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlOrder:
                //订单
                MobclickAgent.onEvent(getActivity(), "person_order", "person_order");
                intent.setClass(getActivity(), PayOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The order screen uses request code 0, which onActivityResult ignores.
                startActivityForResult(intent, 0);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlAddSevice:
                //增值服务
                intent.setClass(getActivity(), ValueAddServiceActivity.class);
                // Started with plain startActivity, so no result comes back from this screen.
                startActivity(intent);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlExpCenter:
                //探险中心
                Intent expIntent = new Intent();
                // Constant.getIsLocalTest() swaps in the test input activity; both targets receive
                // the same two extras, and unlike the other rows no enter animation is run.
                if(Constant.getIsLocalTest()) {
                    expIntent.setClass(getContext(), WebTestInputActivity.class);
                } else {
                    expIntent.setClass(getContext(), WebViewActivityV2.class);
                }
                expIntent.putExtra("activity_nav_need_load_smallapp", true);
                expIntent.putExtra("isExplorationCenter", true);
                startActivity(expIntent);
                break;
            case R.id.rlDeviceShare:
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_mine_gxgl");
                //设备共享
                intent.setClass(getActivity(), ShareAccountManageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, REQUEST_SHARE_DEVICE);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlFeedback:
                //故障反馈
                intent.setClass(getActivity(), FeedbackListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, REQUEST_UPDATE_FEEDBACK);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlSystemset:
                //系统设置
                MobclickAgent.onEvent(getActivity(), "person_setting", "person_setting");
                intent.setClass(getActivity(), SystemSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, REQUEST_SYSTEM_SET);
                AnimationUtil.animationRunIn(getActivity());
                break;
            case R.id.rlQA:
                BuryingPointUtils.onEvent(requireContext(), "app_jmax_mine_cjwt");
                //常见问题
                if (2 == Constant.CHINA) {
                    CommonUtil.startCommonWebActivity(getActivity(), Constant.URL_QA, getResources().getString(R.string.question));
                }else{
                    CommonUtil.startCommonWebActivity(getActivity(), "http://app.global.example/static/commonProblem.html", getResources().getString(R.string.question));
                }
                break;
            case R.id.rlAbout:
                //关于
                intent.setClass(getActivity(), AboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, REQUEST_ABOUT);
                AnimationUtil.animationRunIn(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so returning from the user-info screen re-reads the cache
        // even when the user backed out.
        if(requestCode == REQUEST_UPDATE_USERINFO){
            initData();
        }
    }

    @Override
    protected MimePresenter createPresenter() {
        return new MimePresenter();
    }

    @Override
    public void showToast(String msg) {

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
    public void initData() {
        if (tvNumber == null) {
            return;
        }
        // Display name priority: nickname, then the phone masked by getHidePhoneNumber, and
        // otherwise empty text.
        String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
        String nickname = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            tvNumber.setText(nickname);
        }else if (!TextUtils.isEmpty(phone)) {
            tvNumber.setText(PhoneManagerUtil.getHidePhoneNumber(phone));
        }else{
            tvNumber.setText("");
        }

        String iconNetUrl = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getIconNetUrl();
        // An empty cached URL shows the default avatar; otherwise Glide loads the URL with the
        // default avatar as both placeholder and error image.
        if (TextUtils.isEmpty(iconNetUrl)) {
            ivHeadIcon.setImageDrawable(getResources().getDrawable(R.drawable.mine_avatar_nor));
        } else {
            Glide.with(this)
                    .load(iconNetUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.mine_avatar_nor)
                            .error(R.drawable.mine_avatar_nor))
                    .into(ivHeadIcon);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again through hide/show reloads name and avatar from preferences,
        // picking up changes saved by other screens.
        if (!hidden){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    @Override
    public void onSelectUserInfoSuccess(UserInfoResult.UserInfo userInfo) {
        updataUserInfo(userInfo);
    }

    @Override
    public void onSelectUserInfoFail() {
        // On failure the header falls back to whatever is cached in preferences.
        initData();
    }

    /**
     * Applies the server's user info to the header and caches it, so later initData calls show the
     * same values.
     */
    private void updataUserInfo(UserInfoResult.UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                tvNumber.setText(userInfo.getNickName());
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNickname(userInfo.getNickName());
            }else{
                tvNumber.setText(PhoneManagerUtil.getHidePhoneNumber(phone));
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNickname(PhoneManagerUtil.getHidePhoneNumber(phone));

            }
            // Only a URL accepted by URLUtil.isValidUrl is loaded and cached; otherwise the cached
            // URL is cleared, leaving the current image untouched but making the next initData
            // show the default avatar.
            if (URLUtil.isValidUrl(userInfo.getIconUrl())) {
                loadHeadIconUrl(userInfo.getIconUrl());
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl(userInfo.getIconUrl());
            } else {
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl("");
            }

        } catch (Exception e) {

        }
    }

    private void loadHeadIconUrl(String url) {
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.mine_avatar_nor)
                        .error(R.drawable.mine_avatar_nor))
                .into(ivHeadIcon);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
