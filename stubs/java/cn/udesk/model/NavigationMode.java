// Stand-in for the Udesk SDK's chat navigation entry (the customer-service server is not reachable here).
package cn.udesk.model;

public class NavigationMode {
    private final String name;
    private final int id;

    public NavigationMode(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
