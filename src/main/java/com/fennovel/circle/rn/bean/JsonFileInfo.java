/*
 * Carries one file path on top of the fields from BaseBean.
 */
package com.fennovel.circle.rn.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class JsonFileInfo extends BaseBean {
    public String filePath;// 文件路径
}
