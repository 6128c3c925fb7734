/*
 * Provides a handwriting pad for signing and returns the saved signature's file path to the
 * caller. The save and clear buttons follow the pad's signed and cleared callbacks. Saving first
 * checks the external storage write permission. If it is missing, the permission is requested and
 * onRequestPermissionsResult resumes the save. The signature is written to a timestamped file in
 * the temporary image directory and announced to the media scanner. Its absolute path then goes
 * back as an activity result under SIGNATURE_PATH. Layout scaling is tied to screen height through
 * CustomAdapt.
 */
package com.obtelor.wukong.activity.handwriting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.utils.FilePathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 文件名: AgreementHandwritingActivity
 * 描述: 手写画板
 */
public class AgreementHandwritingActivity extends BaseActivity implements CustomAdapt {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Extras key that AgreementContractActivity reads in onActivityResult.
     */
    public static final String SIGNATURE_PATH = "SIGNATURE_PATH";
    /**
     * Holds a single permission, so the grant check only needs index 0.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.full_screen;
    }

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    @Override
    protected MvpPresenter initInjector() {
        // No presenter; all the work is done in this activity.
        return null;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private TextView bartitle;
    private SignaturePad mSignaturePad;
    private TextView handwriting_save,handwriting_clear;

    @Override
    protected void bindView() {
        super.bindView();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(eventClicklistener);
        bartitle = findViewById(R.id.bar_custom_title);

        mSignaturePad = findViewById(R.id.activity_agreement_handwriting_container);
        handwriting_save = findViewById(R.id.activity_agreement_handwriting_save);
        handwriting_clear = findViewById(R.id.activity_agreement_handwriting_clear);

        handwriting_save.setOnClickListener(eventClicklistener);
        handwriting_clear.setOnClickListener(eventClicklistener);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        List<TextTypeSpan> mTextTypeSpans = new LinkedList<>();
        mTextTypeSpans.add(new TextTypeSpan("请用", 16, "#333333"));
        mTextTypeSpans.add(new TextTypeSpan(" 【正楷】 ", 17, "#FF3B30",true));
        mTextTypeSpans.add(new TextTypeSpan("手写签名", 16, "#333333"));
        SpanUtil.SpanTextUtil(this, bartitle, mTextTypeSpans);
        bartitle.setVisibility(View.VISIBLE);

        // Save and clear are enabled only while the pad holds strokes; clearing disables both
        // again.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }
            @Override
            public void onSigned() {
                handwriting_save.setEnabled(true);
                handwriting_clear.setEnabled(true);
            }
            @Override
            public void onClear() {
                handwriting_save.setEnabled(false);
                handwriting_clear.setEnabled(false);
            }
        });

    }

    private View.OnClickListener eventClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Repeated taps rejected by SingleClickUtil are dropped, so one tap cannot save or
            // finish twice.
            if (!SingleClickUtil.isSingleClick(view))
                return;
            switch (view.getId()) {
                case R.id.activity_agreement_handwriting_save:
                    verifyStoragePermissions(AgreementHandwritingActivity.this);
                    break;
                case R.id.activity_agreement_handwriting_clear:
                    // Clearing fires onClear, which disables both buttons.
                    mSignaturePad.clear();
                    break;
                case R.id.bar_custom_icon_left_view:
                    finish();
                    break;
            }
        }
    };

    /**
     * Saves only when WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests it, and
     * onRequestPermissionsResult saves once it is granted.
     */
    private void verifyStoragePermissions(AgreementHandwritingActivity activity) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveSignature();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void saveSignature() {
        Bitmap signatureBitmap = mSignaturePad.getTransparentSignatureBitmap(true);
        File dir = addJpgSignatureToGallery(signatureBitmap);
        // A null file means the write failed. The activity stays open with a toast so the user can
        // retry.
        if (dir!=null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(SIGNATURE_PATH,dir.getAbsolutePath());
            intent.putExtras(bundle);
            // The caller needs RESULT_OK and extras holding this path, otherwise it ignores the
            // result.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "Unable to store the signature", Toast.LENGTH_SHORT).show();
        }
    }

    public File addJpgSignatureToGallery(Bitmap signature) {
        File photo = null;
        try {
            // A millisecond timestamp gives each save its own file name, so earlier signatures are
            // not overwritten.
            photo = new File(getAlbumStorageDir("Handwriting"), String.format("Handwriting_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            // Runs only after a successful write, since an IOException skips the scan and returns
            // null.
            scanMediaFile(photo);
        } catch (IOException e) {
            e.printStackTrace();
            photo = null;
        }
        return photo;
    }

    public File getAlbumStorageDir(String albumName) {
        File file = FilePathManager.getExternalStorageTemporaryDirectory_imge(albumName);
        // mkdirs also returns false when the directory already exists, so the log does not always
        // mean failure. The file is returned either way, and a truly missing directory surfaces as
        // an IOException when the file is opened.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // Draws the signature onto a fresh ARGB_8888 bitmap filled with transparency, so the
        // background stays transparent when compressed. PNG is lossless, so the quality value 80
        // has no effect.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        stream.close();
    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Writes SVG text to a timestamped file in the SignaturePad directory and scans it. Returns
     * true only when every write and close succeeded.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(signatureSvg);
            writer.close();
            stream.flush();
            stream.close();
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only one permission is requested, so the first grant result decides whether to
            // save.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Cannot write images to external storage", Toast.LENGTH_SHORT).show();
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveSignature();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_handwriting;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
