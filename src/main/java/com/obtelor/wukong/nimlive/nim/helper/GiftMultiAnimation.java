/*
 * Shows each gift message from a chat room as a banner added to the given FrameLayout.
 * addGiftAnimation builds a view from the message, creating the sender avatar and name and the
 * gift name with its count. It then builds a slide-in followed by a fade-out, adds the view and
 * starts the animation. When the AnimatorSet ends, the listener removes that view. Each message
 * gets its own view and AnimatorSet, so several banners can be on screen at once.
 */
package com.obtelor.wukong.nimlive.nim.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.cache.AccountConfig;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.communal.extension.GiftAttachment;
import com.netease.nim.uikit.live.constant.GiftItem;
import com.netease.nim.uikit.nim.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class GiftMultiAnimation {

    private static final String TAG = "GiftMultiAnimation";

    /**
     * Length in milliseconds of both the slide-in and the fade-out.
     */
    private final int SHOW_HIDE_ANIMATOR_DURATION = 400;
    /**
     * Pause in milliseconds between the end of the slide-in and the start of the fade-out.
     */
    private final int ANIMATION_STAY_DURATION = 1300;


    private Context mContext;
    private FrameLayout mViewGroup;

    public GiftMultiAnimation(Context context, FrameLayout viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    interface AnimationListener {
        void AnimationStart(View view);
        void AnimationEnd(View view);
    }

    /**
     * Default listener. Its end callback is what takes a finished banner back out of the
     * container.
     */
    private AnimationListener animationListener = new AnimationListener() {

        @Override
        public void AnimationStart(View view) {

        }

        @Override
        public void AnimationEnd(View view) {
            mViewGroup.removeView(view);
        }
    };

    public void addGiftAnimation(final ChatRoomMessage message) {
        Log.i(TAG, "addGiftAnimation: 111 childCount = "+mViewGroup.getChildCount());
        // The view is filled and its animation built before it is attached; it is started only
        // after addView.
        View view = itemChildView(message);
        AnimatorSet animatorSet = childAnimationSet(view);
        mViewGroup.addView(view);
        startAnimation(view,animatorSet);
    }

    private View itemChildView(final ChatRoomMessage message) {
        // Inflated with no parent, so the container's addView gives it the container's default
        // layout parameters.
        View child = LayoutInflater.from(mContext).inflate(R.layout.live_gift_layout, null);

        CircleImageView give_user_avatar = child.findViewById(R.id.give_user_avatar);
        TextView audience_name = child.findViewById(R.id.audience_name);
        // With a message extension, the sender's nick and avatar come from the message. Without
        // one, the avatar comes from the sender's account and the name comes from DemoCache's
        // current user info, or from its account when that info is null.
        if (message.getChatRoomMessageExtension()!=null){
            audience_name.setText(message.getChatRoomMessageExtension().getSenderNick());
            GlideUtils.load(message.getChatRoomMessageExtension().getSenderAvatar(),give_user_avatar);
        }else {
            if (!StringUtils.isNullString(message.getFromAccount())){
                GlideUtils.load(AccountConfig.initAvatar(message.getFromAccount()),give_user_avatar);
            }
            audience_name.setText(DemoCache.getUserInfo()==null ?DemoCache.getAccount() : DemoCache.getUserInfo().getName());
        }

        // The attachment must be a GiftAttachment, or this cast throws ClassCastException.
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();

        TextView gift_name = child.findViewById(R.id.gift_name);

        GiftItem giftType = attachment.getGiftType();

        // Example: a gift named Rose with a count of 3 shows as "Rose x 3".
        gift_name.setText(giftType.getName()+" x "+giftType.getGift_count());

        ImageView gift_image = child.findViewById(R.id.gift_image);

        GlideUtils.load(giftType.getImageUrl(),gift_image);

        return child;
    }

    private void startAnimation(View view, AnimatorSet set) {
        // Sets opacity to full and makes the view visible before the set starts.
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        set.start();
    }

    private AnimatorSet childAnimationSet(final View view) {

        ObjectAnimator showAnimator = buildShowAnimator(view,SHOW_HIDE_ANIMATOR_DURATION);
        ObjectAnimator hideAnimator = buildHideAnimator(view,SHOW_HIDE_ANIMATOR_DURATION);
        // Timing: a 400 ms slide-in, a 1300 ms hold and a 400 ms fade add up to about 2100 ms on
        // screen.
        hideAnimator.setStartDelay(ANIMATION_STAY_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playSequentially(showAnimator,hideAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (animationListener != null){
                    animationListener.AnimationStart(view);
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {

                Log.i(TAG, "addGiftAnimation: 222 childCount = "+mViewGroup.getChildCount());

                if (animationListener != null){
                    animationListener.AnimationEnd(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return animatorSet;
    }


    private ObjectAnimator buildShowAnimator(View view,long duration){

        // The slide starts 300 pixels to the left of the view's laid-out position; the overshoot
        // interpolator goes slightly past 0 and then settles.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view,"translationX",-300,0)
                .setDuration(duration);
        showAnimator.setInterpolator(new OvershootInterpolator());

        return showAnimator;
    }

    private ObjectAnimator buildHideAnimator(View view, long duration){

        // Fades opacity from 1 to 0, leaving the view invisible just before the end listener
        // removes it.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view,View.ALPHA,1,0).setDuration(duration);

        return hideAnimator;
    }
}
