/*
 * Packs device details into a Udesk Products object and hands it to the SDK singleton. The card
 * title is the model label plus type, followed by three extras in fixed order: ICCID, IMEI, then
 * consult type.
 */
package com.fennovel.circle.udesk;

import cn.udesk.UdeskSDKManager;
import cn.udesk.muchat.bean.Products;

import java.util.ArrayList;
import java.util.List;

public class UDeskUtil {


    /**
     * Arguments go into the extras unchanged; FloatViewManager supplies the stored IMEI for imei
     * and "Normal" for consultType.
     */
    public void createProducts(String iccid, String imei, String type, String consultType) {
        Products uProducts = new Products();
        List<Products.ProductBean.ExtrasBean> list;

        Products.ProductBean productBean = new Products.ProductBean();

        productBean.setTitle("机型:" + type);
        //products的扩展内容
        list = new ArrayList<>();
        Products.ProductBean.ExtrasBean extrasBean = new Products.ProductBean.ExtrasBean();

        extrasBean.setTitle("ICCID");//扩展内容的内容展示
        extrasBean.setContent(iccid);

        Products.ProductBean.ExtrasBean extrasBean1 = new Products.ProductBean.ExtrasBean();
        extrasBean1.setTitle("IMEI");//扩展内容的内容展示
        extrasBean1.setContent(imei);

        Products.ProductBean.ExtrasBean extrasBean2 = new Products.ProductBean.ExtrasBean();
        extrasBean2.setTitle("咨询类型");//扩展内容的内容展示
        extrasBean2.setContent(consultType);
        list.add(extrasBean);
        list.add(extrasBean1);
        list.add(extrasBean2);
        productBean.setExtras(list);
        uProducts.setProduct(productBean);
        UdeskSDKManager.getInstance().setProducts(uProducts);

    }
}
