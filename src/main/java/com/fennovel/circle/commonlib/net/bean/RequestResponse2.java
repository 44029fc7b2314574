package com.fennovel.circle.commonlib.net.bean;

/**
 * Shape of a reply as a status code plus a nested payload whose fields may be partly absent.
 */
public class RequestResponse2 {

    public int statusCode;

    public SeverData data;

    /**
     * 服务器返回的data可能不规范，标准为 code message result 可能包含 有多有少
     */

    public class SeverData{
         int code;
          String message;
         Object result;

    }
}
