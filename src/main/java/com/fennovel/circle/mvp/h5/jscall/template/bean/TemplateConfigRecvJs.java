package com.fennovel.circle.mvp.h5.jscall.template.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks for the template (thing model) config of the device. */
public class TemplateConfigRecvJs extends BaseBean {
}
