/*
 * Keeps the page's delete request as one string and splits it only when asked.
 */
package com.fennovel.circle.mvp.h5.jscall.fileedit.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;
import java.util.Arrays;
import java.util.List;

/** Files to delete: filePath is a comma-separated list. */
public class FileDeleteRecvJs extends BaseBean {
    private String filePath;

    public List<String> getFilePaths() {
        // E.g. "a.txt,b.txt" gives [a.txt, b.txt] with spaces kept; the list is fixed-size, and a
        // null filePath throws NullPointerException.
        return Arrays.asList(filePath.split(","));
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
