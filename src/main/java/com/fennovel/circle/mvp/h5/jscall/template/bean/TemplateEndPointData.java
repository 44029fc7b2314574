package com.fennovel.circle.mvp.h5.jscall.template.bean;

/** One data point of a product's template, handed to the page as is. */
public class TemplateEndPointData {
    private String id;
    private String name;
    private String identifier;
    private String dataType;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }
}
