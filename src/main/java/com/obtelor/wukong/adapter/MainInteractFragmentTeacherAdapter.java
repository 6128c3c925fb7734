/*
 * Shows TeacherItem rows in one of two layouts chosen by each item's own view type: 0 inflates the
 * normal teacher layout into NormalHolder, and 1 inflates the header layout into HeaderHolder.
 * onBindViewHolder looks up the item by position and routes it by holder class to initHeaderHolder
 * or initNormalHolder. Both holder classes only wrap the inflated view and add no fields of their
 * own.
 */
package com.obtelor.wukong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.TeacherItem;

import java.util.List;

public class MainInteractFragmentTeacherAdapter extends RecyclerBaseAdapter<TeacherItem> {

    public MainInteractFragmentTeacherAdapter(Context context, List<TeacherItem> list) {
        super(context, list);
    }

    public MainInteractFragmentTeacherAdapter(Context context) {
        super(context);
    }

    /**
     * The returned value is the viewType that onCreateViewHolder switches on, so only items
     * reporting 0 or 1 are mapped to a layout.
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
            case 0:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself.
                viewHolder = new MainInteractFragmentTeacherAdapter.NormalHolder(mInflater.inflate(R.layout.view_main_interact_fragment_teacher_normal, parent, false));
                break;
            case 1:
                viewHolder = new MainInteractFragmentTeacherAdapter.HeaderHolder(mInflater.inflate(R.layout.view_main_interact_fragment_teacher_header, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TeacherItem teacherItem = getItem(position);

        // HeaderHolder and NormalHolder are separate subclasses of BaseViewHolder, so the order of
        // these instanceof checks does not change which branch runs.
        if(holder instanceof HeaderHolder){
            initHeaderHolder((HeaderHolder) holder, position,teacherItem);
        }else if(holder instanceof NormalHolder){
            initNormalHolder((NormalHolder) holder, position,teacherItem);
        }

    }

    private void initHeaderHolder(HeaderHolder holder, int position, TeacherItem teacherItem) {

    }

    private void initNormalHolder(NormalHolder holder, int position, TeacherItem teacherItem) {


    }


    /**
     * Null means this adapter adds no item decoration.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private class HeaderHolder extends BaseViewHolder{

        public HeaderHolder(View view) {
            super(view);
        }
    }

    private class NormalHolder extends BaseViewHolder{

        public NormalHolder(View view) {
            super(view);
        }
    }

}
