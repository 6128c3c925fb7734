/*
 * Maps a CommonStateMark gender value onto an ImageView icon or a TextView label. The value is
 * compared with the enum constant name, so only the exact string "male" selects male, and any
 * other value falls to female. A null mark leaves the target unchanged.
 */
package com.obtelor.wukong.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.R;

public class GenderUtils {

    public static void setGenderMark(ImageView target, CommonStateMark gender){
        if(gender==null){
            return;
        }
        // For example, the values "female", "Male" and "" all show the female icon, because equals
        // is case-sensitive.
        if(gender.getValue().equals(Gender.male.getName())){
            target.setImageResource(Gender.male.getMark_icon());
        }else {
            target.setImageResource(Gender.female.getMark_icon());
        }
    }

    public static void setGendeName(TextView target,CommonStateMark gender){
        if(gender==null){
            return;
        }

        if(gender.getValue().equals(Gender.male.getName())){
            target.setText(Gender.male.getText());
        }else {
            target.setText(Gender.female.getText());
        }
    }

    /**
     * Each constant pairs its display label with a mipmap icon; getName returns the constant name,
     * which is the string the value is matched against.
     */
    public enum Gender{
        male("男", R.mipmap.ic_gender_male),
        female("女", R.mipmap.ic_gender_female);
        private String  text;
        private int mark_icon;
        Gender(String text, int mark_icon){
            this.text = text;
            this.mark_icon = mark_icon;
        }
        public String getText(){
            return this.text;
        }

        public int getMark_icon() {
            return mark_icon;
        }
        public String getName(){
            return name();
        }
    }
}
