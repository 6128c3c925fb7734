/*
 * Caches app-wide data in the shared preference store: the installed version code, the start-up
 * advert list and two search histories, one for courses and one for questions. Each list is stored
 * as a single Gson JSON array string and decoded with a TypeToken, so Gson rebuilds the generic
 * element type. Each history update reads the whole list, changes it in memory and writes the
 * whole list back. The search readers return an empty list when nothing is stored, while the
 * advert reader returns null.
 */
package com.obtelor.wukong.cache;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.SearchValue;
import com.obtelor.wukong.nimlive.util.sys.AndTools;

import java.util.LinkedList;
import java.util.List;

import static com.obtelor.wukong.cache.PreferenceConfig.APP_COURSE_SEARCH_DATA;
import static com.obtelor.wukong.cache.PreferenceConfig.APP_SEARCH_QUESTIONS_DATA;
import static com.obtelor.wukong.cache.PreferenceConfig.APP_START_ADVERT;
import static com.obtelor.wukong.cache.PreferenceConfig.SOFT_VERSION;

public class CommonCacheHolder {
    private static final String TAG="CommonCacheHolder";

    /**
     * readSoftVersion returns 0 until this has been called once.
     */
    public static void saveSoftVersion(){
        PreferenceHolder.saveInt(SOFT_VERSION, AndTools.getVerCode());
    }

    public static int readSoftVersion(){

        return PreferenceHolder.readInt(SOFT_VERSION,0);
    }


    /**
     * A null or empty list is ignored, which leaves any previously cached adverts in place.
     */
    public static void saveGuideAdvert(List<AdsItem> advertList) {
        if (advertList == null||advertList.isEmpty()) {
            return;
        }

        Gson mGson = new Gson();
        String data = mGson.toJson(advertList);
        Log.i(TAG, "saveGifSale: save="+data);
        PreferenceHolder.saveString(APP_START_ADVERT, data);
    }

    public static List<AdsItem> readGuideAdvert() {

        String data = PreferenceHolder.readString(APP_START_ADVERT, null);
        Log.i(TAG, "readGifSale: readString ="+data);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        Gson mGson = new Gson();
        // The anonymous subclass keeps List<AdsItem> available at runtime. With a raw List type,
        // Gson would produce generic maps instead of AdsItem objects.
        TypeToken<List<AdsItem>> typeToken = new TypeToken<List<AdsItem>>() {
        };
        return mGson.fromJson(data, typeToken.getType());
    }


    /**
     * Prepends the new entry so the list stays newest first: stored [b, a] plus c becomes [c, b,
     * a]. Duplicates are kept, and the list has no size limit.
     */
    public static void joinSearchCourse(SearchValue value) {

        String data = PreferenceHolder.readString(APP_COURSE_SEARCH_DATA, null);
        List<SearchValue> list;
        if (StringUtils.isNullString(data)) {
            list=new LinkedList<>();
        }else {
            Gson mGson = new Gson();
            TypeToken<List<SearchValue>> typeToken = new TypeToken<List<SearchValue>>() {
            };
            list= mGson.fromJson(data, typeToken.getType());
        }

        list.add(0,value);

        Gson gson=new Gson();
        String gsonStr = gson.toJson(list);
        Log.i(TAG, "saveGifSale: save="+gsonStr);
        PreferenceHolder.saveString( APP_COURSE_SEARCH_DATA, gsonStr);
    }
    /**
     * Removes the first element equal to value, as decided by SearchValue.equals. It then rewrites
     * the list even when nothing matched. It acts only on the course history key.
     */
    public static void expelSearchData(SearchValue value) {

        String data = PreferenceHolder.readString(APP_COURSE_SEARCH_DATA, null);
        List<SearchValue> list;
        if (StringUtils.isNullString(data)) {
            list=new LinkedList<>();
        }else {
            Gson mGson = new Gson();
            TypeToken<List<SearchValue>> typeToken = new TypeToken<List<SearchValue>>() {
            };
            list= mGson.fromJson(data, typeToken.getType());
        }
        if(list.contains(value)){
            list.remove(value);
        }


        Gson gson=new Gson();
        String gsonStr = gson.toJson(list);
        Log.i(TAG, "saveGifSale: save="+gsonStr);
        PreferenceHolder.saveString( APP_COURSE_SEARCH_DATA, gsonStr);
    }
    /**
     * Returns an empty LinkedList rather than null when no history is stored, so callers can
     * iterate over the result directly.
     */
    public static List<SearchValue> readSearchCourse() {

        String data = PreferenceHolder.readString(APP_COURSE_SEARCH_DATA, null);
        Log.i(TAG, "readGifSale: readString ="+data);
        if (StringUtils.isNullString(data)) {
            return new LinkedList<>();
        }
        Gson mGson = new Gson();
        TypeToken<List<SearchValue>> typeToken = new TypeToken<List<SearchValue>>() {
        };
        return mGson.fromJson(data, typeToken.getType());
    }
    /**
     * Storing null removes the key, so readSearchCourse then returns an empty list.
     */
    public static void clearSearchCourseData(){
        PreferenceHolder.saveString(APP_COURSE_SEARCH_DATA,null);
    }

    /**
     * Same newest-first prepend as joinSearchCourse, but on the question history key.
     */
    public static void joinQuestionSearchData(SearchValue value){
        String data = PreferenceHolder.readString(APP_SEARCH_QUESTIONS_DATA, null);
        List<SearchValue> list;
        if (StringUtils.isNullString(data)) {
            list=new LinkedList<>();
        }else {
            Gson mGson = new Gson();
            TypeToken<List<SearchValue>> typeToken = new TypeToken<List<SearchValue>>() {
            };
            list= mGson.fromJson(data, typeToken.getType());
        }

        list.add(0,value);

        Gson gson=new Gson();
        String gsonStr = gson.toJson(list);
        Log.i(TAG, "saveGifSale: save="+gsonStr);
        PreferenceHolder.saveString( APP_SEARCH_QUESTIONS_DATA, gsonStr);

    }

    /**
     * Returns an empty list instead of null when nothing is stored, just as readSearchCourse does.
     */
    public static List<SearchValue> readQuestionSearchData() {

        String data = PreferenceHolder.readString(APP_SEARCH_QUESTIONS_DATA, null);
        Log.i(TAG, "readGifSale: readString ="+data);
        if (StringUtils.isNullString(data)) {
            return new LinkedList<>();
        }
        Gson mGson = new Gson();
        TypeToken<List<SearchValue>> typeToken = new TypeToken<List<SearchValue>>() {
        };
        return mGson.fromJson(data, typeToken.getType());
    }
    /**
     * Removing the key makes readQuestionSearchData return an empty list.
     */
    public static void clearQuestionSearchData(){
        PreferenceHolder.saveString(APP_SEARCH_QUESTIONS_DATA,null);
    }
}
