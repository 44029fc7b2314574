// Stand-in for the Udesk SDK's received chat message (the customer-service server is not reachable
// here, so none arrive).
package cn.udesk.muchat.bean;

public class ReceiveMessage {
}
