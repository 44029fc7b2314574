/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method pairs a verb and a path
 * with a result type wrapped in ResponseResult. Most methods return an RxJava Observable that
 * performs the request when subscribed; refreshToken and downloadAudioFile return a Call, which
 * the caller executes or enqueues itself. Inputs mostly travel as query-string maps, even for POST
 * and PUT. A few methods send a JSON or raw RequestBody, one sends form fields, and several fill a
 * {…} path segment. RetrofitHelper.getApiService produces the implementations and binds these
 * paths to the current base URL.
 */
package com.fennovel.circle.retrofit;

import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.entity.applet.SingleAppletInfo;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.entity.login.UserEntity;
import com.fennovel.circle.entity.weather.Weather;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.AuthorizeCodeData;
import com.fennovel.circle.mvp.h5.jscall.oauth.bean.OauthUserData;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointData;
import com.fennovel.circle.mvp.home.bind.bean.AppletSearchResult;
import com.fennovel.circle.mvp.home.home.bean.ADBean;
import com.fennovel.circle.mvp.home.home.bean.ActivityStatusBean;
import com.fennovel.circle.mvp.home.home.bean.AnalysisBean;
import com.fennovel.circle.mvp.home.home.bean.CardInfo;
import com.fennovel.circle.mvp.home.home.bean.CheckMsgStatus;
import com.fennovel.circle.mvp.home.home.bean.DeviceActivatedBean;
import com.fennovel.circle.mvp.login.bean.HttpsTest;
import com.fennovel.circle.mvp.login.bean.LoginResult;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.mvp.message.bean.MessageResult;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.fennovel.circle.mvp.mine.feedback.bean.DeviceGPSResult;
import com.fennovel.circle.mvp.mine.mine.bean.ExpenseServiceBean;
import com.fennovel.circle.mvp.mine.mine.bean.QiniuResult;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.mvp.mine.mine.bean.ValueAddServiceBean;
import com.fennovel.circle.mvp.mine.order.bean.OrderIdInfo;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.mvp.mine.sharemanage.bean.ShareAccountInfo;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.rn.about.bean.AboutSmallProgrameBean;
import com.fennovel.circle.rn.bean.ProgramBean;
import com.fennovel.circle.skin.bean.SkinInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit api接口
 *
 */
public interface RetrofitApiService {

    @GET("/")
    Observable<ResponseResult<HttpsTest>> apiTest(@QueryMap Map<String,Object> parameters);
    //************************************ 登录注册 ************************************
    //email登录
    @POST("/auth/login/account")
    Observable<ResponseResult<LoginResult.LoginInfo>> loginbyemail(@QueryMap Map<String, Object> map);
    //email注册
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头,JSON方式提交
    @POST("/auth/app/user")
    Observable<ResponseResult<Object>> emailRegister(@Body RequestBody route);

    //email获取验证码
    @GET("/auth/app/email/captcha")
    Observable<ResponseResult<CaptchaInfo>> getEmailCaptcha(@QueryMap Map<String, Object> map);

    //手机密码登录
    @POST("/auth/loginbypassword")
    Observable<ResponseResult<LoginResult.LoginInfo>> loginbypassword(@QueryMap Map<String, Object> map);

    //手机验证码登录
    @POST("/auth/loginbycaptcha")
    Observable<ResponseResult<LoginResult.LoginInfo>> loginbycaptcha(@QueryMap Map<String, Object> map);

    //获取手机验证码
    @POST("/auth/login/mobile/captcha")
    Observable<ResponseResult<String>> getCaptcha(@QueryMap Map<String, Object> map);
    //切换分区
    @POST("/auth/send/token")
    Observable<ResponseResult<LoginResult.LoginInfo>> changePartition(@QueryMap Map<String, Object> map);
    //facebook登录
    @POST("/auth/loginbyFacebook")
    Observable<ResponseResult<LoginResult.LoginInfo>> loginbyfacebook(@QueryMap Map<String, Object> map);
    //facebook绑定邮箱
    @POST("/auth/bindEmail")
    Observable<ResponseResult<LoginResult.LoginInfo>> facebookBindEmall(@QueryMap Map<String, Object> map);
    //检查facebook是否存在
    @POST("/auth/checkfbInfo")
    Observable<ResponseResult<LoginResult.LoginInfo>> checkfbInfoAndLogin(@QueryMap Map<String, Object> map);

    //获取facebook登录状态
    @GET("/auth/fbLoginState")
    Observable<ResponseResult<String>> getFbLoginState();

    //退出登录
    @POST("/auth/logout")
    Observable<ResponseResult<String>> logout(@QueryMap Map<String, Object> map);

