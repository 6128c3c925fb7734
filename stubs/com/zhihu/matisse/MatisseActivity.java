// Stands in for Matisse's picker screen: a grid of the device's MediaStore pictures or videos to tick (and a camera shot), returned to the caller.
package com.zhihu.matisse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {

    private static final String TAG = "MatisseActivity";
    private static final int REQUEST_CAPTURE = 24;
    private static final int COLUMNS = 4;
    private static final String STATE_CAPTURE_FILE = "capture_file";
    private static final String STATE_CAPTURE_URI = "capture_uri";

    private SelectionCreator spec;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private Button confirm;
    private CheckBox original;
    private int cellSize;
    private File captureFile;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.pending;
        if (spec != null && spec.theme != 0) {
            setTheme(spec.theme);
        }
        super.onCreate(savedInstanceState);
        if (spec == null) {
            // started without Matisse.from(..)...forResult(..) in this process: nothing to pick for
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAPTURE_FILE) != null) {
            captureFile = new File(savedInstanceState.getString(STATE_CAPTURE_FILE));
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int padding = cellSize / 10;

        // The screen is one grid of every matching item under a title bar with the confirm button,
        // whereas the library's picker also offers an album switcher and a separate preview
        // screen.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(offersImages() ? "选择图片" : "选择视频");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        confirm = new Button(this);
        confirm.setOnClickListener(v -> confirmSelection());
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        // A tap ticks or unticks an item and a long press previews it in a full-screen dialog,
        // whereas in the library a tap on the thumbnail opens its preview screen and ticking
        // happens on the item's check mark.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> preview(items.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(padding, 0, padding, 0);
        // The camera is a button in the bottom bar here, whereas the library puts a capture cell
        // at the start of the grid.
        if (spec.capture && spec.captureStrategy != null) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v -> capture());
            bottom.addView(camera);
        }
        if (spec.originalEnable) {
            original = new CheckBox(this);
            original.setText("原图");
            original.setOnCheckedChangeListener((button, checked) -> {
                for (Item item : selected) {
                    if (checked && tooLargeForOriginal(item)) {
                        button.setChecked(false);
                        Toast.makeText(this, originalLimitMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
            bottom.addView(original);
        }
        if (bottom.getChildCount() > 0) {
            root.addView(bottom);
        }
        setContentView(root);
        loadItems();
        updateConfirm();
    }

    private boolean offersImages() {
        for (MimeType type : spec.mimeTypes) {
            if (type.isImage()) return true;
        }
        return false;
    }

    /** Reads the chosen types from MediaStore, newest first. */
    private void loadItems() {
        List<String> types = new ArrayList<>();
        boolean hasImages = offersImages();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND "
                + MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : spec.mimeTypes) {
            // With showSingleMediaType set, this keeps only the image types as soon as any image
            // type is offered, whereas the library narrows to images only when every chosen type
            // is an image, and to videos only when every one is a video.
            if (!spec.showSingleMediaType || !hasImages || type.isImage()) {
                selection.append(types.isEmpty() ? "?" : ",?");
                types.add(type.toString());
            }
        }
        selection.append(')');
        String[] projection = {BaseColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATA};
        // The query runs synchronously on the main thread during onCreate, unlike the library,
        // which loads media through a loader in the background.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection.toString(), types.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new Item(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
            }
        } catch (RuntimeException e) {
            // e.g. no storage permission: the grid stays empty
            Log.w(TAG, "loadItems", e);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean tooLargeForOriginal(Item item) {
        return spec.maxOriginalSize > 0 && PhotoMetadataUtils.getSizeInMB(item.size) > spec.maxOriginalSize;
    }

    private String originalLimitMessage() {
        return "原图不能超过 " + spec.maxOriginalSize + " M";
    }

    private void toggle(Item item) {
        if (!selected.remove(item)) {
            if (selected.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择 " + spec.maxSelectable + " 个", Toast.LENGTH_SHORT).show();
                return;
            }
            IncapableCause cause = original != null && original.isChecked() && tooLargeForOriginal(item)
                    ? new IncapableCause(IncapableCause.TOAST, originalLimitMessage()) : null;
            for (int i = 0; cause == null && i < spec.filters.size(); i++) {
                cause = spec.filters.get(i).filter(this, item);
            }
            if (cause != null) {
                if (cause.form == IncapableCause.DIALOG) {
                    new AlertDialog.Builder(this).setMessage(cause.message).setPositiveButton(android.R.string.ok, null).show();
                } else {
                    Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    /** Shows the item full screen; a tap closes it. */
    private boolean preview(Item item) {
        if (spec.imageEngine == null) return false;
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        int width = getResources().getDisplayMetrics().widthPixels, height = getResources().getDisplayMetrics().heightPixels;
        if (MimeType.GIF.toString().equals(item.mimeType) && spec.imageEngine.supportAnimatedGif()) {
            spec.imageEngine.loadGifImage(this, width, height, image, item.getContentUri());
        } else {
            spec.imageEngine.loadImage(this, width, height, image, item.getContentUri());
        }
        dialog.show();
        return true;
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void confirmSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        finishWithResult(uris, paths);
    }

    private void finishWithResult(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        data.putExtra(Matisse.EXTRA_RESULT_ORIGINAL_ENABLE, original != null && original.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (dir == null || intent.resolveActivity(getPackageManager()) == null || !(dir.isDirectory() || dir.mkdirs())) {
                throw new IllegalStateException("no camera or no place for the photo");
            }
            captureFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
            captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        } catch (RuntimeException e) {
            Log.w(TAG, "capture", e);
            Toast.makeText(this, "无法使用相机", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{captureFile.getAbsolutePath()}, null, null);
            }
            finishWithResult(new ArrayList<>(Collections.singletonList(captureUri)),
                    new ArrayList<>(Collections.singletonList(captureFile.getAbsolutePath())));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, captureFile.getAbsolutePath());
            outState.putParcelable(STATE_CAPTURE_URI, captureUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && SelectionCreator.pending == spec) {
            SelectionCreator.pending = null;
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(2, 2, 2, 2);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(0xFFFFFFFF);
                cell.addView(mark, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.END));
            }
            Item item = items.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            int resize = (int) (cellSize * spec.thumbnailScale);
            if (spec.imageEngine != null && MimeType.GIF.toString().equals(item.mimeType)) {
                spec.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, new ColorDrawable(0xFF37474F), image, item.getContentUri());
            } else if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, new ColorDrawable(0xFF37474F), image, item.getContentUri());
            }
            int index = selected.indexOf(item);
            TextView mark = (TextView) cell.getChildAt(1);
            mark.setText(index < 0 ? "" : String.valueOf(index + 1));
            mark.setBackgroundColor(index < 0 ? 0x66000000 : 0xFF1E88E5);
            return cell;
        }
    }
}
