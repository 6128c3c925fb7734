/*
 * A node progress bar that only draws: the constructor reads bsb_* XML attributes and fixes sizes
 * in pixels, then applySectionTexts builds the node labels. onMeasure sizes the height from the
 * thumb radius plus the optional label rows, and onDraw places the track, nodes, labels and thumb
 * along the width between padded ends. ConfigBuilder copies the current settings when it is
 * created and its build() writes them all back, then rebuilds the labels, lays the view out again
 * and redraws. Progress changes only through setProgress or the builder.
 */
package com.module.resource.base.NodeBubbleSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.module.resource.base.R;

/**
 * A node progress bar: a track from min to max split into sectionCount sections, the part up to
 * the progress in the second track colour, a thumb at the progress, a mark with a text under
 * every section node (the numbers, or the texts of a {@link CustomSectionTextArray}) and the
 * progress value above the thumb. Set up in XML (bsb_* attributes) or through
 * {@link #getConfigBuilder()}.
 */
public class BubbleSeekBar extends View {

    /** Supplies the texts under the section nodes: put a text at a node's index, or clear it. */
    public interface CustomSectionTextArray {
        /**
         * The given array already holds the default number labels; an implementation may edit and
         * return it, or return another array whose entries are then copied in.
         */
        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    /**
     * min, max and progress are in value units; progress is not clamped on storage, onDraw clamps
     * its position to the track instead.
     */
    private float min;
    private float max;
    private float progress;
    /**
     * Nodes are numbered 0 to sectionCount, so 10 sections give 11 nodes.
     */
    private int sectionCount;
    /**
     * Track widths are held in pixels.
     */
    private int trackSize;
    private int secondTrackSize;
    private int trackColor;
    private int secondTrackColor;
    private int thumbColor;
    private int sectionTextSize;
    private int sectionTextColor;
    private int thumbTextSize;
    private int thumbTextColor;
    private boolean showSectionText;
    private boolean showThumbText;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Node index to label text, rebuilt by applySectionTexts whenever min, max, the section count
     * or the customiser change.
     */
    private final SparseArray<String> sectionTexts = new SparseArray<>();
    private CustomSectionTextArray customSectionTextArray;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        progress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
        sectionCount = a.getInt(R.styleable.BubbleSeekBar_bsb_section_count, 10);
        trackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, Color.parseColor("#DADADA"));
        secondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, Color.parseColor("#FFCC00"));
        // Defaults to the second track colour read just above, so these two reads must stay in
        // this order.
        thumbColor = a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, secondTrackColor);
        showSectionText = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_text, false);
        showThumbText = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text, false);
        a.recycle();
        // These sizes have no XML attributes; they are fixed here, converted to pixels for the
        // current display.
        trackSize = dp(2);
        secondTrackSize = dp(2);
        sectionTextSize = sp(12);
        sectionTextColor = Color.parseColor("#333333");
        thumbTextSize = sp(12);
        thumbTextColor = Color.parseColor("#666666");
        // Built now so the first draw already has labels.
        applySectionTexts();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int sp(float value) {
        // scaledDensity also follows the user's font size setting.
        return (int) (value * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setProgress(float progress) {
        // Any value is accepted; a progress outside min to max draws the thumb at the nearer end.
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setCustomSectionTextArray(@NonNull CustomSectionTextArray array) {
        this.customSectionTextArray = array;
        // Labels are rebuilt at once, so the customiser receives the default number labels right
        // away.
        applySectionTexts();
        invalidate();
    }

    private void applySectionTexts() {
        sectionTexts.clear();
        for (int i = 0; i <= sectionCount; i++) {
            // Evenly spaced values; e.g. min 0, max 100 and 4 sections give 0, 25, 50, 75 and 100.
            // Math.max(1, ...) avoids dividing by zero when sectionCount is 0, which leaves just
            // node 0 at min.
            float value = min + (max - min) * i / Math.max(1, sectionCount);
            // Whole values print without a fraction: 50.0 becomes "50", 12.5 stays "12.5".
            sectionTexts.put(i, value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
        }
        if (customSectionTextArray != null) {
            SparseArray<String> custom = customSectionTextArray.onCustomize(sectionCount, sectionTexts);
            // A customiser that returns the same array needs no copy; clearing first would wipe
            // the labels it just set.
            if (custom != sectionTexts) {
                sectionTexts.clear();
                for (int i = 0; i < custom.size(); i++) sectionTexts.put(custom.keyAt(i), custom.valueAt(i));
            }
        }
    }

    private float thumbRadius() {
        // Twice the thicker track; e.g. 2 dp tracks at density 3 give 6 px tracks and a 12 px
        // thumb radius.
        return Math.max(trackSize, secondTrackSize) * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thumb diameter plus vertical padding, plus each optional text row with the same gaps
        // onDraw uses; resolveSize lets an exact or tighter height spec override this.
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        if (showThumbText) height += thumbTextSize + dp(4);
        if (showSectionText) height += sectionTextSize + dp(6);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        paint.setTextSize(sectionTextSize);
        // Ends are inset by the radius and, with section text, by half the width of "0000" in the
        // section text size, so centred end labels of about four characters are not clipped.
        float edge = radius + (showSectionText ? paint.measureText("0000") / 2 : 0);
        float left = getPaddingLeft() + edge;
        float right = getWidth() - getPaddingRight() - edge;
        // The track line sits below the thumb text row when that row is shown.
        float cy = getPaddingTop() + radius + (showThumbText ? thumbTextSize + dp(4) : 0);
        float range = max - min;
        // Clamped to 0..1; e.g. min 0, max 100 and progress 150 give 1, and an empty or reversed
        // range gives 0.
        float fraction = range <= 0 ? 0 : Math.max(0, Math.min(1, (progress - min) / range));
        float thumbX = left + (right - left) * fraction;

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        // The progress part is drawn over the full track, from the left end to the thumb.
        canvas.drawLine(left, cy, thumbX, cy, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= sectionCount; i++) {
            float x = left + (right - left) * i / Math.max(1, sectionCount);
            // Nodes at or left of the thumb take the progress colour, the rest the track colour.
            paint.setColor(x <= thumbX ? secondTrackColor : trackColor);
            canvas.drawCircle(x, cy, radius / 2, paint);
            String text = sectionTexts.get(i);
            if (showSectionText && text != null) {
                paint.setColor(sectionTextColor);
                paint.setTextSize(sectionTextSize);
                // The baseline lies one radius plus 4 dp plus the text size below the track,
                // matching the room onMeasure added.
                canvas.drawText(text, x, cy + radius + dp(4) + sectionTextSize, paint);
            }
        }
        // The thumb is drawn last so it covers the nodes and track beneath it.
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, cy, radius, paint);
        if (showThumbText) {
            paint.setColor(thumbTextColor);
            paint.setTextSize(thumbTextSize);
            // Shows progress rounded to a whole number; e.g. 42.6 shows as "43".
            canvas.drawText(String.valueOf(Math.round(progress)), thumbX, cy - radius - dp(4), paint);
        }
    }

    /**
     * Changes the bar's settings; {@link #build()} applies them. Sizes are in dp, text sizes in sp.
     */
    public class ConfigBuilder {
        /**
         * Each field starts from the bar's current value, so options left unset keep the current
         * settings; sizes here are already in pixels.
         */
        private float bMin = min, bMax = max, bProgress = progress;
        private int bSectionCount = sectionCount;
        private int bTrackSize = trackSize, bSecondTrackSize = secondTrackSize;
        private int bTrackColor = trackColor, bSecondTrackColor = secondTrackColor, bThumbColor = thumbColor;
        private int bSectionTextSize = sectionTextSize, bSectionTextColor = sectionTextColor;
        private int bThumbTextSize = thumbTextSize, bThumbTextColor = thumbTextColor;
        private boolean bShowSectionText = showSectionText, bShowThumbText = showThumbText;

        public ConfigBuilder min(float value) {
            bMin = value;
            return this;
        }

        public ConfigBuilder max(float value) {
            bMax = value;
            return this;
        }

        public ConfigBuilder progress(float value) {
            bProgress = value;
            return this;
        }

        public ConfigBuilder sectionCount(int count) {
            bSectionCount = count;
            return this;
        }

        public ConfigBuilder trackSize(int dp) {
            // Converted to pixels at once, matching the pixel values the fields started with.
            bTrackSize = dp(dp);
            return this;
        }

        public ConfigBuilder secondTrackSize(int dp) {
            bSecondTrackSize = dp(dp);
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            bTrackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            bSecondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            bThumbColor = color;
            return this;
        }

        public ConfigBuilder sectionTextSize(int sp) {
            bSectionTextSize = sp(sp);
            return this;
        }

        public ConfigBuilder sectionTextColor(int color) {
            bSectionTextColor = color;
            return this;
        }

        public ConfigBuilder thumbTextSize(int sp) {
            bThumbTextSize = sp(sp);
            return this;
        }

        public ConfigBuilder thumbTextColor(int color) {
            bThumbTextColor = color;
            return this;
        }

        /**
         * Only switches the row on; a builder started while the row is shown keeps it shown.
         */
        public ConfigBuilder showSectionText() {
            bShowSectionText = true;
            return this;
        }

        public ConfigBuilder showThumbText() {
            bShowThumbText = true;
            return this;
        }

        public void build() {
            min = bMin;
            max = bMax;
            progress = bProgress;
            sectionCount = bSectionCount;
            trackSize = bTrackSize;
            secondTrackSize = bSecondTrackSize;
            trackColor = bTrackColor;
            secondTrackColor = bSecondTrackColor;
            thumbColor = bThumbColor;
            sectionTextSize = bSectionTextSize;
            sectionTextColor = bSectionTextColor;
            thumbTextSize = bThumbTextSize;
            thumbTextColor = bThumbTextColor;
            showSectionText = bShowSectionText;
            showThumbText = bShowThumbText;
            // Labels are rebuilt because min, max or the section count may have changed;
            // requestLayout follows because the measured height depends on sizes and the text
            // rows.
            applySectionTexts();
            requestLayout();
            invalidate();
        }
    }
}
