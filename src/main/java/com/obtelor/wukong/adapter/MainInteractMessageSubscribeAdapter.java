/*
 * Displays CourseSubscribe items in a BaseMultiItemQuickAdapter, where each item's type selects
 * one of three layouts registered in the constructor, and convert switches on that same type.
 */
package com.obtelor.wukong.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtelor.wukong.R;

import java.util.List;

public class MainInteractMessageSubscribeAdapter extends BaseMultiItemQuickAdapter<CourseSubscribe,BaseViewHolder> {


    public static final int spanCount = 2;


    public MainInteractMessageSubscribeAdapter(List<CourseSubscribe> data) {
        super(data);
        // Types 1, 2 and 3 map to the collect normal, subscribe normal and subscribe header
        // layouts.
        addItemType(1,R.layout.view_main_interact_event_collect_normal);
        addItemType(2,R.layout.view_main_interact_event_subscribe_normal);
        addItemType(3,R.layout.view_main_interact_event_subscribe_header);
    }


    @Override
    protected void convert(BaseViewHolder helper, CourseSubscribe item) {
        switch (helper.getItemViewType()) {
            case 1:

                break;
            case 2:


                break;
            case 3:


            default:
                break;
        }
    }
}
