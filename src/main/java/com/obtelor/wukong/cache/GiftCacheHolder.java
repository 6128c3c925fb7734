/*
 * Caches the list of gifts on sale as one Gson JSON string under GIFT_ON_SALE and decodes it back
 * into GiftItem objects. Saving a null or empty list is ignored, so the last non-empty list stays
 * cached. Reading returns null when nothing is stored. Both directions log the JSON string.
 */
package com.obtelor.wukong.cache;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.module.frame.utils.StringUtils;
import com.netease.nim.uikit.live.constant.GiftItem;

import java.util.List;

import static com.obtelor.wukong.cache.PreferenceConfig.GIFT_ON_SALE;

public class GiftCacheHolder {

    private static final String TAG="GiftCacheHolder";

    public static void saveGifSale(List<GiftItem> giftList) {
        if (giftList == null||giftList.isEmpty()) {
            return;
        }

        Gson mGson = new Gson();
        String data = mGson.toJson(giftList);
        Log.i(TAG, "saveGifSale: save="+data);
        PreferenceHolder.saveString(GIFT_ON_SALE, data);
    }

    public static List<GiftItem> readGifSale() {

        String data = PreferenceHolder.readString(GIFT_ON_SALE, null);
        Log.i(TAG, "readGifSale: readString ="+data);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        Gson mGson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds GiftItem instances.
        TypeToken<List<GiftItem>> typeToken = new TypeToken<List<GiftItem>>() {
        };
        return mGson.fromJson(data, typeToken.getType());
    }
}
