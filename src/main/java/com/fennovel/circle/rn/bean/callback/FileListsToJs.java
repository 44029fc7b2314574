/*
 * Pairs an integer result code with an untyped list of files.
 */
package com.fennovel.circle.rn.bean.callback;

import java.util.List;

public class FileListsToJs {
    public int code;
    public List files;

}
