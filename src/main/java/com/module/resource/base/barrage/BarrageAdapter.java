package com.module.resource.base.barrage;

import android.view.View;

/**
 * Turns barrage items into views; each view is held by a {@link BarrageViewHolder} that binds its
 * item and reports taps to the {@link AdapterListener}.
 */
public abstract class BarrageAdapter<T> {
    private AdapterListener<T> adapterListener;

    public void setAdapterListener(AdapterListener<T> adapterListener) {
        this.adapterListener = adapterListener;
    }

    /** Binds {@code item} into {@code holder}'s view and wires the tap. */
    public void bind(final BarrageViewHolder<T> holder, final T item) {
        holder.onBind(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) adapterListener.onItemClick(holder, item);
            }
        });
    }

    public abstract static class BarrageViewHolder<T> {
        public final View itemView;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void onBind(T item);
    }
}
