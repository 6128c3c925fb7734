/*
 * Shows one guide page: an ad picture loaded with Glide and, on the last page only, a button that
 * opens the login screen. The factory stores the ad item and the end flag as arguments, which
 * initBundle reads before initView uses them. Tapping the picture, guarded against repeated
 * clicks, opens the ad's target through AdvertHolder and reports the click to the presenter by the
 * ad's id.
 */
package com.obtelor.wukong.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AccountLoginActivity;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.mPresenter.AppGuideFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.AppGuideFragmentPresenterImpl;
import com.obtelor.wukong.mView.AppGuideFragmentView;

/**
 *               app guide
 */

public class AppGuideFragment extends BaseFragment<AppGuideFragmentPresenter> implements AppGuideFragmentView {

    private static final String TAG = "AppGuideFragment";

    private boolean end;
    private AdsItem mAdsItem;

    @Override
    protected AppGuideFragmentPresenter initInjector() {
        return new AppGuideFragmentPresenterImpl();
    }

    /**
     * initView loads the picture from adsItem without a null check, so callers pass a non-null
     * item.
     */
    public static AppGuideFragment newInstance(AdsItem adsItem, boolean end){
        AppGuideFragment fragment = new AppGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_PARAMETER", adsItem);
        bundle.putBoolean("ARG_PARAMETER_2", end);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        Bundle arguments = getArguments();
        mAdsItem = arguments.getParcelable("ARG_PARAMETER");
        end = arguments.getBoolean("ARG_PARAMETER_2");
    }

    @Override
    protected void initView(View view) {
        ImageView guideItemView = view.findViewById(R.id.guide_item_view);
        TextView toHome = view.findViewById(R.id.to_home);

        // No animation, center crop, disk caching of both source and transformed images, and a
        // placeholder while the picture loads.
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.background_default_v);

        guideItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that SingleClickUtil does not treat as single, so the ad is not
                // opened twice.
                if(!SingleClickUtil.isSingleClick(v)) return;
                AdvertHolder.fromAdvert(AppGuideFragment.this, mAdsItem);
                if(mAdsItem!=null) mPresenter.advertClick(mAdsItem.getId());
            }
        });

        Glide.with(this).load(mAdsItem.getPicture()).apply(options).into(guideItemView);

        // Only the last page wires and shows the button; other pages leave to_home as the layout
        // defines it.
        if(end){
            toHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountLoginActivity.start(getActivity(), false);
                    // Finishing the activity keeps the back button from returning to the guide.
                    getActivity().finish();
                }
            });
            toHome.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_fragment_item;
    }
}
