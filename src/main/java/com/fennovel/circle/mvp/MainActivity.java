/*
 * Main screen with a four-tab bottom bar, where each tab shows its own fragment, created on first
 * use and kept afterwards. A tab change goes through changeTabUi, which repaints the bar and calls
 * showFragment. showFragment records currentIndex and calls switchFragment, which hides every
 * attached fragment and shows the chosen one. currentIndex then decides what the back key does and
 * which red-dot icon is drawn. EventBus messages arrive in onMessageEvent and can close the
 * screen, mark new messages, ask for re-login or open the customer chat. isForeground is set in
 * onResume and onPause, and the re-login dialog only appears while it is true.
 */
package com.fennovel.circle.mvp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.base.CodeRunTimeUtils;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.home.home.HomeFragment;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.mvp.message.view.MessageFragment;
import com.fennovel.circle.mvp.micircle.CircleFragment;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.fennovel.circle.mvp.mine.mine.view.MimeFragment;
import com.fennovel.circle.mvp.updata.CheckVerionImp;
import com.fennovel.circle.mvp.updata.UpdataActivity;
import com.fennovel.circle.mvp.updata.UpdataVersionTools;
import com.fennovel.circle.push.PushManager;
import com.fennovel.circle.push.jpush.UdeskBroadcastReceiver;
import com.fennovel.circle.udesk.FloatViewManager;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.LogoutUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.StatusCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class MainActivity extends BaseActivity {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.wirelesscamera.jpush.MyReceiver";
    /**
     * Static, so it is shared by every MainActivity instance: true between onResume and onPause,
     * and checked by showLogoutDialog before any dialog is shown.
     */
    public static boolean isForeground = false;
    public static final int REQUEST_START_LOCATION = 201;

    /**
     * Tab-bar views filled in by MainActivity_ViewBinding; changeTabUi swaps their icons and text
     * colours, and showMessageRedDot reuses imageViewThird.
     */
    @BindView(R.id.imageViewFirst)
    ImageView imageViewFirst;
    @BindView(R.id.textViewFirst)
    TextView textViewFirst;
    @BindView(R.id.imageViewSecond)
    ImageView imageViewSecond;
    @BindView(R.id.textViewSecond)
    TextView textViewSecond;
    @BindView(R.id.imageViewThird)
    ImageView imageViewThird;
    @BindView(R.id.textViewThird)
    TextView textViewThird;
    @BindView(R.id.imageViewFourth)
    ImageView imageViewFourth;
    @BindView(R.id.textViewFourth)
    TextView textViewFourth;
    @BindView(R.id.layoutBottom)
    LinearLayout layoutBottom;

    /**
     * Each fragment stays null until showFragment first needs it, then is reused, so a tab keeps
     * its state while other tabs are shown.
     */
    private HomeFragment mTabOneFragment;
    private CircleFragment mCircleFragment;
    private MessageFragment mMessageFragment;
    private MimeFragment mMimeFragment;
    /**
     * Stays null if onCreate returns early, which is why onDestroy checks it before unregistering.
     */
    private UdeskBroadcastReceiver receiver;

    // 再按一次退出程序
    private long exitTime = 0;
    /**
     * Index of the tab last passed to showFragment, meant to match the INDEX_ constants 0 to 3;
     * read by onKeyDown and showMessageRedDot.
     */
    private int currentIndex = 0;
    private static final int INDEX_TabOne = 0;
    private static final int INDEX_TabTwo = 1;
    private static final int INDEX_TabThree = 2;
    private static final int INDEX_TabFour = 3;

    /**
     * Read from the launching intent's extras; when true, the screen opens on the message tab
     * instead of the first tab.
     */
    private boolean notification_click = false;

    /**
     * Keeps a second logout dialog from stacking on top of one already shown; it is only reset
     * when the user confirms that dialog.
     */
    private boolean isShowLogoutDialog = false;

    /**
     * When this activity is not the task root and the stored "firstRun" value is empty, it
     * finishes before setting its layout or registering anything. Otherwise it checks the version,
     * registers the receiver and push tag, opens the first tab, and asks about notifications if
     * they are off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            String firstRun = SharedPreferenceUtil.getInstance(this).getString("firstRun","");
            if (StringUtils.isEmpty(firstRun)){
                finish();
                return;
            }
        }
        CodeRunTimeUtils.getInstances().setCodeStartTimeBlock();
        setContentView(R.layout.activity_main);
        UDeskManager.getInstance().initCustomer("");
        SharedPreferenceUtil.getInstance(this).setImeiUdesk("");
        checkVersion();
        registerUdeskService();
        setSlidingoffImp(new SlidingoffImp() {
            @Override
            public void toConsumption() {

            }
        });
        // Extras are null when the intent carries none, so notification_click then stays false.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            notification_click = bundle.getBoolean("notification_click", false);
        }
        // The push tag set holds a single entry, the stored account id.
        Set<String> tags = new HashSet<>();
        tags.add(SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
        PushManager.registerPushTag(tags);
        // The notification path goes through changeTabUi so the bar is repainted for the message
        // tab. The default path calls showFragment(0) alone, leaving the tab icons as the layout
        // defines them.
        if (notification_click) {
            changeTabUi(INDEX_TabThree);
        } else {
            showFragment(0);
        }
        //检查通知权限
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Confirming hands off to NotificationPageHelper; the negative button only closes the
            // dialog.
            new CommonDialog(this).createDialog().setContentText(getString(R.string.notification_permission)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick(View view) {
                    NotificationPageHelper.open(MainActivity.this);
                }
            }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                @Override
                public void onNegativeClick(View view) {
                }
            }).showDialog();
        }
    }


    /**
     * Listens for broadcasts with the action "notification_clicked"; the receiver is kept in a
     * field so onDestroy can unregister the same instance.
     */
    private void registerUdeskService() {
        IntentFilter filter = new IntentFilter("notification_clicked");
        receiver = new UdeskBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension and returns its pixel size. If the id
     * is not found (resourceId 0) or the lookup throws, it returns 80 unchanged.
     */
    public int getActivityTitleHigth() {
        int height = 80;
        try {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = this.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    /**
     * Runs on every focus gain. When auto-login is off, it asks for re-login again each time.
     * Repeats are held back by isShowLogoutDialog, and nothing is shown unless isForeground is
     * true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAutoLogin()) {
                showLogoutDialog(R.string.login_out_remind1);
            }
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Handles intents delivered to a running instance. "isWakeApp" is checked first and wins over
     * "notification_click". Its intent data is passed to the home fragment after switching to the
     * first tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle && bundle.getBoolean("isWakeApp")) {
            BuryingPointUtils.onEvent(this, "app_jmax_home_share_receive");
            changeTabUi(INDEX_TabOne);
            if (null != mTabOneFragment) {
                mTabOneFragment.initFromH5Data(intent.getData());
            }
        } else if (null != bundle && bundle.getBoolean("notification_click", false)) {
            changeTabUi(INDEX_TabThree);
        }
    }

    /**
     * currentIndex is stored before the index is checked, so an index outside 0 to 3, for example
     * 5, sets currentIndex to 5 but switches no fragment. The status bar is reset to transparent
     * on every call.
     */
    public void showFragment(int index) {
        currentIndex = index;
        StatusCompat.setStatusBarColor(this, false, Color.TRANSPARENT);
        if (index == 0) {
            if (mTabOneFragment == null) {
                mTabOneFragment = new HomeFragment();
            }
            switchFragment(mTabOneFragment);
        } else if (index == 1) {
            if (mCircleFragment == null) {
                mCircleFragment = new CircleFragment();
            }
            switchFragment(mCircleFragment);
        } else if (index == 2) {
            if (mMessageFragment == null) {
                mMessageFragment = new MessageFragment();
            }
            switchFragment(mMessageFragment);
        } else if (index == 3) {
            if (mMimeFragment == null) {
                mMimeFragment = new MimeFragment();
            }
            switchFragment(mMimeFragment);
        }
    }

    /**
     * Clears the float view's message status, registers the device details with the product type
     * "Normal", then starts the chat session for the given uuid.
     */
    private void entryUdesk(String imei, String iccid, String typeNum, String uuid) {
        //Udesk客服聊天界面
        FloatViewManager.getInstance().setMsgStatus(false, this);
        UDeskUtil udeskUtil = new UDeskUtil();
        udeskUtil.createProducts(iccid, imei, typeNum, "Normal");
        UDeskManager.getInstance().startEntry(this, uuid);
    }

    /**
     * switch tab status
     */
    public void changeTabUi(int index) {

        // Colours come from the skin library, so they follow the current skin. Each branch marks
        // exactly one tab with its "_pre" icon and the rest with "_nor", which also replaces any
        // red-dot icon on the message tab. Only the second and third tabs log an analytics event
        // here.
        @SuppressLint("ResourceType") int selectColor = SkinCompatResources.getInstance().getColor(R.color.tab_chose_color);
        @SuppressLint("ResourceType") int normalColor = SkinCompatResources.getInstance().getColor(R.color.tab_not_chose_color);
        if (index == INDEX_TabOne) {
            imageViewFirst.setImageResource(R.drawable.tab_homepage_btn_pre);
            imageViewSecond.setImageResource(R.drawable.tab_miquan_btn_nor);
            imageViewThird.setImageResource(R.drawable.tab_messsage_btn_nor);
            imageViewFourth.setImageResource(R.drawable.tab_mine_btn_nor);
            textViewFirst.setTextColor(selectColor);
            textViewSecond.setTextColor(normalColor);
            textViewThird.setTextColor(normalColor);
            textViewFourth.setTextColor(normalColor);
        } else if (index == INDEX_TabTwo) {
            BuryingPointUtils.onEvent(this, "app_jmax_mq");
            imageViewFirst.setImageResource(R.drawable.tab_homepage_btn_nor);
            imageViewSecond.setImageResource(R.drawable.tab_miquan_btn_pre);
            imageViewThird.setImageResource(R.drawable.tab_messsage_btn_nor);
            imageViewFourth.setImageResource(R.drawable.tab_mine_btn_nor);
            textViewFirst.setTextColor(normalColor);
            textViewSecond.setTextColor(selectColor);
            textViewThird.setTextColor(normalColor);
            textViewFourth.setTextColor(normalColor);
        } else if (index == INDEX_TabThree) {
            BuryingPointUtils.onEvent(this, "app_jmax_xx");
            imageViewFirst.setImageResource(R.drawable.tab_homepage_btn_nor);
            imageViewSecond.setImageResource(R.drawable.tab_miquan_btn_nor);
            imageViewThird.setImageResource(R.drawable.tab_messsage_btn_pre);
            imageViewFourth.setImageResource(R.drawable.tab_mine_btn_nor);
            textViewFirst.setTextColor(normalColor);
            textViewSecond.setTextColor(normalColor);
            textViewThird.setTextColor(selectColor);
            textViewFourth.setTextColor(normalColor);
        } else if (index == INDEX_TabFour) {
            imageViewFirst.setImageResource(R.drawable.tab_homepage_btn_nor);
            imageViewSecond.setImageResource(R.drawable.tab_miquan_btn_nor);
            imageViewThird.setImageResource(R.drawable.tab_messsage_btn_nor);
            imageViewFourth.setImageResource(R.drawable.tab_mine_btn_pre);
            textViewFirst.setTextColor(normalColor);
            textViewSecond.setTextColor(normalColor);
            textViewThird.setTextColor(normalColor);
            textViewFourth.setTextColor(selectColor);
        }
        // Called even when no branch matched, so an unknown index changes currentIndex without
        // repainting the bar.
        showFragment(index);
    }

    @Override
    protected void onDestroy() {
        // the receiver is not registered when onCreate finished early
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Only the first two tabs log a Umeng event here; all four then go through changeTabUi.
     */
    @OnClick({R.id.viewFirst, R.id.viewSecond, R.id.viewThird, R.id.viewFourth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewFirst:
                MobclickAgent.onEvent(this, "home_click", "home_click");
                changeTabUi(INDEX_TabOne);
                break;
            case R.id.viewSecond:
                MobclickAgent.onEvent(this, "store_click", "store_click");
                changeTabUi(INDEX_TabTwo);
                break;
            case R.id.viewThird:
                changeTabUi(INDEX_TabThree);
                break;
            case R.id.viewFourth:
                changeTabUi(INDEX_TabFour);
                break;
        }
    }

    /**
     * Every attached fragment is hidden first, including the target, and the same transaction then
     * shows or adds the target, so exactly the target ends up visible. Each switch also adds a
     * back-stack entry named after the fragment's class. commit() only schedules the transaction.
     */
    public void switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.addToBackStack(to.getClass().getSimpleName());
        // A fragment not yet attached is added into fragment_container; after that, only show() is
        // needed.
        if (!to.isAdded()) {
            transaction.add(R.id.fragment_container, to).commit();
        } else {
            transaction.show(to).commit();
        }
    }

    /**
     * Back is always consumed (returns true), so the default back handling never runs here. On tab
     * index 1 the key is forwarded to the circle fragment. Any other tab uses the
     * press-twice-to-exit rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentIndex == 1) {
                if (null != mCircleFragment) {
                    mCircleFragment.onKeyDown(keyCode, event);
                }
            } else {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A press more than 2000 ms after the last recorded one shows a hint and records the time. A
     * press within 2000 ms finishes. Example: exitTime 0 and a press at 10000 shows the hint and
     * sets exitTime to 10000. A press at 11500 (1500 ms later) finishes, while one at 12500 (2500
     * ms later) shows the hint again.
     */
    public void finishActivity() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_app_tip), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Delivered on the main thread. The tag picks one action, and unknown tags are ignored. For
     * "open_udesk", the event data must be a UdeskStatusBean, because it is cast without a check.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
        if (event.tag.equals("finish_activity")) {
            finish();
        } else if (event.tag.equals("message_notification")) {
            showMessageRedDot();
        } else if (event.tag.equals("logout")) {
            showLogoutDialog(R.string.login_info_invalid);
        } else if (event.tag.equals("logout_by_multi_user")) {
            showLogoutDialog(R.string.login_out_remind1);
        } else if (event.tag.equals("open_udesk")) {
            UdeskStatusBean udeskStatusBean = (UdeskStatusBean) event.getData();
            entryUdesk(udeskStatusBean.imei, udeskStatusBean.iccid, udeskStatusBean.typeNum, udeskStatusBean.uuid);
        }
    }

    /**
     * Uses the filled red-dot icon when the message tab is the current one, and the plain one
     * otherwise. The next changeTabUi call replaces it with a normal icon.
     */
    private void showMessageRedDot() {
        if (currentIndex == INDEX_TabThree) {
            imageViewThird.setImageResource(R.drawable.activity_home_message_filled_red_dot);
        } else {
            imageViewThird.setImageResource(R.drawable.activity_home_message_red_dot);
        }
    }

    /**
     * 登录失效或多地登录时提示重新登录
     */
    private void showLogoutDialog(int resId) {
        // Shows at most one dialog at a time, and only while isForeground is true. A request made
        // while in the background is dropped, not queued. The dialog text comes from resId, and
        // failures while building it are only printed.
        try {
            if (!isShowLogoutDialog && isForeground) {
                isShowLogoutDialog = true;
                new CommonDialog(this).createDialog().setContentText(getResources().getString(resId)).setButtonOk(getResources().getString(R.string.enter)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {

                        // The flag is cleared first so a later session can show the dialog again.
                        // Logout cleanup then runs before the login screen starts.
                        isShowLogoutDialog = false;
                        LogoutUtil.logoutRelease();
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the current task's activities, so back
                        // from the login screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        AnimationUtil.animationRunOutFromTop(MainActivity.this);
                    }
                }).showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE takes the bar out of layout entirely, so the content can use its space, unlike
     * INVISIBLE.
     */
    public void showBottomLayout() {
        layoutBottom.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        layoutBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * A forced update (CoerceUpdate 1) wins over an optional one. Both open the same update screen
     * with the same extras except the boolean "CoerceUpdate". getUpdateFlag is null-checked before
     * comparing it with 1. If neither flag is set, or there is no result, nothing happens.
     */
    private void checkVersion() {
        UpdataVersionTools.checkVersion(new CheckVerionImp() {
            @Override
            public void hasNewVerison(AppVersionResult.AppVersionInfo updataVersionInfo) {
                if (updataVersionInfo != null && updataVersionInfo.getCoerceUpdate() == 1) {
                    Intent intent = new Intent(MainActivity.this, UpdataActivity.class);
                    intent.putExtra("update_url", updataVersionInfo.getUrl());
                    intent.putExtra("CoerceUpdate", true);
                    intent.putExtra("updateValue", updataVersionInfo.getUpdateTips());
                    intent.putExtra("updateVersion", updataVersionInfo.getVersionCode());
                    startActivity(intent);
                } else if (updataVersionInfo != null && updataVersionInfo.getUpdateFlag() != null && updataVersionInfo.getUpdateFlag() == 1) {
                    Intent intent = new Intent(MainActivity.this, UpdataActivity.class);
                    intent.putExtra("update_url", updataVersionInfo.getUrl());
                    intent.putExtra("CoerceUpdate", false);
                    intent.putExtra("updateValue", updataVersionInfo.getUpdateTips());
                    intent.putExtra("updateVersion", updataVersionInfo.getVersionCode());
                    startActivity(intent);
                }
            }

            @Override
            public void noNewVerison() {

            }
        });
    }
}
