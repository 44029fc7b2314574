/*
 * Holds one selectable area: its display name, region code, service domain and a flag that marks
 * the current selection. Gson serializes the whole object when an area is saved, and the adapter
 * flips the flag as rows are picked.
 */
package com.fennovel.circle.abroad.chosearea.bean;

public class CountryInfo {


    /**
     * nodeName : 中国
     * region : chn
     */

    private String nodeName;
    private String region;
    /**
     * Saved as the service environment when the user confirms this area.
     */
    private String domain;

    //是否是当前的节点,默认是1,和0进行区分，0就是当前的节点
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
