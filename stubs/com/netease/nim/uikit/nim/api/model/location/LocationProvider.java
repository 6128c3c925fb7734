// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): gives the place for a location message.
package com.netease.nim.uikit.nim.api.model.location;

import android.content.Context;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);
}
