/*
 * Glide target that shows a loaded bitmap and then resizes its ImageView's height so the bitmap
 * keeps its aspect ratio at the view's current width.
 */
package com.obtelor.wukong.glide;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        //获得图片的宽高
        int width = resource.getWidth();
        int height = resource.getHeight();
        //设置想要的大小
        int newWidth = target.getWidth();
        // Both factors are scaled by 0.1, which cancels, so this is height*newWidth/width; e.g. a
        // 400x200 bitmap in a 1000-wide view gives 500, and a view not yet laid out (width 0)
        // gives 0.
        int newHeight =(int) (height * ((float)(newWidth*0.1) / (float)(width*0.1)));
        //重新调整大小
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = newHeight;
        target.setLayoutParams(params);
    }

}
