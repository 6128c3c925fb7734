/*
 * An image view with a 4 dp corner radius, passed to the RCImageView parent, that tints itself
 * gray while pressed and can paint a watermark bitmap over its content. The watermark bitmap is
 * decoded at construction and again by setWatermarkIcon. onSizeChanged turns the chosen corner or
 * center, the paddings and the watermark size into srcRect, and onDraw draws the bitmap into
 * srcRect in its own layer after the parent has drawn. srcRect is computed only in onSizeChanged
 * and only while showWatermark is true, so setShowWatermark and setmCurrentLocate must be called
 * before the view gets its size.
 */
package com.module.resource.base.variedgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.king.module.frame.utils.DensityUtil;
import com.module.resource.base.R;
import com.module.resource.base.rcui.RCImageView;

/**
 * 改变颜色 滤镜图片
 */
public class ColorFilterImageView extends RCImageView implements View.OnTouchListener {

    /***
     * 水印图片显示位置
     */
    /***   左上角显示*/
    public static final int LOCATE_LEFT_TO_TOP = 0;
    /***   右上角显示*/
    public static final int LOCATE_RIGHT_TO_TOP = 1;
    /***   左下角显示*/
    public static final int LOCATE_LEFT_TO_BOTTOM = 2;
    /***   右下角显示*/
    public static final int LOCATE_RIGHT_TO_BOTTOM = 3;
    /*** 中心位置显示*/
    public static final int LOCATE_CENTER = 4;

    /**
     * Holds one of the LOCATE_* constants; any other value gives an empty rectangle at the origin.
     */
    int mCurrentLocate = LOCATE_CENTER;
    /**
     * Read in both onSizeChanged and onDraw. Turning it on after sizing draws nothing until a
     * later size change creates srcRect.
     */
    boolean showWatermark = false;
    int watermarkIcon = R.mipmap.icon_pay;

    private Paint mPaint;
    private PorterDuffXfermode mXfermode;
    private Bitmap mWatermarkBitmap;
    /**
     * Watermark bounds in view pixels; this stays null until the first size change with the
     * watermark shown.
     */
    private RectF srcRect;

    /**
     * Insets from the edges, used only by the four corner positions; they stay 0 unless assigned.
     */
    private int mWatermarkPaddingLeft;
    private int mWatermarkPaddingTop;
    private int mWatermarkPaddingBottom;
    private int mWatermarkPaddingRight;
    /**
     * -1 means unset; onSizeChanged replaces it with 30 dp in pixels on first use.
     */
    private int mWatermarkWidth = -1;
    private int mWatermarkHeight = -1;

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setRadius(DensityUtil.dp2px(getContext(), 4f));
        // The view registers itself as its own touch listener to drive the pressed tint.
        setOnTouchListener(this);
        initWatermark();
    }

    private void initWatermark() {

        mCurrentLocate = LOCATE_CENTER;
        watermarkIcon = R.mipmap.icon_pay;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

        // The decoded resource is copied into a mutable ARGB_8888 bitmap. The icon is read here
        // when the view is constructed, and again when a new icon is set.
        mWatermarkBitmap = BitmapFactory.decodeResource(getResources(), watermarkIcon).copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showWatermark && srcRect != null) {
            //新建一个图层（不然覆盖不了原图）
            int saveCount = canvas.saveLayer(srcRect, mPaint, Canvas.ALL_SAVE_FLAG);
            // SRC_OVER composites the watermark on top of whatever the layer already holds.
            mPaint.setXfermode(mXfermode);
            //把水印图片画到水印区域
            canvas.drawBitmap(mWatermarkBitmap, null, srcRect, mPaint);
            // Cleared so mPaint carries no transfer mode into the next saveLayer call, which uses
            // the same paint.
            mPaint.setXfermode(null);
            //关闭图层(有图层的新建必然有关闭)
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 实例化应该在布局使用时调用，所以在onSizeChange()中赋值
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (showWatermark) {
            int rl, rt, rr, rb;

            // The size is resolved before the switch because every position depends on it.
            if (mWatermarkWidth < 0) {
                mWatermarkWidth = DensityUtil.dp2px(getContext(), 30);
            }
            if (mWatermarkHeight < 0) {
                mWatermarkHeight = DensityUtil.dp2px(getContext(), 30);
            }
            // Each case yields left, top, right and bottom. For example, RIGHT_TO_BOTTOM with
            // w=200, h=100, a 90 px watermark and no padding gives 110, 10, 200, 100.
            switch (mCurrentLocate) {
                case LOCATE_LEFT_TO_TOP:
                    rl = mWatermarkPaddingLeft;
                    rt = mWatermarkPaddingTop;
                    rr = mWatermarkWidth + mWatermarkPaddingLeft;
                    rb = mWatermarkHeight + mWatermarkPaddingTop;
                    break;
                case LOCATE_RIGHT_TO_TOP:
                    rl = w - mWatermarkWidth - mWatermarkPaddingRight;
                    rt = mWatermarkPaddingTop;
                    rr = mWatermarkWidth + rl;
                    rb = mWatermarkHeight + rt;
                    break;
                case LOCATE_LEFT_TO_BOTTOM:
                    rl = mWatermarkPaddingLeft;
                    rt = h - mWatermarkPaddingBottom - mWatermarkHeight;
                    rr = mWatermarkWidth + rl;
                    rb = h - mWatermarkPaddingBottom;
                    break;
                case LOCATE_RIGHT_TO_BOTTOM:
                    rl = w - mWatermarkPaddingRight - mWatermarkWidth;
                    rt = h - mWatermarkPaddingBottom - mWatermarkHeight;
                    rr = w - mWatermarkPaddingRight;
                    rb = h - mWatermarkPaddingBottom;
                    break;
                case LOCATE_CENTER:
                    // Halving by shifts: w=200, h=100 and a 90 px watermark give 55, 5, 145, 95.
                    // An odd size such as 91 halves to 45, so the rectangle is one pixel smaller,
                    // and the paddings are ignored here.
                    int center_w = w >> 1;
                    int watermark_width = mWatermarkWidth >> 1;
                    int center_h = h >> 1;
                    int watermark_height = mWatermarkHeight >> 1;
                    rl = center_w - watermark_width;
                    rt = center_h - watermark_height;
                    rr = center_w + watermark_width;
                    rb = center_h + watermark_height;
                    break;
                default:
                    rl = 0;
                    rt = 0;
                    rr = 0;
                    rb = 0;
                    break;
            }

            // Replaced on every size change, so a new layout size moves the watermark with it.
            srcRect = new RectF(rl, rt, rr, rb);
        }
    }


    /**
     * Takes effect only at the next onSizeChanged, the one place that reads it.
     */
    public void setmCurrentLocate(int mCurrentLocate) {
        this.mCurrentLocate = mCurrentLocate;
    }

    /**
     * Neither invalidates the view nor recomputes srcRect.
     */
    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setWatermarkIcon(int watermarkIcon) {
        this.watermarkIcon = watermarkIcon;
        // The new icon is decoded into a mutable ARGB_8888 copy, and invalidate redraws it into
        // the existing srcRect.
        mWatermarkBitmap = BitmapFactory.decodeResource(getResources(), watermarkIcon).copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    //按下时添加灰色着色层，抬起或取消时清除
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // setColorFilter(int) applies a fully transparent color, which leaves the image
                // unchanged.
                setColorFilter(0);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling and click
        // listeners still run.
        return false;
    }
}
