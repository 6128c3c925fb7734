/*
 * Lists the users who gave the most gifts, showing each one's avatar and total amount. It reuses
 * the chat member row layout, with the name text view holding the formatted total in the 币 unit.
 * Tapping a row passes that entry to normalListener.
 */
package com.obtelor.wukong.nimlive.nim.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.UserGiftGiveTops;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.nim.common.ui.imageview.CircleImageView;

public class GiveGiftTopsAdapter extends RecyclerBaseAdapter<UserGiftGiveTops> {

    public GiveGiftTopsAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the chat member layout, so the view ids below come from that layout.
        return new GiveGiftHolder(mInflater.inflate(R.layout.item_chat_member,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        UserGiftGiveTops item = getItem(position);

        // The cast holds because onCreateViewHolder only ever creates GiveGiftHolder instances.
        initGiveGiftHolder((GiveGiftHolder)holder,item,position);
    }

    private NormalListener<UserGiftGiveTops> normalListener;

    public void setNormalListener(NormalListener<UserGiftGiveTops> normalListener) {
        this.normalListener = normalListener;
    }

    private void initGiveGiftHolder(GiveGiftHolder holder, UserGiftGiveTops item, int position) {
        // The name field shows the converted total followed by 币, not a user name.
        holder.tv_name.setText(ReckonUtils.PriceConvert(item.getTotal())+"币");

        // Avatar loading goes through the shared GlideUtils helper with this adapter's context.
        GlideUtils.loadAvatar(mContext, item.getUserAvatar(), holder.circleImageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setNormalListener has given a listener; a listener set
                // later applies to rows already bound.
                if (normalListener != null){
                    normalListener.Result(item);
                }

            }
        });
    }


    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private class GiveGiftHolder extends RecyclerView.ViewHolder {

        CircleImageView circleImageView;
        View view_forbidden;
        TextView tv_name;

        public GiveGiftHolder(@NonNull View itemView) {
            super(itemView);

            circleImageView = itemView.findViewById(R.id.circle_image_view);
            view_forbidden = itemView.findViewById(R.id.iv_forbidden);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
