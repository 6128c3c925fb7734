package com.obtelor.wukong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.bean.ContractInput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 电子合同: fetches the contract template image, draws the signer's block (name, ID number, date,
 * handwritten signature) at its bottom right, shows it and saves it as a JPEG.
 */
public class AgreementContractUtil {

    /** Widest contract bitmap drawn; a larger template is decoded at a smaller sample size. */
    private static final int MAX_WIDTH = 1440;

    /** Downloads the template (through Glide's cache) and hands on its local file. */
    public static void loadWaterfallImage(String url, SubsamplingScaleImageView view, final NormalListener<File> listener) {
        Glide.with(view).download(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                listener.Result(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Draws the contract from contractFile, with the signer's block when signature is given, and
     * shows it in view. Returns null when the file holds no image.
     */
    public static Bitmap drawContractBitmap(Context context, SubsamplingScaleImageView view, File contractFile,
                                            ContractInput input, Bitmap signature) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(contractFile.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, options.outWidth / MAX_WIDTH);
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap contract = BitmapFactory.decodeFile(contractFile.getAbsolutePath(), options);
        if (contract == null) {
            return null;
        }
        if (!contract.isMutable()) {
            contract = contract.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (signature != null) {
            drawSigner(new Canvas(contract), contract.getWidth(), contract.getHeight(), input, signature);
        }
        view.setImage(ImageSource.cachedBitmap(contract));
        return contract;
    }

    private static void drawSigner(Canvas canvas, int width, int height, ContractInput input, Bitmap signature) {
        int margin = width / 20;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 36f);
        float lineHeight = paint.getTextSize() * 1.5f;

        int signWidth = width / 4;
        int signHeight = signature.getWidth() == 0 ? 0 : signWidth * signature.getHeight() / signature.getWidth();
        String[] lines = {
                "签署人: " + (input == null || input.getRealName() == null ? "" : input.getRealName()),
                "身份证号: " + (input == null || input.getIdNumber() == null ? "" : input.getIdNumber()),
                "签署日期: " + TimeUtils.getYMD(System.currentTimeMillis())
        };
        float left = width - margin - Math.max(signWidth, widest(paint, lines));
        float top = height - margin - signHeight - lineHeight * lines.length;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], left, top + lineHeight * (i + 1), paint);
        }
        int signTop = (int) (top + lineHeight * lines.length);
        canvas.drawBitmap(signature, null, new Rect((int) left, signTop, (int) left + signWidth, signTop + signHeight), paint);
    }

    private static float widest(Paint paint, String[] lines) {
        float max = 0;
        for (String line : lines) {
            max = Math.max(max, paint.measureText(line));
        }
        return max;
    }

    /** Saves the contract as name.jpg in the app's photo folder (emptied first). */
    public static File saveContractBitmap(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("合同未签名");
        }
        File file = FilePathManager.getExternalStoragePublicDirectory((StringUtils.isNullOrEmpty(name) ? "contract" : name) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("合同保存失败");
            }
        }
        return file;
    }

    /** Tells the media store about the saved file, so galleries list it. */
    public static File scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file;
    }
}
