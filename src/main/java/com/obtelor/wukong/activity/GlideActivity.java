/*
 * Shows a two-column grid of images loaded with Glide from a fixed list of web addresses. bindView
 * finds the RecyclerView. bindEvent gives it a grid layout manager and a GlideAdapters filled by
 * getGlideItems. Each bound item loads its address into the item's ImageView.
 */
package com.obtelor.wukong.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;

import java.util.LinkedList;
import java.util.List;

public class GlideActivity extends BaseActivity {


    private RecyclerView mRecyclerView;

    private GlideAdapters glideAdapters;

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void bindView() {
        super.bindView();

        mRecyclerView = (RecyclerView) findViewById(R.id.glide_recycler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_glide;
    }

    /**
     * No presenter is used; the screen makes no requests besides the image loads.
     */
    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Two spans per row, so the fourteen items fill seven rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        glideAdapters = new GlideAdapters(R.layout.view_item_glide_test, getGlideItems());
        mRecyclerView.setAdapter(glideAdapters);
    }

    /**
     * Fourteen entries that alternate between two addresses, so each image appears seven times in
     * the grid.
     */
    private List<String> getGlideItems() {
        List<String> items = new LinkedList<>();
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");
        items.add("http://files.example/dynamic_cover/20190823/ebxhbmetrpb1566543449.webp");
        items.add("http://files.example/dynamic_cover/20190823/odbqogupygm1566543448.webp");

        return items;
    }


    /**
     * Binds each address string to one item inflated from view_item_glide_test.
     */
    private class GlideAdapters extends BaseQuickAdapter<String, BaseViewHolder> {

        public GlideAdapters(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.glide_test_item);
            // Each bind starts a new load into a possibly recycled view. Glide replaces any
            // earlier request on that ImageView, so an old image does not land in a reused row.
            // The image fades in over 200 ms.
            Glide.with(GlideActivity.this.getContext())
                    .load(item)
                    .transition(new DrawableTransitionOptions().crossFade(200))
                    .into(imageView);
        }
    }
}
