/*
 * Carries the service source, the click source and the action type for one smart-service event.
 */
package com.fennovel.circle.rn.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class SmartServiceBuringBean extends BaseBean {
    public String source; //服务来源(iot)/(mapfun)
    public String clickSource; //智能服务页面(smart_page)/列表卡片(list)/详情页(detail)
    public String type; //联系服务商/查看服务详情/查看其他服务
}
