/*
 * Binds a list of HomeMenuItem entries to rows inflated from view_home_menu_item, each showing the
 * item's logo and name. onCreateViewHolder builds a MenuViewHolder that looks up its three child
 * views once. onBindViewHolder then fetches the item by position and hands it to initMenuHolder to
 * fill those views. Taps on a row's layout go to the NormalViewListener set through
 * setNormalListener, together with the tapped view and the bound item.
 */
package com.obtelor.wukong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.listener.NormalViewListener;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.HomeMenuItem;

import java.util.List;

public class HomeMenuAdapter extends RecyclerBaseAdapter<HomeMenuItem> {

    private NormalViewListener<HomeMenuItem> normalListener;

    public HomeMenuAdapter(Context context, List<HomeMenuItem> list) {
        super(context, list);
    }

    public HomeMenuAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * Binding is skipped for any holder that is not a MenuViewHolder; onCreateViewHolder only ever
     * returns MenuViewHolder, so every row goes through initMenuHolder.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HomeMenuItem homeMenu = getItem(position);

        if(holder instanceof MenuViewHolder){
            initMenuHolder(homeMenu,(MenuViewHolder)holder,position);
        }
    }


    /**
     * The field is read at click time, so a listener set after rows are bound still receives their
     * clicks, and setting null stops clicks from being forwarded.
     */
    public void setNormalListener(NormalViewListener<HomeMenuItem> normalListener) {
        this.normalListener = normalListener;
    }

    private void initMenuHolder(final HomeMenuItem homeMenu, MenuViewHolder holder, int position) {
        // Glide shows the placeholder mipmap until the logo loads, so a recycled row does not keep
        // showing the previous item's icon while loading.
        Glide.with(mContext)
                .load(homeMenu.getLogo())
                .placeholder(R.mipmap.background_default_zfx)
                .into(holder.menuIcon);
        holder.menuName.setText(homeMenu.getName());

        // A new listener is attached on each bind so the captured homeMenu always matches the
        // row's current item after recycling.
        holder.menuItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(normalListener != null){
                    normalListener.Result(v,homeMenu);
                }
            }
        });
    }

    /**
     * Returning null means this adapter supplies no item decoration to its base class.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder{

        private ImageView menuIcon;
        LinearLayout menuItemLayout;
        private TextView menuName;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            menuItemLayout = itemView.findViewById(R.id.home_menu_item_layout);
            menuIcon = itemView.findViewById(R.id.home_menu_item_icon);
            menuName = itemView.findViewById(R.id.home_menu_item_name);
        }
    }

}
