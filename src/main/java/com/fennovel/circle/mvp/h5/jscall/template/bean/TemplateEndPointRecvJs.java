package com.fennovel.circle.mvp.h5.jscall.template.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks for the data points of the device's template. */
public class TemplateEndPointRecvJs extends BaseBean {
}
