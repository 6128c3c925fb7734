/*
 * Groups view holders for several dialog layouts. Each nested class takes the inflated root view,
 * looks up its widgets by resource id once in its constructor and keeps them in fields. The code
 * building a dialog then fills texts and attaches click listeners through those fields. The
 * holders set no text, listeners or visibility themselves; all of that is left to the caller.
 */
package com.obtelor.wukong.web;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.module.resource.base.dialog.CustomDialogHolderView;
import com.obtelor.wukong.R;

/**
 * Acts only as a container for the static nested holders and declares no fields or methods of its
 * own.
 */
public class CustomDialogHolder extends CustomDialogHolderView {

    public static class ViewHolderCourse {
        public TextView buyEvent;
        public TextView couponCost;
        public ImageView dialogClose;
        public LinearLayout discountChoiceLayout;
        public ImageView buy_background;
        public TextView tipsContent;

        /**
         * The root view must come from the course purchase tip layout. An id missing from it
         * leaves the field null, and an id bound to a different widget type makes the cast throw
         * ClassCastException.
         */
        public ViewHolderCourse(View view) {
            buy_background = (ImageView) view.findViewById(R.id.dialog_trade_buy_tip_background);//背景图片
            tipsContent = (TextView) view.findViewById(R.id.dialog_trade_buy_tip_content);//日期，周，课次
            dialogClose = (ImageView) view.findViewById(R.id.dialog_trade_buy_tip_close);
            discountChoiceLayout = (LinearLayout) view.findViewById(R.id.dialog_trade_buy_tip_choice_view);
            couponCost = (TextView) view.findViewById(R.id.course_buy_discount_choice_cost);
            buyEvent = (TextView) view.findViewById(R.id.course_buy_event);
        }

    }

    /**
     * The fields and constructor are package-private, so only classes in this package can create
     * the holder or read its inputs. The three EditText fields collect the buyer's name, mobile
     * number and remark for an activity order.
     */
    public static class ViewHolderActive {
        EditText inputName;//活动-订单--姓名
        EditText inputMobile;//活动-订单--手机号
        EditText inputContent;//活动-订单--备注
        //购买金额
        TextView couponCost;//购买活动费用
        LinearLayout discountChoiceLayout;//购买活动优惠
        //购买
        TextView buyEvent;
        ImageView dialogClose;//活动关闭

        ViewHolderActive(View view) {
            inputName = (EditText) view.findViewById(R.id.entity_active_buy_input_name);//活动-订单--姓名
            inputMobile = (EditText) view.findViewById(R.id.entity_active_buy_input_mobile);//活动-订单--手机号
            inputContent = (EditText) view.findViewById(R.id.entity_active_buy_input_content);//活动-订单--备注
            buyEvent = (TextView) view.findViewById(R.id.entity_active_buy_event);//购买事件 绑定
            discountChoiceLayout = (LinearLayout) view.findViewById(R.id.entity_active_buy_discount_choice_layout);//活动优惠使用情况
            couponCost = (TextView) view.findViewById(R.id.entity_active_buy_discount_choice_cost);//活动费用
            dialogClose = (ImageView) view.findViewById(R.id.entity_active_buy_close);//活动关闭


        }
    }

    /**
     * Binds a text and two buttons from the generic warning layout, for a confirm-or-cancel
     * prompt.
     */
    public static class RechargeViewHolder {
        public TextView content;
        public TextView sure;
        public TextView cancel;

        public RechargeViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.view_warning_content);
            sure = (TextView) view.findViewById(R.id.view_warning_sure);
            cancel = (TextView) view.findViewById(R.id.view_warning_cancel);
        }
    }

    /**
     * Covers two states of one upgrade dialog: the version text with the cancel and confirm row,
     * and the download area with a progress label, a SeekBar and an install button. Switching
     * between them is up to the caller.
     */
    public static class UpgradeViewHolder {
        public TextView v_name;
        public TextView v_content;
        public LinearLayout version_action;
        public TextView v_cancel;
        public TextView v_sure;
        public ConstraintLayout download_progress;
        public TextView version_progress;
        public SeekBar version_seekbar;
        public TextView v_install;

        public UpgradeViewHolder(View view) {
            v_name = (TextView) view.findViewById(R.id.upgrade_dialog_version_name);
            v_content = (TextView) view.findViewById(R.id.upgrade_dialog_version_content);
            version_action = (LinearLayout) view.findViewById(R.id.upgrade_dialog_version_action);
            v_cancel = (TextView) view.findViewById(R.id.upgrade_dialog_version_cancel);
            v_sure = (TextView) view.findViewById(R.id.upgrade_dialog_version_sure);
            download_progress = (ConstraintLayout) view.findViewById(R.id.upgrade_dialog_version_download_progress);
            version_progress = (TextView) view.findViewById(R.id.upgrade_dialog_version_progress);
            version_seekbar = (SeekBar) view.findViewById(R.id.upgrade_dialog_version_seekbar);
            v_install = (TextView) view.findViewById(R.id.upgrade_dialog_version_install);
        }
    }

    /**
     * Binds the background image, close icon and action text of the plain tip dialog.
     */
    public static class ViewHolderNormal{
        public ImageView tipBackground;
        public ImageView tipClose;
        public TextView tipEvent;

        public ViewHolderNormal(View view){
            tipBackground = (ImageView)view.findViewById(R.id.dialog_normal_tip_background);
            tipClose = (ImageView)view.findViewById(R.id.dialog_normal_tip_close);
            tipEvent = (TextView) view.findViewById(R.id.dialog_normal_tip_event);
        }
    }


    //授课地点 查看老师
    public static class ViewHolderServiceAreasTeacherChoice{
        public TextView teacher_title;
        public TextView teacher_name;
        public TextView teacher_choice_pay;//咨询购买
        public TextView teacher_reset;//重新选择

        /**
         * Looks up the title, the teacher name and the two action texts for consulting to buy and
         * for choosing again; the order of the lookups has no effect.
         */
        public ViewHolderServiceAreasTeacherChoice(View view){
            teacher_title = (TextView)view.findViewById(R.id.dialog_view_service_areas_teacher_title);
            teacher_name = (TextView)view.findViewById(R.id.dialog_view_service_areas_teacher_name);
            teacher_reset = (TextView)view.findViewById(R.id.dialog_view_service_areas_teacher_reset);
            teacher_choice_pay = (TextView)view.findViewById(R.id.dialog_view_service_areas_teacher_choice_pay);
        }
    }

}
