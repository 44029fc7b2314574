/*
 * Test screen whose buttons send sample GET and POST requests through one COKHttpUtils instance
 * and log every EventBusModel that reaches it. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy, so it only receives events while it exists.
 */
package com.fennovel.circle.commonlib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.COKHttpUtils;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.net.utils.Dbug;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HttpSampleActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btGet1, btGet2, btPost, btPost2, btUpload;

    /**
     * Created after initView, but no button can be clicked before onCreate returns, so onClick
     * never sees it null.
     */
    private COKHttpUtils mCOKHttpUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        EventBus.getDefault().register(this);
        initView();


        mCOKHttpUtils = new COKHttpUtils();
    }

    private void initView() {

        btGet1 = (Button) findViewById(R.id.btGet1);
        btGet2 = (Button) findViewById(R.id.btGet2);
        btGet1.setOnClickListener(this);
        btGet2.setOnClickListener(this);
        btPost = (Button) findViewById(R.id.btPost);
        btPost.setOnClickListener(this);
        btPost2 = (Button) findViewById(R.id.btPost2);
        btPost2.setOnClickListener(this);
        btUpload = (Button) findViewById(R.id.btUpload);
        btUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every request carries the same tag; the two GETs differ only in whether
        // CServiceApi.getLocalTestParams is sent along.
        if (id == R.id.btGet1) {
            mCOKHttpUtils.doGet("http://127.0.0.1:8880/file/", "getLocalTestRequestTag");
        } else if (id == R.id.btGet2) {
            mCOKHttpUtils.doGet("http://127.0.0.1:8880/file/", CServiceApi.getLocalTestParams(), "getLocalTestRequestTag");
        } else if (id == R.id.btPost) {
            mCOKHttpUtils.doPost("http://127.0.0.1:8880/file/", CServiceApi.getLocalTestParams(), "getLocalTestRequestTag");
        } else if (id == R.id.btPost2) {
            mCOKHttpUtils.doPost("http://127.0.0.1:8880/file/", CServiceApi.getLocalTestParams(), "getLocalTestRequestTag");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The default bus holds a reference to every registered subscriber, so without this the
        // finished activity would go on receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers on the UI thread whichever thread posted the event; the handler only logs
     * state, code and data through Dbug.e.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel model) {

        Dbug.e("state:" + model.state + ",code:" + model.code + ",data:" + model.data);

    }


}
