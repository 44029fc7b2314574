/*
 * Lets the user pick a do-not-disturb start and end time on one shared pair of hour and minute
 * wheels, then saves them through the presenter. onCreate turns the incoming millisecond extras
 * into "HH:mm" strings, and initWheelView builds the wheels and positions them on the start time.
 * Tapping the start or end label flips isStartTimeSelected and moves the wheels to that stored
 * value. Every later wheel change rewrites whichever string is selected. Save places both times on
 * today's date and calls putNotDisturbTimeline; onPutNotDisturbTimelineSuccess returns them with
 * RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.TimelineSetContract;
import com.fennovel.circle.mvp.mine.system.presenter.TimelineSetPresenter;
import com.talrator.player_lib.util.DateUtils;
import com.fennovel.circle.view.WheelView.adapter.ArrayWheelAdapter;
import com.fennovel.circle.view.WheelView.listener.OnItemSelectedListener;
import com.fennovel.circle.view.WheelView.view.WheelView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TimelineSetActivity extends MvpBaseActivity<TimelineSetContract.View,TimelineSetPresenter> implements TimelineSetContract.View{

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.wheelViewHour)
    WheelView wheelViewHour;
    @BindView(R.id.wheelViewMinute)
    WheelView wheelViewMinute;
    @BindView(R.id.tvTitleRightButton)
    TextView tvSave;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Time of the last accepted tap in onClick; starting at 0 lets the first tap always pass.
     */
    private long clickTime = 0;

    private boolean isStartTimeSelected = true;// 默认选中开始时间
    /**
     * Current picks as "HH:mm", or empty while none is known; an empty value makes its label show
     * the placeholder text.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * The raw extras as received: millisecond counts kept as strings.
     */
    private String originalStartTime = "";
    private String originalEndTime = "";

    /**
     * Highest hour and minute on the wheels; since item i holds value i, these are also the last
     * wheel indexes.
     */
    public static final int MAXHOUR = 23;
    public static final int MAXMINUTE = 59;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_set_layout);
        ButterKnife.bind(this);
        // Extras are optional; without them both times stay empty and the screen opens on
        // placeholders.
        if (getIntent().getExtras() != null){
            originalStartTime = getIntent().getExtras().getString("startTime","");
            if (!TextUtils.isEmpty(originalStartTime)){
                // The extra must be a decimal millisecond count or Long.parseLong throws here; it
                // is formatted as a full date-time and then cut to hour and minute, e.g. a value
                // falling at 22:30 becomes "22:30".
                String s = DateUtils.millis2String(Long.parseLong(originalStartTime), "yyyy-MM-dd HH:mm:ss");
                startTime = DateUtils.formatTimeConvertToOtherformatTime(s,"yyyy-MM-dd HH:mm:ss","HH:mm");
            }
            originalEndTime = getIntent().getExtras().getString("endTime","");
            if (!TextUtils.isEmpty(originalEndTime)){
                String s = DateUtils.millis2String(Long.parseLong(originalEndTime), "yyyy-MM-dd HH:mm:ss");
                endTime =  DateUtils.formatTimeConvertToOtherformatTime(s,"yyyy-MM-dd HH:mm:ss","HH:mm");
            }
        }
        // initView reads startTime and endTime, so it must run after the extras are parsed.
        initView();
    }

    private void initView(){
        tvTitle.setText(getResources().getString(R.string.do_not_disturb_time_setting));
        // The title bar's right button serves as the save button and only appears once made
        // visible here.
        tvSave.setVisibility(View.VISIBLE);
        initWheelView();
    }

    private void initWheelView() {
        List<String> mOptionsItemHours = new ArrayList();
        // Pads to two digits, so 7 becomes "07" while 15 stays "15"; each item's index equals its
        // numeric value.
        for (int i = 0; i <= MAXHOUR; i++) {
            if (i < 10) {
                mOptionsItemHours.add("0" + i);
            } else {
                mOptionsItemHours.add("" + i);
            }
        }

        List<String> mOptionsItemMinute = new ArrayList();
        for (int i = 0; i <= MAXMINUTE; i++) {
            if (i < 10) {
                mOptionsItemMinute.add("0" + i);
            } else {
                mOptionsItemMinute.add("" + i);
            }
        }

        wheelViewHour.setAdapter(new ArrayWheelAdapter<String>(mOptionsItemHours));
        // Both listeners ignore position and read both wheels' current items, so moving either
        // wheel yields a whole time, e.g. hour 9 with minute 5 gives "09:05", stored as start or
        // end per isStartTimeSelected.
        wheelViewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (isStartTimeSelected){
                    startTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem())+":"+mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvStartTime.setText(startTime);
                }else {
                    endTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem())+":"+mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvEndTime.setText(endTime);
                }
            }
        });
        wheelViewMinute.setAdapter(new ArrayWheelAdapter<String>(mOptionsItemMinute));
        wheelViewMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (isStartTimeSelected){
                    startTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem())+":"+mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvStartTime.setText(startTime);
                }else {
                    endTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem())+":"+mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvEndTime.setText(endTime);
                }
            }
        });
        // 初始化起止时间
        if (TextUtils.isEmpty(startTime)){
            tvStartTime.setText(getResources().getString(R.string.start_time));
        }else {
            // Numbers beyond the maximum leave that wheel where it is, and parse errors are
            // swallowed, so a malformed string never moves the wheels.
            if (startTime.contains(":")){
                String timeArray[] = startTime.split(":");
                try{
                    int hour = Integer.parseInt(timeArray[0]);
                    int minute = Integer.parseInt(timeArray[1]);
                    if (hour <=MAXHOUR ){
                        wheelViewHour.setCurrentItem(hour);
                    }
                    if (minute <= MAXMINUTE){
                        wheelViewMinute.setCurrentItem(minute);
                    }
                }catch (Exception e){

                }
            }
        }
        // Start is the default selection, so the wheels end on the start time (or 00:00 when it is
        // empty) and the start label gets its text.
        setWheelStartTime();
        // The end time only fills its label here; the wheels move to it once the user taps the end
        // label.
        if (TextUtils.isEmpty(endTime)){
            tvEndTime.setText(getResources().getString(R.string.end_time));
        }else {
            tvEndTime.setText(endTime);
        }
    }

    /**
     * 初始化开始时间
     */
    private void setWheelStartTime() {
        // An empty start resets both wheels to 00, so the next wheel change builds the time from
        // midnight instead of the previous selection.
        if (TextUtils.isEmpty(startTime)){
            wheelViewHour.setCurrentItem(0);
            wheelViewMinute.setCurrentItem(0);
            tvStartTime.setText(getResources().getString(R.string.start_time));
        }else {
            tvStartTime.setText(startTime);
            if (startTime.contains(":")){
                String timeArray[] = startTime.split(":");
                try{
                    int hour = Integer.parseInt(timeArray[0]);
                    int minute = Integer.parseInt(timeArray[1]);
                    if (hour <=MAXHOUR ){
                        wheelViewHour.setCurrentItem(hour);
                    }
                    if (minute <= MAXMINUTE){
                        wheelViewMinute.setCurrentItem(minute);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * 初始化结束时间
     */
    private void setWheelEndTime(){
        // Mirrors setWheelStartTime for endTime; the end label calls it so the wheels show the end
        // value while it is being edited.
        if (TextUtils.isEmpty(endTime)){
            wheelViewHour.setCurrentItem(0);
            wheelViewMinute.setCurrentItem(0);
            tvEndTime.setText(getResources().getString(R.string.end_time));
        }else {
            tvEndTime.setText(endTime);
            if (endTime.contains(":")){
                String timeArray[] = endTime.split(":");
                try{
                    int hour = Integer.parseInt(timeArray[0]);
                    int minute = Integer.parseInt(timeArray[1]);
                    if (hour <=MAXHOUR ){
                        wheelViewHour.setCurrentItem(hour);
                    }
                    if (minute <= MAXMINUTE){
                        wheelViewMinute.setCurrentItem(minute);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    @OnClick({R.id.tvBack,R.id.tvStartTime,R.id.tvEndTime,R.id.tvTitleRightButton})
    public void onClick(View v) {
        // 防止重复点击
        if ((System.currentTimeMillis() - clickTime)< 200){
            return;
        }
        clickTime = System.currentTimeMillis();
        switch (v.getId()){
            case R.id.tvBack:
                // 返回时保持原有值
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(TimelineSetActivity.this);
                break;
            case R.id.tvStartTime:
                isStartTimeSelected = true;
                // Highlights the chosen label and dims the other so the user sees which time the
                // wheels are editing.
                tvStartTime.setTextColor(getResources().getColor(R.color.color_00a0e9));
                tvEndTime.setTextColor(getResources().getColor(R.color.color_969696));
                setWheelStartTime();
                break;
            case R.id.tvEndTime:
                isStartTimeSelected = false;
                tvStartTime.setTextColor(getResources().getColor(R.color.color_969696));
                tvEndTime.setTextColor(getResources().getColor(R.color.color_00a0e9));
                setWheelEndTime();
                break;
            case R.id.tvTitleRightButton:


                // Splitting on "-" gives six parts: year, month, day, hour, minute and second of
                // the current moment.
                String currentDateTime = DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
                String[] currentDateArray = currentDateTime.split("-");

                String time[];
                // The start hour and minute overwrite parts 3 and 4, so "22:30" gives today's date
                // at 22:30 with the current seconds; without a colon the current hour and minute
                // stay.
                if (startTime!=null&&startTime.contains(":")){
                    time = startTime.split(":");
                    currentDateArray[3] = time[0];
                    currentDateArray[4] = time[1];
                }
                String tempStartTime = currentDateArray[0]+"-"+currentDateArray[1]+"-"+currentDateArray[2]+" "+ currentDateArray[3] +":"+ currentDateArray[4] +":"+currentDateArray[5];

                // The same array is reused, so when endTime has a colon the end string takes
                // today's date and seconds with endTime's hour and minute.
                if (endTime!=null&&endTime.contains(":")){
                    time = endTime.split(":");
                    currentDateArray[3] = time[0];
                    currentDateArray[4] = time[1];
                }
                String tempEndTime = currentDateArray[0]+"-"+currentDateArray[1]+"-"+currentDateArray[2]+" "+ currentDateArray[3] +":"+ currentDateArray[4] +":"+currentDateArray[5];

                    SystemConfigResult.SystemInfo systemInfo = new SystemConfigResult.SystemInfo();
                    systemInfo.setNoDisturbFrom(tempStartTime);
                    systemInfo.setNoDisturbTo(tempEndTime);
                    // The screen stays open until the presenter answers through
                    // onPutNotDisturbTimelineSuccess or onNetError.
                    getPresenter().putNotDisturbTimeline(systemInfo);
                break;
        }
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
    public void showToast(String msg) {
    }

    @Override
    protected TimelineSetPresenter createPresenter() {
        return new TimelineSetPresenter();
    }

    @Override
    public void onNetError() {
        // A failed request only shows a toast; the screen stays open so the user can save again.
        Toast.makeText(this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPutNotDisturbTimelineSuccess(SystemConfigResult.SystemInfo systemInfo) {
        // A null result leaves the screen open with no result set.
        if (systemInfo!=null){
            Intent intent = new Intent();
            // Returns the saved values under the same keys this screen reads from its extras on
            // entry.
            intent.putExtra("startTime",systemInfo.getNoDisturbFrom());
            intent.putExtra("endTime",systemInfo.getNoDisturbTo());
            setResult(RESULT_OK,intent);
            finish();
            AnimationUtil.animationRunOut(TimelineSetActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back label: RESULT_CANCELED, so the caller keeps
        // its previous times.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回时保持原有值
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
