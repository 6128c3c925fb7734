/*
 * An ImageViewTarget that shows a decoded bitmap, then sets the ImageView's layout height so the
 * image keeps its aspect ratio at the view's current width.
 */
package com.module.resource.base.glide;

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

        int w = resource.getWidth();
        int h = resource.getHeight();

        // 初始那个view的宽度,
        int vw = target.getWidth();
        // Ratio of view width to bitmap width, with the 0.1 factors cancelling out: a 1080-wide
        // view and a 500x300 bitmap give rate 2.16 and height 648.
        float rate = (float) (vw * 0.1) / (float) (w * 0.1);

        h = (int) (h * rate);

        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = h;
        target.setLayoutParams(params);
    }
}
