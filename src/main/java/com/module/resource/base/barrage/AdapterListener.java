/*
 * A callback that receives the clicked barrage item together with its view holder.
 */
package com.module.resource.base.barrage;

/**
 * 文件描述：AdapterListener
 */
public interface AdapterListener<T> {

    void onItemClick(BarrageAdapter.BarrageViewHolder<T> holder, T item);
}
