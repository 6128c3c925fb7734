// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the message list adapter that message view holders belong to.
package com.netease.nim.uikit.nim.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    protected BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
