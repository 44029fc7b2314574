/*
 * Carries three strings from a scan result, an encoding type, the encoding itself and an equipment
 * model, through plain getters and setters with no validation.
 */
package com.fennovel.circle.mvp.home.bind.bean;

/**
 * 扫描结果
 */
public class ScanInfo {

    //编码类型
    private String encodingType;
    //编码
    private String encoding;
    //型号
    private String equipmentModel;


    public String getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEquipmentModel() {
        return equipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }
}
