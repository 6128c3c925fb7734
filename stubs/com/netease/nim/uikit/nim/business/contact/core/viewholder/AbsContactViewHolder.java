// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): draws one row of the kit's contact list.
package com.netease.nim.uikit.nim.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.nim.business.contact.core.item.AbsContactItem;

public abstract class AbsContactViewHolder<T extends AbsContactItem> {
    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(int position, T item);
}
