package com.module.resource.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.module.resource.base.rcui.RCImageView;

/**
 * A round avatar: the image clipped to the largest circle in the view.
 */
public class CirclePhotoView extends RCImageView {

    public CirclePhotoView(Context context) {
        this(context, null);
    }

    public CirclePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRoundAsCircle(true);
    }
}
