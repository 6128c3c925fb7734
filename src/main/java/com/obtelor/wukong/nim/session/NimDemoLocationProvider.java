/*
 * Answers the UI kit's location request by asking LocationsUtil for a fix, then passing the
 * longitude, latitude and a built address to the callback once the listener fires.
 */
package com.obtelor.wukong.nim.session;

import android.content.Context;

import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.bean.LocationGPS;
import com.module.resource.base.utils.LocationsUtil;
import com.netease.nim.uikit.nim.api.model.location.LocationProvider;

/**
 * The place for a location message: the device's location with its province and city as the address.
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, final Callback callback) {
        LocationsUtil.initLocation(context, new NormalListener<LocationGPS>() {
            @Override
            public void Result(LocationGPS gps) {
                // Joins the admin and locality strings with nothing between them, and a null part
                // becomes empty; admin "A" with a null locality gives "A".
                String address = (gps.getAdmin() == null ? "" : gps.getAdmin())
                        + (gps.getLocality() == null ? "" : gps.getLocality());
                callback.onSuccess(gps.getLongitude(), gps.getLatitude(), address);
            }
        });
    }
}
