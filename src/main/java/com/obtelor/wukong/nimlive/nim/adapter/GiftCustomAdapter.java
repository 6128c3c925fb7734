/*
 * Shows gift items as tappable cells and keeps a running coin balance that each tap spends. Each
 * cell loads the gift image with Glide and shows its name and its price converted with the 币
 * suffix. A tap records the gift as the current one and subtracts its price from the balance held
 * here. It then reports the new balance, and only when that balance is not negative does it pass
 * the gift to the selection and completion listeners. Callers should set the balance with
 * setUserSurplus before taps, since it starts at 0.
 */
package com.obtelor.wukong.nimlive.nim.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.listener.ItemNormalListener;
import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.DoubleCountClickListener;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.cache.PreferenceHolder;
import com.netease.nim.uikit.live.constant.GiftItem;

public class GiftCustomAdapter  extends RecyclerBaseAdapter<GiftItem> {
    /**
     * Last gift passed to onClickEvent; compare() checks each newly tapped gift against it with
     * equals.
     */
    private GiftItem currentClickGiftItem = null;

    /**
     * Local balance in coin units. It starts at 0 and each tap lowers it by the gift price.
     * Nothing here raises it again except setUserSurplus.
     */
    private long userSurplus;

    /**
     * The int argument widens to long and replaces the whole balance instead of adding to it.
     */
    public void setUserSurplus(int a){
        userSurplus = a;
    }

    public GiftCustomAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(mInflater.inflate(R.layout.gift_custom_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GiftItem item = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates GiftViewHolder instances.
        initGiftViewHolder(item,(GiftViewHolder)holder,position);
    }

    private NormalListener<Long> SurplusListener;
    public void setSurplusListener(NormalListener<Long> listener){
        this.SurplusListener = listener;
    }

    private ItemNormalListener<GiftItem> normalListener;
    public void setNormalListener(ItemNormalListener<GiftItem> normalListener) {
        this.normalListener = normalListener;
    }

    private ItemNormalListener<GiftItem> giftCompleteListener;
    public void setGiftCompleteListener(ItemNormalListener<GiftItem> giftCompleteListener) {
        this.giftCompleteListener = giftCompleteListener;
    }

    private NormalListener<Boolean> givingConsumeListener;
    public void setGivingConsumeListener(NormalListener<Boolean> givingConsumeListener) {
        this.givingConsumeListener = givingConsumeListener;
    }

    private void initGiftViewHolder(GiftItem giftItem, GiftViewHolder holder, int position){

        Glide.with(mContext)
                .load(giftItem.getImageUrl())
                .placeholder(R.mipmap.background_default_zfx)
                .into(holder.giftImage);

        holder.giftName.setText(giftItem.getName());
        holder.giftPrice.setText(ReckonUtils.PriceConvert(giftItem.getPrice())+"币");

        holder.giftLayout.setOnClickListener(new DoubleCountClickListener<GiftItem>() {
            @Override
            public GiftItem item() {
                return giftItem;
            }
            @Override
            public boolean compare() {
                // True only when a gift was tapped before and it equals the gift bound to this
                // cell.
                return currentClickGiftItem != null && currentClickGiftItem.equals(giftItem);
            }
            @Override
            public void onClickEvent(View v, GiftItem item, int position) {
                currentClickGiftItem = item;
                PreferenceHolder.readBoolean("live_gift_giving_consume_tip", false);
                // The price is subtracted before the check below. Example: a balance of 100 and a
                // price of 30 leave 70, and the listeners fire. A price of 120 leaves -20, which
                // stays stored for later taps.
                userSurplus = userSurplus - item.getPrice();

                // Runs before the negative check, so the balance listener also receives a negative
                // result and can react to a shortfall.
                if (SurplusListener!=null) {
                    SurplusListener.Result(userSurplus);
                }
                if (userSurplus<0) {
                    return;
                }
                // Selection listener first, then completion listener, each with the same item and
                // position.
                if (normalListener != null) {
                    normalListener.Result(item, position);
                }
                if (giftCompleteListener != null) {
                    giftCompleteListener.Result(item, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Null means this adapter adds no item decoration to the list.
        return null;
    }

    private class GiftViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout giftLayout;
        public ImageView giftImage;
        public TextView giftName;
        public TextView giftPrice;

        public GiftViewHolder(View itemView) {
            super(itemView);

            // The root layout, not the image, is the view that receives the click listener.
            this.giftLayout = itemView.findViewById(R.id.root);
            this.giftImage = itemView.findViewById(R.id.gift_image);
            this.giftName = itemView.findViewById(R.id.gift_name);
            this.giftPrice = itemView.findViewById(R.id.gift_price);
        }
    }



}
