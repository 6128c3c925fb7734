/*
 * Shows a list of MultiControl items as a swipeable, full-screen pager with a row of indicator
 * dots. The caller hands the list over as JSON, plus optional item and image positions, through
 * start. initData parses those extras and registers the enter shared-element callback, and
 * bindEvent then builds the adapter, the dots and the page listener. bindEvent therefore needs the
 * list already parsed and the views already found. mCurrentPosition follows the selected page, and
 * finishAfterTransition reports it back together with the start positions. Jzvd video playback is
 * released on pause and gets first claim on the back key.
 */
package com.obtelor.wukong.activity;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlItem;
import com.obtelor.wukong.R;
import com.obtelor.wukong.adapter.PicturePreviewAdapter;

import java.util.List;
import java.util.Map;

public class PicturePreviewActivity extends BaseActivity {

    /**
     * Intent extra keys: the START_ keys carry the launch positions in, and the CURRENT_ keys
     * carry the final positions out in the result set by finishAfterTransition.
     */
    public interface PreviewPosition {
        /**
         * 默认启动图片所在的位置
         */
        String START_ITEM_POSITION = "start_item_position";

        String START_IAMGE_POSITION = "start_item_image_position";

        String CURRENT_ITEM_POSITION = "current_item_position";

        String CURRENT_IAMGE_POSITION = "current_item_image_position";
    }

    private LinearLayout main_linear;
    private ViewPager viewPager;
    private PicturePreviewAdapter mPicturePreviewAdapter;

    /**
     * Page index the preview opened on; the return transition compares it with mCurrentPosition to
     * decide whether to remap the shared element.
     */
    private int mStartPosition;
    private int mCurrentPosition;
    /**
     * Handed to the adapter and sent back unchanged as CURRENT_ITEM_POSITION.
     */
    private int itemPosition;
    /**
     * Set only in finishAfterTransition, so the shared-element callback changes nothing while
     * entering.
     */
    private boolean mIsReturning;
    /**
     * Stays null when the imageList extra is missing or empty; renderView then returns without
     * building the pager.
     */
    private List<MultiControl> imageList;

    public static void start(Context context, List<MultiControl> list, int itemPosition, int startPosition) {
        Intent intent = new Intent();
        intent.setClass(context, PicturePreviewActivity.class);
        // The list travels as JSON, and initData parses it back as MultiControlItem elements.
        intent.putExtra("imageList", new Gson().toJson(list));
        intent.putExtra(PreviewPosition.START_ITEM_POSITION, itemPosition);
        intent.putExtra(PreviewPosition.START_IAMGE_POSITION, startPosition);
        context.startActivity(intent);
    }

    /**
     * Without position extras, initData falls back to 0 for both, so the preview opens on the
     * first page.
     */
    public static void start(Context context, List<MultiControl> list) {
        Intent intent = new Intent();
        intent.setClass(context, PicturePreviewActivity.class);
        intent.putExtra("imageList", new Gson().toJson(list));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        setEnterSharedElementCallback(mCallback);
        if (getIntent() != null) {
            mStartPosition = getIntent().getIntExtra(PreviewPosition.START_IAMGE_POSITION, 0);
            // Current starts equal to start, so if the user never swipes, the return transition
            // keeps its default mapping.
            mCurrentPosition = mStartPosition;
            itemPosition = getIntent().getIntExtra(PreviewPosition.START_ITEM_POSITION, 0);
            String string = getIntent().getStringExtra("imageList");
            if(!StringUtils.isNullOrEmpty(string))
                imageList = new Gson().fromJson(string, new TypeToken<List<MultiControlItem>>(){}.getType());

        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        viewPager = findViewById(R.id.picture_preview_pager);
        main_linear = findViewById(R.id.picture_preview_mark);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        renderView();
        getData();
        setListener();
    }

    //加载页面
    private void renderView() {
        if (imageList == null){
            return;
        }
        // A single item needs no page indicator, so the dot strip is hidden.
        if (imageList.size() == 1){
            main_linear.setVisibility(View.GONE);
        }else {
            main_linear.setVisibility(View.VISIBLE);
        }

        mPicturePreviewAdapter = new PicturePreviewAdapter(this, imageList,itemPosition);
        viewPager.setAdapter(mPicturePreviewAdapter);
        viewPager.setCurrentItem(mCurrentPosition);
    }

    //加载指示器
    private void getData() {

        // Adds one dot per item, 10 by 10 pixels and initially disabled, so child index i of
        // main_linear matches page i of the pager.
        for (MultiControl resource : imageList) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.indicator);
            view.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
            main_linear.addView(view, params);
        }
    }

    //切换监听
    private void setListener() {
        //当前位置的点点高亮
        main_linear.getChildAt(mCurrentPosition).setEnabled(true);
        // On each selection, every other dot is disabled and the selected one enabled.
        // mCurrentPosition is also updated, which the transition callback and the result both
        // read.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                hideAllIndicator(i);
                main_linear.getChildAt(i).setEnabled(true);
                mCurrentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置缩放动画
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                // Scales pages by distance from centre. At position 0, |0-1| = 1 gives scale 1.0.
                // At ±0.5 the value is 0.5, giving 0.75. At ±1, fully beside the screen, it is 0,
                // giving 0.5.
                final float normalizedposition = Math.abs(Math.abs(position) - 1);
                view.setScaleX(normalizedposition / 2 + 0.5f);
                view.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
    }

    //隐藏指示器
    private void hideAllIndicator(int position) {
        // Iterates by list size, which relies on there being exactly one dot per item as added in
        // getData.
        for (int i = 0; i < imageList.size(); i++) {
            if (i != position) {
                main_linear.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * 检查是否当前图片是否发生变化了
     */
    private final SharedElementCallback mCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // On return, if the adapter has no current photo view, both maps are cleared so no
            // element animates. If the page changed, the mapping is replaced with that view under
            // its own transition name. If the page is the same, the default mapping is left as is.
            if (mIsReturning) {
                View selectedViewHolder = mPicturePreviewAdapter.getPhotoView();
                if (selectedViewHolder == null) {
                    names.clear();
                    sharedElements.clear();
                } else if (mStartPosition != mCurrentPosition) {
                    names.clear();
                    names.add(selectedViewHolder.getTransitionName());
                    sharedElements.clear();
                    sharedElements.put(selectedViewHolder.getTransitionName(), selectedViewHolder);
                }
            }
        }
    };

    @Override
    public void finishAfterTransition() {
        // Must be set before super.finishAfterTransition so that onMapSharedElements sees the
        // return case.
        mIsReturning = true;
        // The result carries the start image position, the current image position and the
        // unchanged item position.
        Intent data = new Intent();
        data.putExtra(PreviewPosition.START_IAMGE_POSITION, mStartPosition);
        data.putExtra(PreviewPosition.CURRENT_IAMGE_POSITION, mCurrentPosition);
        data.putExtra(PreviewPosition.CURRENT_ITEM_POSITION, itemPosition);
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true, the video player has taken the back press and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
