// Stand-in for the Udesk SDK's new-message listener (the customer-service server is not reachable here).
package cn.udesk.callback;

import cn.udesk.muchat.bean.ReceiveMessage;

public interface IMessageArrived {
    void onNewMessage(ReceiveMessage message);
}
