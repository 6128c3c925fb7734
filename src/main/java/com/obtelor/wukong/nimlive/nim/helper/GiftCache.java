/*
 * Counts received gifts per chat room in memory. The outer map is keyed by room id, and each inner
 * map is keyed by a gift serialized to JSON with a count as its value. The shared instance comes
 * from a holder class that is created on the first call to getInstance.
 */
package com.obtelor.wukong.nimlive.nim.helper;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.live.constant.GiftItem;

import java.util.HashMap;
import java.util.Map;

public class GiftCache {

    static class InstanceHolder {
        static final GiftCache instance = new GiftCache();
    }

    public static GiftCache getInstance() {
        return InstanceHolder.instance;
    }

    private Map<String, Map<String, Integer>> cache;

    public GiftCache() {
        cache = new HashMap<>();
    }

    public void clear() {
        cache.clear();
    }

    public void saveGift(String roomId, GiftItem item) {
        // Two gifts count as the same only when their fastjson strings match exactly, so any field
        // that differs starts a separate count.
        String toJSONString = JSON.toJSONString(item);
        Map<String, Integer> map = cache.get(roomId);
        if (map == null) {
            map = new HashMap<>();
            map.put(toJSONString,1);
        } else {
            if (!map.containsKey(toJSONString)){
                map.put(toJSONString,1);
            }else {
                // Example: saving the same gift three times in one room leaves its count at 3.
                map.put(toJSONString, map.get(toJSONString) + 1);
            }
        }

        // Needed when the room's map has just been created; for an existing map it puts back the
        // same object.
        cache.put(roomId, map);
    }

    public Map<String, Integer> getGift(String roomId) {
        // Returns null for a room with no saved gifts. Otherwise it returns the cache's own inner
        // map.
        return cache.get(roomId);
    }

}
