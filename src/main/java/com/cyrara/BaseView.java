package com.cyrara;

/**
 * What every MVP view offers its presenter.
 */
public interface BaseView {
    void showToast(String msg);

    void showProgress();

    void closeProgress();
}
