/*
 * Tracks page index and size for incremental loading and allows only one request at a time.
 * nextPage asks the listener for the current page only while the previous load is done. The caller
 * must answer with pageDone(size) or pageFail() to release that guard. reset restores the values
 * given at construction.
 */
package com.fennovel.circle.view.recycler;

public class PageHelper {

    private int mPageIdx = 1;//当前页码
    private int mPageSize = 20;//页大小

    private int mOriginPageSize;//初始页大小
    private int mOriginPageIdx;//初始页数（重置用）

    private boolean mIsLoadDone = true;//本页加载是否完成
    private boolean mHasNextPage = true;//是否还有下一页

    private onPageHelperListener mListener;

    public PageHelper() {
        mOriginPageSize = mPageSize;//记录初始页大小
        mOriginPageIdx = mPageIdx;//记录初始页数
    }

    public PageHelper(int initPageIdx, int pageSize) {
        this.mPageIdx = initPageIdx;
        this.mPageSize = pageSize;
        mOriginPageSize = mPageSize;//记录初始页大小
        mOriginPageIdx = mPageIdx;//记录初始页数
    }

    public void setOnPageHelperListener(onPageHelperListener listener) {
        this.mListener = listener;
    }

    public synchronized void nextPage() {
        if (mListener != null && mIsLoadDone) {//事件未注册，无法接收事件
            // The guard is cleared even when there is no next page. After the last page, further
            // calls do nothing until reset.
            mIsLoadDone = false;//已经在加载下一页
            //判断是否还有下一页
            if (hasNextPage()) {
                mListener.onNextPage(mPageIdx, mPageSize);
            }
        }
    }

    /**
     * A full page advances the index: with size 20, pageDone(20) moves page 1 to 2 and returns
     * true. pageDone(7) leaves the index and marks the end.
     */
    public synchronized boolean pageDone(int size) {//每次重新加载都要重新设置
        mIsLoadDone = true;
        if (size >= mPageSize) {
            mPageIdx++;
            mHasNextPage = true;//有下一页
            return true;
        } else {
            mHasNextPage = false;//无下一页
            return false;
        }
    }

    public synchronized void pageFail() {//下一页失败时
        this.mIsLoadDone = true;
    }

    public boolean hasNextPage() {
        return mHasNextPage;
    }

    public interface onPageHelperListener {
        void onNextPage(int pageIdx, int pageSize);

        void nothing();
    }

    public int getCurPageIdx() {
        return mPageIdx;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * reset restores the constructor size, not the one set here.
     */
    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void reset() {
        this.mPageIdx = mOriginPageIdx;
        this.mPageSize = mOriginPageSize;
        mIsLoadDone = true;
        mHasNextPage = true;
    }
}
