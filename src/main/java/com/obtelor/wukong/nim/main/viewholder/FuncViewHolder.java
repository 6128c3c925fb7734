/*
 * Supplies the fixed function rows shown above the contacts and the view for each one. provide()
 * returns a list holding only the system-message item, inflate() builds a padded TextView for a
 * row, and refresh() writes the item's title into it. handle() opens the system message screen
 * only when the tapped item is that same shared instance, because items are compared by identity.
 */
package com.obtelor.wukong.nim.main.viewholder;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.activity.SystemMessageActivity;
import com.netease.nim.uikit.nim.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.nim.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A function row at the top of the contact list.
 */
public class FuncViewHolder extends AbsContactViewHolder<FuncViewHolder.FuncItem> {

    /**
     * Set by inflate and read by refresh, so inflate must run first for each holder.
     */
    private TextView title;

    @Override
    public View inflate(LayoutInflater inflater) {
        Context context = inflater.getContext();
        // Converts 15dp to pixels for the current density; at density 2.0 this gives 30 px on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return title;
    }

    @Override
    public void refresh(int position, FuncItem item) {
        title.setText(item.title);
    }

    public static class FuncItem extends AbsContactItem {
        /**
         * The single shared instance that handle matches by reference. A new FuncItem with the
         * same title would open nothing.
         */
        static final FuncItem SYSTEM_MESSAGE = new FuncItem("系统消息");

        private final String title;

        private FuncItem(String title) {
            this.title = title;
        }

        public static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(SYSTEM_MESSAGE);
            return items;
        }

        public static void handle(Context context, AbsContactItem item) {
            if (item == SYSTEM_MESSAGE) {
                context.startActivity(new Intent(context, SystemMessageActivity.class));
            }
        }
    }
}
