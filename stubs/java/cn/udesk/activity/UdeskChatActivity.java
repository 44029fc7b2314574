// Stand-in for the Udesk SDK's chat screen: the customer-service server is not reachable here, so
// this plain screen only says that customer service is not available.
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Customer service is not available here.");
        setContentView(text);
    }
}
