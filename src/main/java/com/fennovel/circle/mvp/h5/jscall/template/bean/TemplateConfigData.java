/*
 * Holds a module content string. Unlike the request beans, it does not extend BaseBean.
 */
package com.fennovel.circle.mvp.h5.jscall.template.bean;

public class TemplateConfigData {
    private String moduleContent;

    public String getModuleContent() {
        return moduleContent;
    }

    public void setModuleContent(String moduleContent) {
        this.moduleContent = moduleContent;
    }
}