    //QQ登录
    @POST("/auth/loginbyqq")
    Observable<ResponseResult<UserEntity>> loginbyqq(@QueryMap Map<String, Object> map);

    //微信登录
    @POST("/auth/loginbywx")
    Observable<ResponseResult<UserEntity>> loginbywx(@QueryMap Map<String, Object> map);

    //绑定手机号
    @POST("/auth/bindingPhone")
    Observable<ResponseResult<UserEntity>> bindPhone(@QueryMap Map<String, Object> map);

    //更新密码
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头,JSON方式提交
    @PUT("/auth/app/forget_password")
    Observable<ResponseResult<Object>> updatePassword(@Body RequestBody route);

    //版本检查
    @GET("/basedata/app/checkUpdate")
    Observable<ResponseResult<AppVersionResult.AppVersionInfo>> appCheckVersion(@QueryMap Map<String, Object> map);

    //************************************ 首页 ************************************
    //获取配置信息
    @GET("/app/user/userConf")
    Observable<ResponseResult<SystemConfigResult.SystemInfo>> getUserConf();

    //获取七牛token
    @GET("/app/user/getSimpleTokenByBucketName/{accoundId}")
    Observable<ResponseResult<QiniuResult.QiniuInfo>> getQiniuToken(@Path("accoundId") String bucketName);

    //删除设备消息推送状态
    @GET("/device/deleteOffLineMessageStatus")
    Observable<ResponseResult<String>> deleteOffLineMessageStatus();

    //设置配置信息
    @PUT("/app/user/userConf")
    Observable<ResponseResult<String>> putUserConf(@QueryMap Map<String, Object> map);

    //获取绑定设备
    @GET("/device/shareDeviceList")
    Observable<ResponseResult<List<UserDevice>>> getShareDeviceList(@QueryMap Map<String, Object> map);

    //获取用户详情
    @GET("/app/user/userInfo")
    Observable<ResponseResult<UserInfoResult.UserInfo>> selectUserInfo();

    //修改用户详情
    @PUT("/app/user/userInfo")
    Observable<ResponseResult<String>> putUserInfo(@QueryMap Map<String, Object> map);

    //天气
    @GET("/basedata/weather")
    Observable<ResponseResult<WeatherInfo>> getWeather(@QueryMap Map<String, Object> map);

    //查询天气列表
    @GET("/basedata/weather")
    Observable<ResponseResult<List<Weather>>> searchWeather(@QueryMap Map<String, Object> map);

    // 查询最新消息
    @GET("/message/history/search")
    Observable<ResponseResult<MessageResult.MessgaeData>> searchMessage(@QueryMap Map<String, Object> map);

    //查询是否有未查看的推送消息
    @GET("/device/offLineMessageStatus")
    Observable<ResponseResult<CheckMsgStatus>> offLineMessageStatus();

    //查询Udesk账号状态
    @GET("/device/searchCustomerServiceStatus")
    Observable<ResponseResult<UdeskStatusBean>> searchCustomerServiceStatus(@QueryMap Map<String, Object> map);

    //反馈问题
    @FormUrlEncoded
    @POST("/basedata/feedback")
    Observable<ResponseResult<String>> feedBack(@FieldMap Map<String, Object> fields);
    //点赞领取小礼物
    @GET("/activity/savePraiseTag")
    Observable<ResponseResult<String>> savePraiseTag(@QueryMap Map<String, Object> map);

    //绑定applet
    @POST("/device/bind")
    Observable<ResponseResult<UserDevice>> appletBind(@QueryMap Map<String, Object> map);
    //解除applet绑定
    @POST("/device/unbind")
    Observable<ResponseResult<String>> appletUnBind(@QueryMap Map<String, Object> map);
    //修改applet名称
    @PUT("/device/deviceName")
    Observable<ResponseResult<String>> appletUpdateName(@QueryMap Map<String, Object> map);

    //分区查询配置信息
    @GET("/auth/userAppletRelation/scope")
    Observable<ResponseResult<String>> prospectus(@QueryMap Map<String, Object> map);

    //授权
    @POST("/auth/userAppletRelation/scope")
    Observable<ResponseResult<String>> obtainPermission(@QueryMap Map<String, Object> map);

    //无法连接原因列表
    @GET("/device/offlineAnalyse")
    Observable<ResponseResult<AnalysisBean>> offlineAnalyse(@QueryMap Map<String, Object> map);

    //设备激活状态查询
    @GET("/device/deviceActivationCheck")
    Observable<ResponseResult<DeviceActivatedBean>> deviceActivationCheck(@QueryMap Map<String, Object> map);

