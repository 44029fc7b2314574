/*
 * Finds out which of four known map apps are installed and starts navigation in one of them.
 * getMapDatas checks each package through isAvilible and adds an entry with a fixed id from 0 to
 * 3, so a caller can map a picked entry back to the matching goTo…Navigation method. Each
 * navigation method builds an app-specific URI from the destination's coordinates and names, then
 * starts an activity through a Context. checkGPSIsOpen is static and needs no instance.
 */
package com.fennovel.circle.mvp.h5.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fennovel.circle.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图app 工具
 *
 */
public class MapAppUtils {
    /**
     * getMapDatas appends to this list and returns the same object, so callers get the shared
     * list, not a copy.
     */
    List<MapAppEntity> mApps = new ArrayList<>();
    private Context mContext;

    /**
     * The stored Context supplies string resources and the package manager, and it starts the
     * activities for every navigation method except the one that takes its own context argument.
     */
    public MapAppUtils(Context context) {
        this.mContext = context;
    }


    /**
     * The checks run in id order 0, 1, 2, 3, and apps that are not installed are skipped. Ids
     * therefore rise through the list, but a position need not equal its id: if only the apps with
     * ids 2 and 3 are present, they sit at positions 0 and 1. With none installed the list is
     * empty. The drawable field of each entry is left at 0.
     */
    public List<MapAppEntity> getMapDatas() {
        //谷歌地图
        if (isAvilible("com.google.android.apps.maps")) {
            MapAppEntity mapAppEntity = new MapAppEntity();
            mapAppEntity.name = mContext.getString(R.string.map_google);
            mapAppEntity.id = 0;
            mApps.add(mapAppEntity);
        }
        //百度地图
        if (isAvilible("com.baidu.BaiduMap")) {
            MapAppEntity mapAppEntity = new MapAppEntity();
            mapAppEntity.name = mContext.getString(R.string.map_baidu);
            mapAppEntity.id = 1;
            mApps.add(mapAppEntity);
        }

        //高德地图
        if (isAvilible("com.autonavi.minimap")) {
            MapAppEntity mapAppEntity = new MapAppEntity();
            mapAppEntity.name = mContext.getString(R.string.map_gaode);
            mapAppEntity.id = 2;
            mApps.add(mapAppEntity);
        }
        //腾讯地图
        if (isAvilible("com.tencent.map")) {
            MapAppEntity mapAppEntity = new MapAppEntity();
            mapAppEntity.name = mContext.getString(R.string.map_tencent);
            mapAppEntity.id = 3;
            mApps.add(mapAppEntity);
        }
        return mApps;
    }


    /**
     * Fetches every installed package with flags 0, copies the package names into a new list and
     * tests whether that list contains the given name. The list is rebuilt on each call, so
     * getMapDatas queries the package manager four times. A null package list gives false instead
     * of an exception.
     */
    public boolean isAvilible(String packageName) {
        final PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 谷歌地图导航：其数据由google提供
     *
     * @param destLat 目的地纬度
     * @param destLng 目的地经度
     */
    public void goToGoogleMapNavigation(double destLat, double destLng) {
        // Only the destination is sent, as daddr, so the app chooses the start point; for 30.5 and
        // 114.3 the query is daddr=30.5,114.3.
        String end = "daddr=" + destLat + "," + destLng;
        Uri uri = Uri.parse("http://maps.google.com/maps?" + end);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // The explicit component sends the intent to that one activity. If it cannot be resolved,
        // startActivity throws ActivityNotFoundException, so callers should check with isAvilible
        // first.
        it.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        mContext.startActivity(it);
    }

    /**
     * 到百度地图导航 目的地
     *
     * @param dlatitude 经度 latitude
     * @param dlogitude 纬度
     * @param dst       起点名
     * @param des       目的地名
     */
    public void goToBaiduMapNavigation(double dlatitude, double dlogitude, String dst, String des) {
        // The origin is a fixed place name with no coordinates. The destination's latlng puts
        // dlogitude first and dlatitude second, then adds des as its name. The coordinate type and
        // driving mode are fixed. For dlogitude 114.3, dlatitude 30.5 and des "Park", this part
        // reads latlng:114.3,30.5|name:Park. The dst argument is not used.
        StringBuilder loc = new StringBuilder();
        //目的地 起点
        loc.append("intent://map/direction?")
                .append("origin=")
                //起点名称不可为空，否则线路规划不成功！！！起点无坐标，即当前位置
                .append("我的位置")
                .append("&destination=")//目的地。
                .append("latlng:")
                .append(dlogitude)
                .append(",")
                .append(dlatitude)
                .append("|name:")
                .append(des)
                .append("&coord_type=").append("wgs84")
                .append("&mode=").append("driving")
                .append("&referer=Autohome|GasStation#Intent;")
                .append("scheme=bdapp;package=com.baidu.BaiduMap;end");
        Intent intent = null;
        try {
            // Intent.getIntent parses the intent: URI; the tail from #Intent; to end sets the
            // scheme and the target package. A malformed string is logged and the method returns
            // without launching anything.
            intent = Intent.getIntent(loc.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        mContext.startActivity(intent);
    }

    /**
     * 跳转高德地图导航
     *
     * @param sourceApplication 调用来源
     * @param poiName           终点名称 -- 可选
     * @param lat               终点纬度
     * @param lon               终点经度
     * @param dev               坐标是否需要偏移
     * @param style             导航方式
     */
    public void goToGaodeMapNavigation(String sourceApplication, String poiName, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiName)) {
            stringBuffer.append("&poiname=").append(poiName);
        }
        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);

        //调起高德导航
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        // setPackage limits resolution to this one app instead of letting any handler of the
        // scheme answer.
        intent.setPackage("com.autonavi.minimap");
        mContext.startActivity(intent);
    }

