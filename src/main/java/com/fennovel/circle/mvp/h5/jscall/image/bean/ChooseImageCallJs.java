package com.fennovel.circle.mvp.h5.jscall.image.bean;

import java.util.List;

/** Paths of the images the user picked. */
public class ChooseImageCallJs {
    private List<String> filePaths;

    public ChooseImageCallJs(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
