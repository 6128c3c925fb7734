/*
 * Base RecyclerView adapter over a private list that is filled from the caller's lists. setData
 * replaces everything and redraws the whole list, while addAll appends and reports only the
 * inserted range. Subclasses build holders on BaseViewHolder, whose click listener forwards the
 * holder's current position to the single OnItemClickListener. The decoration a subclass supplies
 * is added when the adapter attaches to a RecyclerView and recorded per view, so detaching removes
 * that same instance.
 */
package com.king.module.frame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: RecyclerView 基础Adapter <br>
 * Keeps its own copy of the items. Holders built on the inner BaseViewHolder report taps on their
 * item view to the OnItemClickListener; the decoration from getItemDecoration(), if any, is added
 * to the RecyclerView the adapter is attached to.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Filled with addAll from the caller's lists, so later changes to those lists do not reach the
     * adapter.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Records which decoration instance went to which RecyclerView, because getItemDecoration is
     * called again on every attach and detach must remove the instance that was actually added.
     */
    private final Map<RecyclerView, RecyclerView.ItemDecoration> mDecorations = new HashMap<>();

    public RecyclerBaseAdapter(Context context) {
        this(context, null);
    }

    public RecyclerBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        if (list != null) {
            mData.addAll(list);
        }
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces every item.
     */
    public void setData(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        // notifyDataSetChanged rather than range events, since old and new sizes can differ in any
        // way.
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the current ones.
     */
    public void addAll(List<T> list) {
        // Null or empty input returns before notifying, so no zero-length insert is reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        // start is the old size; e.g. 5 items plus 3 new ones gives notifyItemRangeInserted(5, 3).
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * @return the decoration to add to the RecyclerView, or null for none
     */
    public abstract RecyclerView.ItemDecoration getItemDecoration();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        // A null decoration adds nothing and leaves no map entry.
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
            mDecorations.put(recyclerView, decoration);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // remove returns null when nothing was added for this view, which skips the removal.
        RecyclerView.ItemDecoration decoration = mDecorations.remove(recyclerView);
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it stays
                    // correct after inserts above the item; NO_POSITION, reported while the holder
                    // is being removed or updates are pending, is ignored.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
