/*
 * Decides how a user may reach a course by checking ownership, ordinary free status and then the
 * course's VIP settings against the user's VIP level, in that order. The callback overload reports
 * one ReadCourseState through resultSetter. The two boolean overloads answer whether the course
 * can be studied now and whether buying is blocked. A user level equal to the required one always
 * counts as meeting it.
 */
package com.obtelor.wukong.web;

import android.support.annotation.NonNull;

import com.king.module.frame.listener.NormalListener;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.VipGradeInfo;

public class CourseBuyUtil {

    public enum  ReadCourseState{
        possess,//已拥有该课程，允许任意进入学习
        free_common,//当前课程为普通免费
        buy_all,//没有vip等级限制，所有人需购买
        vip_free,//vip等级满足，免费学习
        vip_buy,//vip等级满足，需购买
        un_buy//vip等级不满足，不允许购买
    }


    /**
     * The first matching rule wins, and each path calls resultSetter once. Example: the course is
     * not bought and not free, its required level is 3, freeForGreater and anyoneBuy are both
     * false, and the user level is 2. The vip_free and buy_all checks fail, 2 < 3 skips vip_buy,
     * and un_buy is reported.
     */
    public static void courseBuyState(@NonNull final CoursesItem course, VipGradeInfo userGrade, @NonNull final NormalListener<ReadCourseState> resultSetter){

        //1.已拥有该课程，允许任意进入学习
        if(course.isBought()) {
            resultSetter.Result(ReadCourseState.possess);
            return;
        }

        //2.当前课程为普通免费
        if(course.isCurrentFree()) {
            resultSetter.Result(ReadCourseState.free_common);
            return;
        }


        VipGradeInfo vip = course.getVip();
        if(vip != null){
            //3.若用户vip等级不低于课程要求的vip等级，且该vip等级对课程免费
            if(vip.getFreeForGreater() && userGrade.getLevel()>=vip.getLevel()) {
                resultSetter.Result(ReadCourseState.vip_free);
                return;
            }

            //4.无vip等级限制，所有人需购买
            if(vip.getAnyoneBuy()) {
                resultSetter.Result(ReadCourseState.buy_all);
                return;
            }

            //5.vip等级满足，需购买
            if(!vip.getAnyoneBuy() && userGrade.getLevel()>=vip.getLevel()) {
                resultSetter.Result(ReadCourseState.vip_buy);
                return;
            }

            //5.vip等级不满足，不允许购买
            if(!vip.getAnyoneBuy() && userGrade.getLevel()<vip.getLevel()) {
                resultSetter.Result(ReadCourseState.un_buy);
                return;
            }
        }

        //6.当课程无vip等级要求时，所有人均需购买
        resultSetter.Result(ReadCourseState.buy_all);

    }


    /* 是否可直接学习该课程（已拥有、普通免费或vip等级满足免费）
     * @param course 课程信息
     * @param userGrade 用户vip等级
     * @return boolean true 可直接学习； false 不可直接学习*/
    public static boolean courseBuyState(@NonNull final CoursesItem course, VipGradeInfo userGrade){

        //1.已拥有该课程或当前课程免费，允许进入学习
        if(course.isBought() ||  course.isCurrentFree()) {
            return true;
        }


        VipGradeInfo vip = course.getVip();
        // Unlike the callback overload, a null user grade is handled here: the VIP check is
        // skipped and the result is false.
        if(vip != null && userGrade!=null){
            //2.若用户vip等级不低于课程要求的vip等级，且该vip等级对课程免费
            if(vip.getFreeForGreater() && userGrade.getLevel()>=vip.getLevel()) {
                return true;
            }

        }

        return false;

    }


    /* 是否不允许购买该课程
     * @param course 课程信息
     * @param userGrade 用户vip等级
     * @return boolean true 不允许购买； false 允许购买*/
    public static boolean isUnableBuy(@NonNull final CoursesItem course, VipGradeInfo userGrade){

        VipGradeInfo vip = course.getVip();
        // Example: required level 2, user level 1 and anyoneBuy false give true. A null VIP
        // setting or a null user grade gives false, meaning purchase is allowed.
        if(vip != null && userGrade!=null){
            //3.若用户vip等级小于课程要求的vip等级
            if(!vip.getAnyoneBuy() && userGrade.getLevel()<vip.getLevel()) {
                return true;
            }

        }

        return false;

    }
}
