/*
 * Exposes methods marked @JavascriptInterface to page script in a WebView and turns each call into
 * a native action. Every entry method unwraps the payload with fastjson and shows a toast and
 * stops when it is an empty JSON object. Otherwise it passes the payload to
 * webFunctionExecutorListener, which opens a preview, player, map dialog, web page, course or
 * activity screen, or hands it to webActionListener for the host. Purchase state kept in
 * initCourseBought decides whether a video plays or a purchase action is sent, and courseBought
 * returns it to the page.
 */
package com.obtelor.wukong.web;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlItem;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.PicturePreviewActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.EntityActive;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.obtelor.wukong.nimlive.activity.VideoPlayerActivity;

import java.util.LinkedList;
import java.util.List;

public class JsApi implements CustomDialogConvert {
    private static final String TAG = "JsApi";

    private BaseActivity activity;

    private Gson gson = new Gson();

    /**
     * Receives the courseBuy and teacherOpen actions. It is null after the one-argument
     * constructor, which is why every use checks for null first.
     */
    private WebActionListenr webActionListener;//网页动作监听

    /**
     * Calling Result on the listener installed by the two- and three-argument constructors stores
     * the value in initCourseBought. A listener passed to setBeanStateListener replaces it and
     * does not update that field.
     */
    private NormalListener<Boolean> beanStateListener;

    /**
     * Set only by the three-argument constructor; it receives the showDialog flag from every
     * courseBought call that has a non-empty payload.
     */
    private NormalListener<Boolean> showDialogListener;



    /**
     * The first six types are launched by webFunctionExecutorListener. teacherOpen and courseBuy
     * have no case there and reach the host only through webActionListener.
     */
    public enum WebActionType{
        picture_preview,//图片查看:接口 public void imageShow(Object object);
        video_play,//播放视频:接口 public void videoPlay(Object object);
        map_check,//地址查看:接口 public void mapShow(Object object);
        url_open,//跳转详情页，或url详情:接口 public void urlShow(Object object);
        course_open,//跳转课程详情页:接口 课表设计页 public void courseOpen(Object object);
        active_open,//跳转活动详情页:接口 活动介绍页 public void activityOpen(Object object);
        teacherOpen,//查看老师简介
        courseBuy//购买课程监听
    }
    public interface WebActionListenr{
        void ActionListener(Object object,WebActionType actionType);//网页动作监听
    }

    public NormalListener<Boolean> getBeanStateListener() {
        return beanStateListener;
    }

    public void setBeanStateListener(NormalListener<Boolean> beanStateListener) {
        this.beanStateListener = beanStateListener;
    }

    /**
     * Leaves both listeners null, so initCourseBought keeps its default false and videoPlay never
     * starts playback, while courseBuy and teacherOpen actions are dropped.
     */
    public JsApi(BaseActivity activity) {
        this.activity = activity;
    }

    public JsApi(final BaseActivity activity, WebActionListenr webActionListener) {
        this.activity = activity;
        this.webActionListener = webActionListener;


        //记录课程是否已购买
        setBeanStateListener(new NormalListener<Boolean>() {
            @Override
            public void Result(Boolean result) {
                initCourseBought = result;
            }
        });

    }

    public JsApi(final BaseActivity activity, WebActionListenr webActionListener, NormalListener<Boolean> showDialogListener) {
        this.activity = activity;
        this.webActionListener = webActionListener;
        this.showDialogListener = showDialogListener;

        //记录课程是否已购买
        setBeanStateListener(new NormalListener<Boolean>() {
            @Override
            public void Result(Boolean result) {
                initCourseBought = result;
            }
        });

    }

