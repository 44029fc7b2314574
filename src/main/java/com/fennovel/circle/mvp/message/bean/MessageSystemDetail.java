/*
 * Plain holder for one system message row: title, body text and time, all strings.
 */
package com.fennovel.circle.mvp.message.bean;

public class MessageSystemDetail {
    private String title;//标题
    private String subTitle;//内容
    private String time;//时间

}
