/*
 * Shows SystemMessageItem rows in one of two layouts chosen by each item's own view type. Type 1
 * inflates the system message layout into SystemMessageHolder, and type 2 inflates the push
 * message layout into PushMessageHolder. Both holders only wrap the inflated view.
 */
package com.obtelor.wukong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.SystemMessageItem;

import java.util.List;

public class SystemMessageAdapter extends RecyclerBaseAdapter<SystemMessageItem> {

    public SystemMessageAdapter(Context context, List<SystemMessageItem> list) {
        super(context, list);
    }

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    /**
     * This value feeds onCreateViewHolder's switch, so only items reporting 1 or 2 are mapped to a
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType){
            case 1:
                // Inflated with attachToRoot false because RecyclerView adds the row itself.
                viewHolder = new SystemMessageAdapter.SystemMessageHolder(mInflater.inflate(R.layout.view_system_message_item_sys, parent, false));
                break;
            case 2:
                viewHolder = new SystemMessageAdapter.PushMessageHolder(mInflater.inflate(R.layout.view_system_message_item_push, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * No item decoration is supplied to the base class.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private class SystemMessageHolder extends BaseViewHolder{

        public SystemMessageHolder(View view) {
            super(view);
        }
    }

    private class PushMessageHolder extends BaseViewHolder{

        public PushMessageHolder(View view) {
            super(view);
        }
    }

}