    //根据deviceId查询applet信息
    @GET("/applet/appletInfo/searchByDeviceId")
    Observable<ResponseResult<AppletSearchResult>> searchByDeviceId(@QueryMap Map<String, Object> map);

    //天气详情
    @GET("/basedata/inter/weather")
    Observable<ResponseResult<WeatherInfo>> getAbroadWeather(@QueryMap Map<String, Object> map);

    // 查询单个applet app用
    @GET("/applet/appletInfo/forApp/{appId}")
    Observable<ResponseResult<SingleAppletInfo>> getSingleAppletInfoByAppId(@Path("appId") String appId);


    //蜂窝卡查询
    @GET("/sim/getIotCardUrlDynamic")
    Observable<ResponseResult<CardInfo>> getlotCardUrlDynamic(@QueryMap Map<String, Object> map);
    //************************************ 应用 ************************************

    //查询该用户下的设备
    @GET("/device/searchByBindUser")
    Observable<ResponseResult<List<UserDevice>>> searchByBindUser(@QueryMap Map<String, Object> map);

    // 皮肤列表
    @GET("/applet/skin/list")
    Observable<ResponseResult<List<SkinInfo>>> getSkinList();

    /**
     * Fetches the recommended skins as a list of SkinInfo, filtered by the caller's query map.
     * getSkinList above returns the same type with no parameters. This path keeps its trailing
     * slash, and Retrofit sends it exactly as written. The request therefore goes to
     * ".../recommend/list/?key=value", and the server route has to accept that form. The query map
     * follows the same rules as elsewhere: values become text through toString, and a null value
     * fails the call.
     */
    @GET("/applet/skin/recommend/list/")
    Observable<ResponseResult<List<SkinInfo>>> getSkinListRecommend(@QueryMap Map<String, Object> map);

    // about small program info
    @GET("/applet/about/{appId}")
    Observable<ResponseResult<AboutSmallProgrameBean>> getAboutSmallProgrameInfo(@Path("appId") String appId);

    //获取RN基本配置信息
    @GET("/basedata/program/info")
    Observable<ResponseResult<ProgramBean>> getProgramInfo(@QueryMap Map<String, Object> map);


    //************************************ 分享管理 ************************************

    //获取被人分享的设备
    @GET("/device/share/userList")
    Observable<ResponseResult<List<ShareAccountInfo>>> getShareUsersList(@QueryMap Map<String, Object> map);

    /**
     * Returns the same ShareAccountInfo list type as getShareUsersList above, but takes no
     * parameters. The request therefore carries nothing that identifies a user or device except
     * what the client's interceptors attach. Those are the header and token interceptors
     * RetrofitHelper installs on every client. If this call is made from a service built without
     * them, the server receives a bare GET. The methods below, getShareDevices, getShareNo and
     * shareDeviceBind, all rely on caller-built query maps instead.
     */
    @GET("/device/share/deviceToUser")
    Observable<ResponseResult<List<ShareAccountInfo>>> getShareList();

    //获取被分享的设备
    @GET("/device/share/deviceList")
    Observable<ResponseResult<List<UserDevice>>> getShareDevices(@QueryMap Map<String, Object> map);

    //分享
    @GET("/device/share/code")
    Observable<ResponseResult<String>> getShareNo(@QueryMap Map<String, Object> map);

    //绑定用户
    @POST("/device/share/bind")
    Observable<ResponseResult<String>> shareDeviceBind(@QueryMap Map<String, Object> map);
    //************************************ 我的 ************************************

    //可选的增值服务列表
    @GET("/core/incrementService/findAll")
    Observable<ResponseResult<List<ValueAddServiceBean>>> getValueAddSeviceList(@QueryMap Map<String, Object> map);

    //已订购增值服务列表
    @GET("/payProd/orderInfo")
    Observable<ResponseResult<ExpenseServiceBean>> getExpenseList(@QueryMap Map<String, Object> map);

    //提交订单
    @POST("/payProd/orderInfo")
    Observable<ResponseResult<String>> payOrder(@QueryMap Map<String, Object> map);

    //查询订单列表
    @GET("/payProd/orderInfo")
    Observable<ResponseResult<List<PayOrderResult.PayOrder>>> selectPayOrder(@QueryMap Map<String, Object> map);

    //ALI回调服务器
    @POST("/payProd/aliPay/synNotify")
    Observable<ResponseResult<PayOrderResult.PayOrder>> payNotify(@QueryMap Map<String, String> notifyParam);

