/*
 * Pairs a presenter that fetches skins recommended for an id with a view that receives the
 * resulting list.
 */
package com.fennovel.circle.skin.contract;

import com.fennovel.circle.skin.bean.SkinInfo;
import com.cyrara.BaseView;

import java.util.List;

public interface SkinDetailContract {
    interface Presenter {
        void getSkinListRecommend(String id); //推荐
    }
    interface View extends BaseView {
        void refreshSkinList(List<SkinInfo> skinInfoList);
    }
}
