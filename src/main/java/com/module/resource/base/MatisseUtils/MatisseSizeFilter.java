/*
 * Rejects media items in the Matisse picker that are too large or, in photo mode, too small in
 * pixel size, returning a dialog-style IncapableCause to refuse the item and null to accept it.
 * The constructor fixes the mode: the two-argument form checks only file size, while the
 * four-argument form also reads the image bounds. constraintTypes falls back to every MIME type
 * when no set is given.
 */
package com.module.resource.base.MatisseUtils;

import android.content.Context;
import android.graphics.Point;

import com.module.resource.base.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

public class MatisseSizeFilter extends Filter {

    private Set<MimeType> MimeTypeSet;
    private int mMaxSize;
    /**是否是图片*/
    private boolean isPhoto;
    /**最小宽度*/
    private int mMinWidth;
    /**最小高度*/
    private int mMinHeight;

    /**
     * Size-only mode, in which the minimum width and height stay at 0.
     */
    public MatisseSizeFilter(Set<MimeType> MimeTypeSet, int maxSize) {
        this.MimeTypeSet = MimeTypeSet;
        mMaxSize = maxSize;
        this.isPhoto = false;
    }

    public MatisseSizeFilter(Set<MimeType> MimeTypeSet, int maxSize, int mMinWidth, int mMinHeight) {
        this.MimeTypeSet = MimeTypeSet;
        mMaxSize = maxSize;
        this.mMinWidth = mMinWidth;
        this.mMinHeight = mMinHeight;
        this.isPhoto = true;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return MimeTypeSet != null ? MimeTypeSet : MimeType.ofAll();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {

        if (!needFiltering(context, item)){
            return null;
        }

        if (item.size > mMaxSize && !isPhoto){
            return new IncapableCause(IncapableCause.DIALOG,
                    context.getString(R.string.error_original, String.valueOf(PhotoMetadataUtils.getSizeInMB(mMaxSize))));
        }
        if (isPhoto){
            // The bounds are read through the content resolver before the size check, so an image
            // that is both too small and too large is reported as too small.
            Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
            if (size.x < mMinWidth || size.y < mMinHeight) {
                return new IncapableCause(IncapableCause.DIALOG,
                        context.getString(R.string.error_gif, mMinWidth));
            }
            if (item.size > mMaxSize){
                return new IncapableCause(IncapableCause.DIALOG,
                        context.getString(R.string.error_original, String.valueOf(PhotoMetadataUtils.getSizeInMB(mMaxSize))));
            }
        }
        return null;
    }
}