    /**
     * 打开腾讯地图app 导航
     *
     * @param context
     * @param type         String	是	(string)默认=bus(公交路线)；可选=drive(驾车路线)、walk(步行路线)
     * @param coordType    String	否	(string)用于显示定位标示点的坐标系，默认=1
     *                     1：google地图的坐标;
     *                     2：腾讯地图坐标;
     *                     3：百度地图坐标
     * @param from         String	否	(string)路线起点
     * @param fromCoord    String	否	(string)地图选点的经纬度坐标,type必须指定,否则无效
     * @param to           String	是	(string)路线终点
     * @param toCoord      String	否	(string)地图选点的经纬度坐标,type必须指定,否则无效
     * @param policy       String	否	设置公交路线策略，有效值为：0，1，2，3。 type=bus时， 默认为0 可选：0：推荐， 1：少换乘， 2：少步行，3：不坐地铁
     * @param refererValue String    调用来源
     */

    public void goToTenXunMapNavigation(Context context,
                                        @NonNull String type, String coordType,
                                        String from, String fromCoord,
                                        @NonNull String to, @NonNull String toCoord,
                                        String policy, @NonNull String refererValue) {
        StringBuilder stringBuilder = new StringBuilder(BASE_URL);
        stringBuilder.append("routeplan?");

        //路线类型
        stringBuilder.append("type=");
        stringBuilder.append(type);

        //終點
        stringBuilder.append("&to=");
        stringBuilder.append(to);
        stringBuilder.append("&tocoord=");
        stringBuilder.append(toCoord);

        //调用来源
        stringBuilder.append("&referer=");
        stringBuilder.append(refererValue);


        //起点
        if (!TextUtils.isEmpty(from)) {
            stringBuilder.append("&from=");
            stringBuilder.append(from);
        }

        if (!TextUtils.isEmpty(fromCoord)) {
            stringBuilder.append("&fromcoord=");
            stringBuilder.append(fromCoord);
        }

        //路线策略
        if (!TextUtils.isEmpty(policy)) {
            stringBuilder.append("&policy=");
            stringBuilder.append(policy);
        }

        //坐标系
        if (!TextUtils.isEmpty(coordType)) {
            stringBuilder.append("&coord_type=");
            stringBuilder.append(coordType);
        }

        // No package is set, so any app that handles this scheme can receive the intent.
        // FLAG_ACTIVITY_NEW_TASK lets the passed context be a non-Activity context; this method
        // uses that argument, not mContext.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(stringBuilder.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefix of the routeplan URI built in goToTenXunMapNavigation.
     */
    public static final String BASE_URL = "qqmap://map/";

    /**
     * gps 是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean checkGPSIsOpen(Context context) {
        // Gives false when the location service is unavailable. Otherwise it reports only whether
        // the GPS provider is enabled, whatever the state of other providers.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