    @JavascriptInterface
    public void imageShow(Object object){
        Log.i(TAG, "videoPlay: object = "+object.toString());
        // Parsing twice accepts both a JSON object and a JSON string holding object text.
        // JSON.parse yields a JSONObject or a String, toString turns either into object text, and
        // parseObject reads it. The other entry methods and the launch helpers unwrap the same
        // way.
        JSONObject json = JSON.parseObject(JSON.parse(object.toString()).toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        webFunctionExecutorListener(object, WebActionType.picture_preview);
    }

    /**
     * Turns each URL into a MultiControlItem, keeping the page's order, and opens the picture
     * preview with that list; a null parse result opens nothing.
     */
    private void imageShowConvert(Object object){
        WebPicture pictures = JSONObject.parseObject(JSON.parse(object.toString()).toString(), WebPicture.class);
        if (pictures==null) {
            return;
        }

        List<String> picsList = pictures.getUrls();
        List<MultiControl> multiControls = new LinkedList<>();
        for (String pic : picsList) {
            multiControls.add(new MultiControlItem(pic));
        }
        PicturePreviewActivity.start(activity,multiControls);

    }

    //播放视频
    @JavascriptInterface
    public void videoPlay(Object object){

        Log.i(TAG, "videoPlay: object = "+object.toString());
        JSONObject json = JSON.parseObject(JSON.parse(object.toString()).toString());
        if(json.isEmpty()) {
           this.activity.showToast("未获取到数据...");
           return;
       }

       // Unbought courses do not play; the payload is sent to the host as a courseBuy action
       // instead.
       if(initCourseBought){
           webFunctionExecutorListener(object, WebActionType.video_play);
       }else{
           if(webActionListener!=null){
                webActionListener.ActionListener(object,WebActionType.courseBuy);
           }
       }
    }

    private void videoPlayConvert(Object object){

        Log.i(TAG, "videoPlayConvert: webAction-----------");

        WebVideo videoBean = JSONObject.parseObject(JSON.parse(object.toString()).toString(), WebVideo.class);
        VideoPlayerActivity.startActivity(activity,videoBean.getUrl());
    }


    //地图查看
    @JavascriptInterface
    public void mapShow(Object object){


        Log.i(TAG, "mapShow: object = "+object);
        JSONObject json = JSON.parseObject(JSON.parse(object.toString()).toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        webFunctionExecutorListener(object, WebActionType.map_check);

    }

    CustomDialog mapDialog;
    private void initMapDialog(String json){
        // The dialog is stored before it is shown so that convert can hand it to each menu
        // listener. this::convert is what fills the layout with the map payload.
        mapDialog = CustomDialog.newInstance(CustomDialogLabel.Map, json, R.layout.view_dialog_map_menu_layout, this::convert);
        mapDialog.show(activity.getSupportFragmentManager(), CustomDialogLabel.Map.getLabel());
    }

    @Override
    public void convert(CustomDialogLabel label, String json, View rootView) {
        WebMap mapMsg = JSONObject.parseObject(json, WebMap.class);

        MapHolder.ViewHolder viewHolder = new MapHolder.ViewHolder(rootView);

        viewHolder.menuBaidu.setOnClickListener(new MapHolder.MapMenuListener(activity,mapDialog,mapMsg));

        viewHolder.menuGaode.setOnClickListener(new MapHolder.MapMenuListener(activity,mapDialog,mapMsg));

        viewHolder.menuTencent.setOnClickListener(new MapHolder.MapMenuListener(activity,mapDialog,mapMsg));

        viewHolder.menuCancel.setOnClickListener(new MapHolder.MapMenuListener(activity,mapDialog,mapMsg));
    }


    //Url跳转
    @JavascriptInterface
    public void urlShow(Object object){

        Log.i(TAG, "urlShow: object = "+object.toString());
        JSONObject json = JSON.parseObject(JSON.parse(object.toString()).toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        webFunctionExecutorListener(object, WebActionType.url_open);
    }

    /**
     * Hands the link to WebNormalActivity under the bundle key extra_content.
     */
    private void openWebUrl(Object object){

        WebLinks linkBean = JSONObject.parseObject(JSON.parse(object.toString()).toString(), WebLinks.class);
        Intent intent = new Intent(activity, WebNormalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", linkBean.getUrl());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    //获取用户token
    @JavascriptInterface
    public Object getUserToken(Object object){
        Log.i(TAG, "getUserToken: object = "+object);

        AccountInfo info = AccountHolder.readCurrentAccount();
        if(info !=null ){
            return info.getToken();
        }

        return "android Not logged in";
    }

    //获取用户JWT token
    @JavascriptInterface
    public Object getJwtToken(Object object){
        // Ignores the argument and returns the stored JWT token.
        return Preferences.getUserTokenJWT();
    }

    /**
     * Defaults to false and is written only by the listener installed in the two- and
     * three-argument constructors; videoPlay and courseBought read it.
     */
    private boolean initCourseBought;
    //课程是否购买标识
    @JavascriptInterface
    public Object courseBought(Object object){
        Log.i(TAG, "courseBought: object = "+object.toString());
        JSONObject json = JSON.parseObject(JSON.parse(object.toString()).toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return false;
        }

        JsBeanCourse jsBeanCourse = JSONObject.parseObject(object.toString(),JsBeanCourse.class);
        boolean showDialog = jsBeanCourse.isShowDialog();//是否弹出课程购买对话框
        Log.i(TAG, "courseBought: initCourseBought = "+initCourseBought);
        if(showDialog && !initCourseBought) {
            if(webActionListener!=null){
                webActionListener.ActionListener(object,WebActionType.courseBuy);
            }

        }

        if(showDialogListener!=null){
            showDialogListener.Result(showDialog);
        }

        return initCourseBought;

    }

    //跳转课程详情页
    @JavascriptInterface
    public void courseOpen(Object object){

        Object o = JSON.parse(object.toString());

        JSONObject json = JSON.parseObject(o.toString());;
        Log.i(TAG, "courseOpen: object = "+o.toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        webFunctionExecutorListener(object, WebActionType.course_open);
    }

    private void checkCourse(Object object){

        CoursesItem coursesItem = JSONObject.parseObject(JSON.parse(object.toString()).toString(),CoursesItem.class);
        // Only the course id from the payload is used.
        CourseDetailsWebActivity.startRecom(activity,coursesItem.getId());

    }

    //跳转活动详情页
    @JavascriptInterface
    public void activityOpen(Object object){


        Object o = JSON.parse(object.toString());

        JSONObject json = JSON.parseObject(o.toString());;
        Log.i(TAG, "activityOpen: object = "+o.toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        webFunctionExecutorListener(object, WebActionType.active_open);

    }

    private void openActive(Object object){
        EntityActive activeItem = JSONObject.parseObject(JSON.parse(object.toString()).toString(),EntityActive.class);
        // Only the id is used; it is converted to a primitive long for the screen launch.
        EntityActiveEnrollActivity.startRecom(activity,activeItem.getId().longValue());
    }


    //查看老师简介
    @JavascriptInterface
    public void teacherOpen(Object object){


        Object o = JSON.parse(object.toString());

        JSONObject json = JSON.parseObject(o.toString());;
        Log.i(TAG, "teacherOpen: object = "+o.toString());
        if(json.isEmpty()) {
            this.activity.showToast("未获取到数据...");
            return;
        }

        if(webActionListener!=null){
            // Unlike the courseBuy calls, which pass the raw argument, this passes the unwrapped
            // value.
            webActionListener.ActionListener(o,WebActionType.teacherOpen);
        }

    }


    /**
     * Runs the native action for the six launchable types. map_check unwraps the payload into JSON
     * text first, and teacherOpen or courseBuy fall through without doing anything. The method is
     * public, so code holding this JsApi can also launch an action for a payload.
     */
    public void webFunctionExecutorListener(Object object,WebActionType type){
        switch (type){
            case picture_preview:
                imageShowConvert(object);
                break;
            case video_play:
                videoPlayConvert(object);
                break;
            case map_check:
                initMapDialog(JSON.parse(object.toString()).toString());
                break;
            case url_open:
                openWebUrl(object);
                break;
            case course_open:
                checkCourse(object);
                break;
            case active_open:
                openActive(object);
                break;

        }
    }

}
