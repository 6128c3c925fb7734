// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): extra function rows at the top of the kit's contact list.
package com.netease.nim.uikit.nim.api.model.contact;

import com.netease.nim.uikit.nim.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.nim.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.List;

public interface ContactsCustomization {
    Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass();

    List<AbsContactItem> onGetFuncItems();

    void onFuncItemClick(AbsContactItem item);
}