    //APP 创建商品订单
    @POST("/payProd/sim/createOrder")
    Observable<ResponseResult<Object>> putToCreateOrderInfoToService(@QueryMap Map<String, Object> map);

    //查询订单
    @POST("/payProd/orderId")
    Observable<ResponseResult<OrderIdInfo>> getOrderId(@QueryMap Map<String, Object> map);
    /**
     * Looks up an order by a query map and decodes it as OrderIdInfo, the type getOrderId also
     * uses. getOrderId reaches a different path and uses POST instead of GET. Above,
     * "/payProd/orderInfo" is declared twice for GET: getExpenseList expects one
     * ExpenseServiceBean and selectPayOrder expects a list of PayOrder. The only difference
     * between those two is the query the caller sends. The converter decodes the response into
     * whichever type the chosen method declares, so the method must match the query. payNotify
     * differs from its neighbours by taking a Map of String to String.
     */
    @GET("/payProd/orderInfoByOrderId")
    Observable<ResponseResult<OrderIdInfo>> orderInfoByOrderId(@QueryMap Map<String, Object> map);

    //************************************ 系统 ************************************

    //国家节点列表
    @GET("/platform/node")
    Observable<ResponseResult<ArrayList<CountryInfo>>> getNode();

    //获取国家列表
    @GET("/basedata/area/country")
    Observable<ResponseResult<List<Location>>> getCountryList();

    //获取省份列表
    @GET("/basedata/area/province")
    Observable<ResponseResult<List<Location>>> getProvinceList(@QueryMap Map<String, Object> map);

    //获取城市列表
    @GET("/basedata/area/city")
    Observable<ResponseResult<List<Location>>> getCityList(@QueryMap Map<String, Object> map);
    @GET("/activity/getActivityStatus")
    Observable<ResponseResult<ActivityStatusBean>> getActivityStatus(@QueryMap Map<String, Object> map);


    // 真dis
    @GET("/device/product/getConfig/{productId}")
    Observable<ResponseResult<String>> getRealConfig(@Path("productId") String productId);

    //真dis
    // 获取产品的端点数据
    @GET("/deviceManager/product/listEndpoint")
    Observable<ResponseResult<TemplateEndPointData[]>> realEndPoint(@QueryMap Map<String,Object> map);

    //获取设备GPS列表
    @POST("/proxy/paas/getGpsList")
    Observable<ResponseResult<List<DeviceGPSResult.DeviceGPS>>> getGpsList(@QueryMap Map<String,Object> map);

    //仿真器
    // 获取仿真设备的接口
    @GET("/device/product/getConfigByDeviceId/{deviceId}")
    Observable<ResponseResult<String>> getTemplateConfig(@Path("deviceId") String deviceId);

    //仿真器
    @GET("/deviceManager/device/simulator/userIdAndImei")
    Observable<ResponseResult<String>> selectTemplateBindState(@QueryMap Map<String,Object> map);

    //仿真器
    // /deviceManager/device/simulator/bindingUser
    @POST("/deviceManager/device/simulator/bindingUser")
    Observable<ResponseResult<String>> templateAppletBind(@QueryMap Map<String,Object> map);

    //仿真器
    @GET("/deviceManager/product/listEndpointByDeviceId")
    Observable<ResponseResult<TemplateEndPointData[]>> templateEndPoint(@QueryMap Map<String,Object> map);

    //UTOPIA
    // 获取token
    @POST("/auth/getTokenbyRefreshToken")
    Call<ResponseResult<TokenInfo>> refreshToken(@QueryMap Map<String, String> header);

    //UTOPIA
    @GET("/auth/oauth2/authorize")
    Observable<ResponseResult<AuthorizeCodeData>> authorize(@QueryMap Map<String, Object> map);

    //UTOPIA
    @GET("/auth/oauth2/getUserInfo")
    Observable<ResponseResult<OauthUserData>> getUserInfo(@QueryMap Map<String, Object> map);

    //添加站内广告
    @GET("/advertisement/user/advertisementList")
    Observable<ResponseResult<ADBean>> getAD(@QueryMap Map<String, Object> map);

    @GET
    @Streaming
    Call<ResponseBody> downloadAudioFile(@Url String fileUrl, @QueryMap Map<String, Object> map);
    //删除消息
    @DELETE("/message/history/{appId}")
    Observable<ResponseResult<MessageResult.MessgaeData>> deleteMessage(@Path("appId") String appId);
    //删除消息(多个)
    @POST("/message/history/batch")
    Observable<ResponseResult<MessageResult.MessgaeData>> deleteMessageMore(@Body RequestBody route);

}
