/*
 * Converts map coordinates between the BD-09 and GCJ-02 frames and opens an installed map app with
 * a driving route to a point taken from a WebMap. The converters are static arithmetic: going from
 * BD-09 to GCJ-02 removes a fixed 0.0065/0.006 offset and then applies a polar correction, and the
 * reverse direction applies the correction first and adds the offset last. MapMenuListener handles
 * taps on dialog menu items. It checks that the chosen app is installed, builds that app's route
 * URI, starts it and dismisses the dialog. ViewHolder finds those menu items by the same ids the
 * listener switches on.
 */
package com.obtelor.wukong.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.dialog.CustomDialog;
import com.obtelor.wukong.R;
import com.obtelor.wukong.utils.FileProviderHolder;

public class MapHolder {
    private final static String MAP_PACKAGE_NAME_GAODE = "com.autonavi.minimap";
    private final static String MAP_PACKAGE_NAME_BAIDU = "com.baidu.BaiduMap";
    private final static String MAP_PACKAGE_NAME_TENCENT = "com.tencent.map";
    private final static double zeroLatitude = 0d;//初始地图默认纬度
    private final static double zeroLongitude = 0d;//初始地图默认经度
    private final static String zeroName = null;//初始地图默认名称

    /**
     * 百度坐标转高德坐标
     *
     * @param lat
     * @param lon
     * @return
     */
    public static double[] bdToGaoDe(double lat, double lon) {
        // Index 0 receives z·cos(theta), the longitude-axis value, and index 1 receives
        // z·sin(theta), the latitude-axis value.
        double[] gd_lat_lon = new double[2];
        // This is about 52.36, and it only scales the arguments of the small sine and cosine
        // correction terms.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // The 0.0065/0.006 offset is removed first because gaoDeToBaidu adds that same offset as
        // its last step.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 高德坐标转百度坐标
     *
     * @param gg_lon
     * @param gg_lat
     * @return
     */
    private static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        // Index 0 ends up as the longitude-axis value and index 1 as the latitude-axis value, each
        // shifted by the fixed offset after the polar correction.
        double[] bd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * 百度坐标系 (BD-09) 转 国测局坐标系 (GCJ-02)
     *
     * @param latLng 百度坐标系 (BD-09)
     * @return 国测局坐标系 (GCJ-02)
     */
    public static LatLng BD09ToGCJ02(LatLng latLng) {
        // Example: GCJ02ToBD09 turns (lat 0, lng 0) into (0.006, 0.0065). Feeding that back here
        // gives x = 0 and y = 0, so z = 0 and the result returns to (0, 0).
        final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * 国测局坐标系 (GCJ-02) 转 百度坐标系 (BD-09)
     *
     * @param latLng 国测局坐标系 (GCJ-02)
     * @return 百度坐标系 (BD-09)
     */
    public static LatLng GCJ02ToBD09(LatLng latLng) {
        final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        // The radius gains a sine term driven by latitude, and the angle gains a cosine term
        // driven by longitude. For (0, 0), z stays 0 and theta becomes 0.000003, so only the added
        // offsets remain: lat 0.006 and lng 0.0065.
        double z = Math.sqrt(latLng.longitude * latLng.longitude + latLng.latitude * latLng.latitude) + 0.00002 * Math.sin(latLng.latitude * x_pi);
        double theta = Math.atan2(latLng.latitude, latLng.longitude) + 0.000003 * Math.cos(latLng.longitude * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lng);
    }

    /*地图点击事件*/
    public static class MapMenuListener implements View.OnClickListener {
        BaseActivity activity;
        CustomDialog mapDialog;
        WebMap webMap;

        public MapMenuListener(BaseActivity activity, CustomDialog mapDialog, WebMap webMap) {
            this.activity = activity;
            this.mapDialog = mapDialog;
            this.webMap = webMap;
        }

        @Override
        public void onClick(View v) {
            // Any other clicked id starts nothing and goes straight to the dismiss below.
            switch (v.getId()) {
                case R.id.dialog_menu_item_baidu:
                    // When the app is missing, the method returns right after the toast, so the
                    // dialog stays open for another choice.
                    if (!FileProviderHolder.checkAppInstall(activity, MAP_PACKAGE_NAME_BAIDU)) {
                        activity.showToast("您还没有安装百度地图，点击其他地图试试!");
                        return;
                    }
                    // Only this branch converts coordinates. It treats the WebMap's values as
                    // GCJ-02 and turns them into BD-09, while the other two apps get the values
                    // unchanged.
                    LatLng latLng = GCJ02ToBD09(new LatLng(webMap.getLat(), webMap.getLng()));
                    // The title is URI-encoded so that characters such as '&', '|' or spaces
                    // cannot split the query or the latlng|name pair.
                    String address1 = "baidumap://map/direction?" + "mode=driving&" + "&destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(webMap.getTitle());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // Pinning the package stops the VIEW intent from resolving to any other
                    // handler of the same scheme.
                    intent1.setPackage(MAP_PACKAGE_NAME_BAIDU);
                    intent1.setData(Uri.parse(address1));
                    activity.startActivity(intent1);
                    break;
                case R.id.dialog_menu_item_gaode:
                    if (!FileProviderHolder.checkAppInstall(activity, MAP_PACKAGE_NAME_GAODE)) {
                        activity.showToast("您还没有安装高德地图，点击其他地图试试!");
                        return;
                    }
                    String address2 = "amapuri://route/plan?" + "sourceApplication=maxuslife&" + "dlat=" + webMap.getLat() + "&dlon=" + webMap.getLng() + "&dname=" + Uri.encode(webMap.getTitle()) + "&dev=0&t=0";
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setPackage(MAP_PACKAGE_NAME_GAODE);
                    intent2.setData(Uri.parse(address2));
                    activity.startActivity(intent2);
                    break;
                case R.id.dialog_menu_item_tencent:
                    if (!FileProviderHolder.checkAppInstall(activity, MAP_PACKAGE_NAME_TENCENT)) {
                        activity.showToast("您还没有安装腾讯地图，点击其他地图试试!");
                        return;
                    }
                    String address3 = "qqmap://map/routeplan?type=drive&policy=0" + "&to=" + Uri.encode(webMap.getTitle()) + "&tocoord=" + webMap.getLat() + "," + webMap.getLng();
                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                    intent3.setPackage(MAP_PACKAGE_NAME_TENCENT);
                    intent3.setData(Uri.parse(address3));
                    activity.startActivity(intent3);
                    break;
            }
            // Execution reaches here after a launch or an unmatched id, and the null check lets
            // the listener be built without a dialog.
            if (mapDialog != null) {
                mapDialog.dismiss();
            }
        }
    }

    /**
     * Holds the dialog's menu item views, found with the same ids that MapMenuListener.onClick
     * switches on.
     */
    static class ViewHolder {
        TextView menuBaidu;
        TextView menuBaidu2;
        TextView menuGaode;
        TextView menuGaode2;
        TextView menuTencent;
        TextView menuCancel;

        ViewHolder(View view) {
            menuBaidu = view.findViewById(R.id.dialog_menu_item_baidu);
            menuGaode = view.findViewById(R.id.dialog_menu_item_gaode);
            menuTencent = view.findViewById(R.id.dialog_menu_item_tencent);
            menuCancel = view.findViewById(R.id.dialog_menu_item_cancel);
        }
    }
}
