/*
 * Pages through MultiControl entries, showing each page either as a PhotoView image or as a
 * MyJzvdStd video player, both loaded from the entry's URL with Glide. instantiateItem inflates a
 * shared page layout and keeps only the matching child. It detaches that child from the layout,
 * adds it straight to the pager container and returns it as the page key. setPrimaryItem then
 * records the current page's child in the photoView or myJzvdStd field, which getPhotoView
 * exposes.
 */
package com.obtelor.wukong.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlType;
import com.obtelor.wukong.R;
import com.obtelor.wukong.japay.MyJzvdStd;

import java.util.List;

public class PicturePreviewAdapter extends PagerAdapter {

    private Context context;
    private List<MultiControl> imageList;
    private int itemPosition;
    /**
     * Set only in setPrimaryItem: null until an image page becomes primary, and it keeps the last
     * image page after the pager moves to a video.
     */
    private PhotoView photoView;
    private MyJzvdStd myJzvdStd;


    public PicturePreviewAdapter(Context context, List<MultiControl> imageList, int itemPosition) {
        this.context = context;
        this.imageList = imageList;
        this.itemPosition = itemPosition;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the attached child views themselves, so an identity comparison matches
        // each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_picture_preview, null);
        PhotoView photoView = itemView.findViewById(R.id.photo_view);
        MyJzvdStd myJzvdStd = itemView.findViewById(R.id.mu_video_pay);

        MultiControl multiControl = imageList.get(position);

        // Any control type other than image is shown as a video.
        if(MultiControlType.image == multiControl.getControlType()) {
            photoView.setVisibility(View.VISIBLE);
            myJzvdStd.setVisibility(View.GONE);
            photoView.enable();
            Glide.with(context).load(multiControl.getUrl()).into(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an image disables it and closes the screen through onBackPressed;
                    // the context must be an Activity or the cast fails.
                    photoView.setEnabled(false);
                    ((Activity)context).onBackPressed();
                }
            });

            // The child is still inside the inflated ConstraintLayout root, and a view that has a
            // parent cannot be added to another ViewGroup, so the root is emptied first.
            if(photoView.getParent() != null){
                ((ConstraintLayout)photoView.getParent()).removeAllViews();
            }
            container.addView(photoView);

            return photoView;
        }else{
            photoView.setVisibility(View.GONE);
            myJzvdStd.setVisibility(View.VISIBLE);
            myJzvdStd.setBuyPay(false);
            myJzvdStd.setFullscreenGone(true);
            myJzvdStd.setVisibility(View.VISIBLE);
            // The same URL feeds both playback through setUp and the thumbnail loaded by Glide.
            myJzvdStd.setUp(multiControl.getUrl(),"");
            Glide.with(context).load(multiControl.getUrl()).into(myJzvdStd.thumbImageView);


            if(myJzvdStd.getParent() != null){
                ((ConstraintLayout) myJzvdStd.getParent()).removeAllViews();
            }

            container.addView(myJzvdStd);
            return myJzvdStd;
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        MultiControl multiControl = imageList.get(position);
        // Only image and video are handled; any other type leaves both fields unchanged.
        switch (multiControl.getControlType()){
            case image:
                photoView = (PhotoView) object;
                break;
            case video:
                myJzvdStd = (MyJzvdStd) object;
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same child view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    /**
     * Returns the PhotoView of the last image page made primary, or null before any has been.
     */
    public View getPhotoView() {
        return photoView;
    }

}
