// Stand-in for the Udesk SDK's setup callback (the customer-service server is not reachable here).
package cn.udesk.callback;

public interface IInitCallBack {
    void initSuccess(boolean success);
}
