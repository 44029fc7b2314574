/*
 * Stand-in for OkGo's Progress (com.lzy.okgo, not served): bytes done and expected for one upload
 * or download (totalSize is -1 when the length is unknown).
 */
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", fraction=" + fraction + "}";
    }
}
