/*
 * Turns a tapped advert or home-menu entry into a screen launch. Each of the three fromAdvert
 * overloads reads the item's redirect type and url, then walks one if/else chain and starts the
 * matching activity. For most types the url field carries an identifier rather than a web address.
 * A value that matches none of the branches starts nothing. The overloads differ only in their
 * input: an activity, or a fragment whose getActivity() supplies the Context.
 */
package com.obtelor.wukong.holder;

import android.os.Bundle;
import android.util.Log;

import com.king.module.frame.mvp.MvpActivity;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.activity.AuxiliaryTools;
import com.obtelor.wukong.activity.CollegeCourseCategoryMoreActivity;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.activity.ServiceDemandInfoActivity;
import com.obtelor.wukong.activity.detail_loading.LoadingToolInfoActivity;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.HomeMenuItem;
import com.obtelor.wukong.fragment.MainCollegeFragmentChildCourse;
import com.obtelor.wukong.http.request.AdvertRelation;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;
import com.obtelor.wukong.web.WebNormalActivity;

/**
 * Stateless static helpers. The three overloads repeat the same routing, so a change to one branch
 * must be copied into the other two to keep the screens consistent.
 */
public class AdvertHolder {

    private static final String TAG = "AdvertHolder";

    /**
     * 广告跳转
     * */
    public static void fromAdvert(MvpActivity activity, AdsItem adsItem){
        // The redirect type must be non-null, since getText() and getValue() are called on it
        // without a check.
        CommonStateMark adsRelation=adsItem.getRedirectType();
        // Logs the redirect type's text before routing; the MvpFragment/AdsItem overload below has
        // no such line.
        Log.i(TAG, "fromAdvert: "+adsRelation.getText());
        // Empty on purpose: a "none" redirect does nothing. Because it is tested first, such an
        // item never reaches the later checks even if it has a url.
        if (AdvertRelation.FromTo.none.getType().equals(adsRelation.getValue())){//不跳转

        }else if (!StringUtils.isNullOrEmpty(adsItem.getUrl())
                && AdvertRelation.FromTo.url.getType().equals(adsRelation.getValue())){//链接跳转
            // Reached only when the type is url and the url is non-empty. With an empty url this
            // branch is skipped and evaluation goes on to the later checks.
            WebNormalActivity.start(activity,adsItem.getUrl());
        }else if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue())){//工具指南咨询详情ID
            // The bundle is only used on the empty-url path below; a non-empty url passes the tool
            // type directly.
            Bundle bundle=new Bundle();
            AuxiliaryTools.ToolType toolType=null;
            // The inner checks repeat the outer condition, so one of them always holds and
            // toolType is set. For example, a guide item gives ToolType.guide.
            if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.tool;
            else if (AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.guide;
            // An empty url opens the general tool/guide screen filtered by "tool_type". A
            // non-empty url is passed to LoadingToolInfoActivity as the entry to load.
            if (StringUtils.isNullOrEmpty(adsItem.getUrl())){
                bundle.putSerializable("tool_type",toolType);
                AuxiliaryTools.startAuxiliary(activity,bundle);
            }else{
                LoadingToolInfoActivity.start(activity,toolType,adsItem.getUrl());
            }
        }else if (AdvertRelation.FromTo.course.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.news.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.tech.getType().equals(adsRelation.getValue())){//课程详情，新闻详情，技术详情
            // For course, news and tech redirects the url field holds an id, and all three open
            // the same course-details web screen.
            String id=adsItem.getUrl();
            // An empty id starts nothing; unlike live and activity, these types have no fallback
            // screen.
            if (!StringUtils.isNullOrEmpty(id)){
                CourseDetailsWebActivity.start(activity,id);
            }
        }else if(AdvertRelation.FromTo.live.getType().equals(adsRelation.getValue())){//直播详情
            String id=adsItem.getUrl();
            // With no live id, the user gets the live category list instead of a single live item.
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity, MainCollegeFragmentChildCourse.CourseCategory.live);
            }else{
                // A non-empty id goes to LiveBuyActivity for that live item.
                LiveBuyActivity.start(activity,id);
            }
        }else if(AdvertRelation.FromTo.activity.getType().equals(adsRelation.getValue())){//活动详情
            String id=adsItem.getUrl();
            // Same fallback pattern as live: an empty id opens the activity category list, and a
            // non-empty id opens that activity's enrol page.
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity, MainCollegeFragmentChildCourse.CourseCategory.activity);
            }else{
                EntityActiveEnrollActivity.start(activity,id);
            }
        }else if(AdvertRelation.FromTo.service.getType().equals(adsRelation.getValue())){//服务详情
            String id=adsItem.getUrl();
            // A service redirect needs an id; an empty one starts nothing, and any type value not
            // matched above also starts nothing.
            if (!StringUtils.isNullOrEmpty(id)) {
                ServiceDemandInfoActivity.start(activity,id);
            }
        }
    }

    /**
     * Fragment variant of the AdsItem routing. Every launch uses activity.getActivity(), so the
     * fragment must be attached to a host when this is called.
     */
    public static void fromAdvert(MvpFragment activity, AdsItem adsItem){
        CommonStateMark adsRelation=adsItem.getRedirectType();
        if (AdvertRelation.FromTo.none.getType().equals(adsRelation.getValue())){//不跳转

        }else if (!StringUtils.isNullOrEmpty(adsItem.getUrl())
                && AdvertRelation.FromTo.url.getType().equals(adsRelation.getValue())){//链接跳转
            WebNormalActivity.start(activity.getActivity(),adsItem.getUrl());
        }else if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue())){//工具指南咨询详情ID
            Bundle bundle=new Bundle();
            AuxiliaryTools.ToolType toolType=null;
            if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.tool;
            else if (AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.guide;
            // Same empty-url split as the activity overload: list screen with "tool_type" when
            // empty, detail loader otherwise.
            if (StringUtils.isNullOrEmpty(adsItem.getUrl())){
                bundle.putSerializable("tool_type",toolType);
                AuxiliaryTools.startAuxiliary(activity.getActivity(),bundle);
            }else{
                LoadingToolInfoActivity.start(activity.getActivity(),toolType,adsItem.getUrl());
            }
        }else if (AdvertRelation.FromTo.course.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.news.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.tech.getType().equals(adsRelation.getValue())){//课程详情，新闻详情，技术详情
            String id=adsItem.getUrl();
            if (!StringUtils.isNullOrEmpty(id)){
                CourseDetailsWebActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.live.getType().equals(adsRelation.getValue())){//直播详情
            String id=adsItem.getUrl();
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity.getActivity(), MainCollegeFragmentChildCourse.CourseCategory.live);
            }else{
                LiveBuyActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.activity.getType().equals(adsRelation.getValue())){//活动详情
            String id=adsItem.getUrl();
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity.getActivity(), MainCollegeFragmentChildCourse.CourseCategory.activity);
            }else{
                EntityActiveEnrollActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.service.getType().equals(adsRelation.getValue())){//服务详情
            String id=adsItem.getUrl();
            if (!StringUtils.isNullOrEmpty(id)) {
                ServiceDemandInfoActivity.start(activity.getActivity(),id);
            }
        }
    }

    /**
     * Routes HomeMenuItem entries with the same rules, reading getRedirectType() and getUrl() just
     * as the AdsItem overloads do, and logs the redirect text first.
     */
    public static void fromAdvert(MvpFragment activity, HomeMenuItem adsItem){
        CommonStateMark adsRelation=adsItem.getRedirectType();
        Log.i(TAG, "fromAdvert: "+adsRelation.getText());
        if (AdvertRelation.FromTo.none.getType().equals(adsRelation.getValue())){//不跳转

        }else if (!StringUtils.isNullOrEmpty(adsItem.getUrl())
                && AdvertRelation.FromTo.url.getType().equals(adsRelation.getValue())){//链接跳转
            WebNormalActivity.start(activity.getActivity(),adsItem.getUrl());
        }else if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue())){//工具指南咨询详情ID
            Bundle bundle=new Bundle();
            AuxiliaryTools.ToolType toolType=null;
            if (AdvertRelation.FromTo.tool.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.tool;
            else if (AdvertRelation.FromTo.guide.getType().equals(adsRelation.getValue()))
                toolType=  AuxiliaryTools.ToolType.guide;
            if (StringUtils.isNullOrEmpty(adsItem.getUrl())){
                bundle.putSerializable("tool_type",toolType);
                AuxiliaryTools.startAuxiliary(activity.getActivity(),bundle);
            }else{
                LoadingToolInfoActivity.start(activity.getActivity(),toolType,adsItem.getUrl());
            }
        }else if (AdvertRelation.FromTo.course.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.news.getType().equals(adsRelation.getValue())
                || AdvertRelation.FromTo.tech.getType().equals(adsRelation.getValue())){//课程详情，新闻详情，技术详情
            String id=adsItem.getUrl();
            if (!StringUtils.isNullOrEmpty(id)){
                CourseDetailsWebActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.live.getType().equals(adsRelation.getValue())){//直播详情
            String id=adsItem.getUrl();
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity.getActivity(), MainCollegeFragmentChildCourse.CourseCategory.live);
            }else{
                LiveBuyActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.activity.getType().equals(adsRelation.getValue())){//活动详情
            String id=adsItem.getUrl();
            if (StringUtils.isNullOrEmpty(id)){
                CollegeCourseCategoryMoreActivity.start(activity.getActivity(), MainCollegeFragmentChildCourse.CourseCategory.activity);
            }else{
                EntityActiveEnrollActivity.start(activity.getActivity(),id);
            }
        }else if(AdvertRelation.FromTo.service.getType().equals(adsRelation.getValue())){//服务详情
            String id=adsItem.getUrl();
            if (!StringUtils.isNullOrEmpty(id)) {
                ServiceDemandInfoActivity.start(activity.getActivity(),id);
            }
        }
    }
}
