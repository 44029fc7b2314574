/*
 * Plain mutable holder for a node name, region, domain and an int isCurrentNode value; the strings
 * start as empty strings and isCurrentNode as 1, but the setters store any value given, null
 * included.
 */
package com.alterix;

public class CountryInfo {
    private String nodeName = "";
    private String region = "";
    private String domain = "";
    private int isCurrentNode = 1;

    public int getIsCurrentNode() {
        return isCurrentNode;
    }

    public void setIsCurrentNode(int isCurrentNode) {
        this.isCurrentNode = isCurrentNode;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRegion() {
        return region;
    }


    public String getDomain() {
        return domain;
    }
}
