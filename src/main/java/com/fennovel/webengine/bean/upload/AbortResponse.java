/*
 * Holds a status code and an id for an abort reply.
 */
package com.fennovel.webengine.bean.upload;

public class AbortResponse {

    public int statueCode;
    public String id;
}
