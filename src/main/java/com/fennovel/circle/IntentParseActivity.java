/*
 * Receives a URI intent and turns it into a target intent. It starts that intent directly when the
 * main screen is already running, or otherwise routes through LaunchActivity so permissions and
 * login come first. It finishes after handling any URI.
 */
package com.fennovel.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.ViewUtils;

/**
 * des:解析处理跳转服务
 */
public class IntentParseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String data = uri.toString();
                Intent intent = CommonUtil.parseIntent(IntentParseActivity.this, data, null);
                // A URI that maps to no screen is dropped.
                if (intent == null) {
                    finish();
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // isWakeApp marks the launch as coming from an external link; LaunchActivity
                // forwards these extras and the data to its next screen.
                bundle.putBoolean("isWakeApp", true);
                intent.setData(uri);
                intent.putExtras(bundle);
                if (ViewUtils.isLaunchedActivity(IntentParseActivity.this, MainActivity.class)) {
                    startActivity(intent);
                } else {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(IntentParseActivity.this, LaunchActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.setData(uri);
                    mainIntent.putExtras(bundle);
                    TaskStackBuilder.create(IntentParseActivity.this).addNextIntent(mainIntent).startActivities();
                }
                finish();
            } catch (Exception e) {
                // Any failure still closes this activity rather than leaving it on screen.
                e.printStackTrace();
                finish();
            }
        }
    }
}
