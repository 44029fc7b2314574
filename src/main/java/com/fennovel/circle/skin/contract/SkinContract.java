/*
 * Pairs a presenter that fetches the skin list with a view that receives the list to display.
 */
package com.fennovel.circle.skin.contract;

import com.fennovel.circle.skin.bean.SkinInfo;
import com.cyrara.BaseView;

import java.util.List;

public interface SkinContract {
    interface Presenter {
        void getSkinList();
    }
    interface View extends BaseView {
        void refreshSkinList(List<SkinInfo> skinInfoList);
    }
}
