// Stand-in for the Udesk SDK's customer record (the customer-service server is not reachable here):
// holds what the app sets.
package cn.udesk.model;

import java.util.Map;

public class CustomerInfo {
    private String cellphone;
    private String customerDescription;
    private String email;
    private String euid;
    private String name;
    private String org;
    private String tags;
    private Map<String, Object> customField;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCustomerDescription(String customerDescription) {
        this.customerDescription = customerDescription;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setCustomField(Map<String, Object> customField) {
        this.customField = customField;
    }
}
