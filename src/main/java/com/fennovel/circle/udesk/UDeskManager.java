/*
 * Wraps the Udesk SDK singleton. init signs the app id and key with a seconds timestamp, starts
 * the SDK and listens for incoming messages, while the customer methods build a CustomerInfo from
 * stored preferences before handing it to the SDK. init must run first, because it stores the
 * context that the customer builders and custom-field code read. Messages arriving while the chat
 * screen is not on top are rebroadcast as an EventBus event tagged "udeskMsg", and the value set
 * through setTag ends up as one of the customer's custom field values.
 */
package com.fennovel.circle.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.callback.IInitCallBack;
import cn.udesk.callback.IMessageArrived;
import cn.udesk.model.CustomerInfo;
import cn.udesk.model.NavigationMode;
import cn.udesk.model.ProductMessage;
import cn.udesk.muchat.bean.ReceiveMessage;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.utils.GpsUtil;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

public class UDeskManager {
    private static UDeskManager uDeskManager;
    /**
     * Sent as a custom field value for the customer; it stays "Normal" until setTag changes it,
     * and only customer info built after that change picks up the new value.
     */
    private String tag = "Normal";

    /**
     * Creates the shared instance the first time it is requested and returns the same one
     * afterwards.
     */
    public static UDeskManager getInstance() {
        if (uDeskManager == null) {
            uDeskManager = new UDeskManager();
        }
        return uDeskManager;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * App id and key are concatenated with the timestamp to form the SDK signature in init.
     */
    String uuid = "YOUR_UDESK_APP_ID";
    String key = "YOUR_UDESK_APP_KEY";
    /**
     * Set by init; it stays null until then, so the customer methods depend on init having run.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        String language = SharedPreferenceUtil.getInstance(context).getLanguage();
        if (StringUtils.isEmpty(language)) {
            language = LocalManageUtil.getSystemLocale(context).getLanguage();
        }
        language = language.equals("zh") ? language : "en";
        Log.e("saveSelectLang1uage", language);
        // Example: a current time of 5123 ms gives timestamp "5", and the sign is the SHA-1 hex of
        // app id + key + "5". The same timestamp string is passed to the SDK together with that
        // sign.
        String timestamp = getSecondTimestamp(new Date());
        //sdk 初始化
        String sign = DigestUtils.shaHex(uuid + key + timestamp);
        UdeskSDKManager.getInstance().init(context, uuid, sign, timestamp);
        //接收消息监听
        UdeskSDKManager.getInstance().setMessageArrived(new IMessageArrived() {
            @Override
            public void onNewMessage(ReceiveMessage message) {
                // Only logs when the user is already on the chat screen; otherwise it posts an
                // EventBusModel tagged "udeskMsg" on the default bus.
                if (MyApplication.getTopActivity() instanceof UdeskChatActivity) {
                    Log.e("收到uDeskMsg-当前在聊天页面:", message.toString());
                } else {
                    Log.e("收到uDeskMsg-需要走推送:", message.toString());
                    EventBusModel<String> messageEvent = new EventBusModel<>();
                    messageEvent.tag = "udeskMsg";
                    EventBus.getDefault().post(messageEvent);
                }
            }
        });
    }

    /**
     * 初始化用户
     */
    public void initCustomer(String uuid) {
        // Passes an empty callback, so the caller gets no signal about whether the SDK accepted
        // the info.
        CustomerInfo customerInfo = buildCustomerInfo(context, uuid);
        UdeskSDKManager.getInstance().setCustomerInfo(customerInfo, new IInitCallBack() {
            @Override
            public void initSuccess(boolean b) {
            }
        });

    }

    /**
     * 初始化用户
     */
    public void initCustomerWithoutOffline(String uuid, IInitCallBack back) {
        //设置语言
        String language = SharedPreferenceUtil.getInstance(context).getLanguage();
        // Same language choice as init: the stored preference, else the system locale, and
        // anything other than "zh" collapses to "en" (for example "fr" becomes "en").
        if (StringUtils.isEmpty(language)) {
            language = LocalManageUtil.getSystemLocale(context).getLanguage();
        }
        language = language.equals("zh") ? language : "en";
        // Saves the chosen language into the SDK's own locale store before the customer info is
        // sent.
        udesk.core.utils.LocalManageUtil.saveSelectLanguage(context, new Locale(language));

        CustomerInfo customerInfo = buildCustomerInfo(context, uuid);
        // The caller's callback receives the SDK's result; FloatViewManager opens chat only from
        // its initSuccess.
        UdeskSDKManager.getInstance().setCustomerInfo(customerInfo, back);
    }


    /**
     * Returns a one-entry navigation list whose mode id is 1.
     */
    private List<NavigationMode> getNavigations() {
        List<NavigationMode> navigationModes = new ArrayList<>();
        navigationModes.add(new NavigationMode("发送商品消息", 1));
        return navigationModes;

    }


    /**
     * Opens the SDK chat screen for the given id using the supplied context.
     */
    public void startEntry(Context context, String uuid) {
        UdeskSDKManager.getInstance().entryChat(context, uuid);

    }


    /**
     * Reads location, phone, account and account id from SharedPreferenceUtil. The stored latitude
     * and longitude must parse as doubles, since Double.parseDouble throws on null or non-numeric
     * text. The name is the country name, a space and the account.
     */
    private CustomerInfo buildCustomerInfo(Context context, String uuid) {
        String latitude = SharedPreferenceUtil.getInstance(context).getLatitude();
        String longitude = SharedPreferenceUtil.getInstance(context).getLongitude();
        String countryName = GpsUtil.getCountryName(context, Double.parseDouble(latitude), Double.parseDouble(longitude));
        // A stored phone value containing "@" leaves the cellphone empty, while the account is
        // always sent as the email.
        CustomerInfo customerInfo = new CustomerInfo();
        //客户手机号
        customerInfo.setCellphone(SharedPreferenceUtil.getInstance(context).getPhone().contains("@") ? "" : SharedPreferenceUtil.getInstance(context).getPhone());
        //客户描述
        customerInfo.setCustomerDescription("");
        //客户邮箱
        customerInfo.setEmail(SharedPreferenceUtil.getInstance(context).getAccount());

        // Prefers the stored account id as the SDK's unique user id and falls back to the uuid
        // argument only when that id is empty.
        if (StringUtils.isEmpty(SharedPreferenceUtil.getInstance(context).getAccountId())) {
            customerInfo.setEuid(uuid);//设置唯一用户，
        } else {

            customerInfo.setEuid(SharedPreferenceUtil.getInstance(context).getAccountId());
        }
        //客户姓名 国家区域 + 账号
        customerInfo.setName(countryName + " " + SharedPreferenceUtil.getInstance(context).getAccount());
        customerInfo.setOrg(""); //设置客户的公司名称
        customerInfo.setTags(""); //设置客户的标签  多个标签用“,”隔开
        customerInfo.setCustomField(getDefinedUserTextField()); //设置自定义字段的值 具体字段联系客服获取
        return customerInfo;
    }


    /**
     * Builds the custom-field map under fixed field keys: a constant "1", OS version, phone model,
     * app version name read with the stored context, and the current tag.
     */
    private Map<String, Object> getDefinedUserTextField() {
        Map<String, Object> definedMap = new HashMap<>();
        definedMap.put("SelectField_114171", "1");

        definedMap.put("TextField_188191", PhoneManagerUtil.getSystemVersion());
        definedMap.put("TextField_188201", PhoneManagerUtil.getPhoneModel());
        definedMap.put("TextField_188211", PhoneManagerUtil.getAppVersionName(context));

        definedMap.put("TextField_128011", tag);

        return definedMap;
    }

    /**
     * Converts milliseconds to whole seconds by dropping the last three digits of the decimal
     * string. Example: 5123 ms gives "5123", whose length is 4, and substring(0, 1) is "5". A time
     * of 999 ms or less, or a null date, gives an empty string.
     */
    public static String getSecondTimestamp(Date date) {
        if (null == date) {
            return "";
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return timestamp.substring(0, length - 3);
        } else {
            return "";
        }
    }


    /**
     * Builds a product message from fixed text with four styled rows: two grey size-12 label rows,
     * each followed by a red size-16 row with fold on; only the first red row also sets breakX.
     */
    private ProductMessage createProduct() {
        ProductMessage productMessage = new ProductMessage();
        productMessage.setName(" Apple iPhone X (A1903) 64GB 深空灰色 移动联通4G手机");
        productMessage.setUrl("https://item.jd.com/6748052.html");
        List<ProductMessage.ParamsBean> params = new ArrayList<>();
        ProductMessage.ParamsBean paramsBean1 = new ProductMessage.ParamsBean();
        paramsBean1.setText("京 东 价  ");
        paramsBean1.setColor("#C1B6B6");
        paramsBean1.setFold(false);
        paramsBean1.setBreakX(false);
        paramsBean1.setSize(12);


        ProductMessage.ParamsBean paramsBean2 = new ProductMessage.ParamsBean();
        paramsBean2.setText("￥6999.00");
        paramsBean2.setColor("#E6321A");
        paramsBean2.setFold(true);
        paramsBean2.setBreakX(true);
        paramsBean2.setSize(16);

        ProductMessage.ParamsBean paramsBean3 = new ProductMessage.ParamsBean();
        paramsBean3.setText("促　销  ");
        paramsBean3.setColor("#C1B6B6");
        paramsBean3.setFold(false);
        paramsBean3.setBreakX(false);
        paramsBean3.setSize(12);


        ProductMessage.ParamsBean paramsBean4 = new ProductMessage.ParamsBean();
        paramsBean4.setText(
                "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品 " +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品 " +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品" +
                        "满1999元另加30元，或满2999元另加50元，即可在购物车换购热销商品");
        paramsBean4.setColor("#E6321A");
        paramsBean4.setFold(true);
        paramsBean4.setBreakX(false);
        paramsBean4.setSize(16);

        params.add(paramsBean1);
        params.add(paramsBean2);
        params.add(paramsBean3);
        params.add(paramsBean4);
        productMessage.setParams(params);
        return productMessage;


    }


}
