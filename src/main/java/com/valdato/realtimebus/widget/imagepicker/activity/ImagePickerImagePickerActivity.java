/*
 * Shows a four-column grid of MediaStore paths, newest first, optionally led by a camera tile. It
 * returns the chosen paths as a string list under "selectItems". Settings come from the shared
 * ImagePicker, and the selection starts from its imagePaths. The grid loads only once read
 * permission is held: onCreate asks for it, and onRequestPermissionsResult either resumes loading
 * or closes the screen. Taps on a check mark go through toggle, which enforces the count and type
 * limits, and a photo taken with the camera is added and returned at once.
 */
package com.valdato.realtimebus.widget.imagepicker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdato.realtimebus.R;
import com.valdato.realtimebus.widget.imagepicker.ImagePicker;
import com.valdato.realtimebus.widget.imagepicker.provider.ImagePickerProvider;
import com.valdato.realtimebus.widget.imagepicker.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片选择：列出本机媒体库（MediaStore）中的图片（及设置要求的视频），按修改时间倒序；点右上角的圈选中或取消，
 * 点图片看大图，可选拍照；"确定"以 "selectItems" 返回选中的路径。设置取自 ImagePicker。
 */
public class ImagePickerImagePickerActivity extends AppCompatActivity {
    /**
     * REQUEST_CAMERA serves both the camera permission request and the capture result.
     */
    private static final int REQUEST_MEDIA = 0x31, REQUEST_CAMERA = 0x32;

    private final ImagePicker picker = ImagePicker.getInstance();
    /**
     * media holds paths in display order, and videos marks which of them came from the video
     * query. selected keeps the order of selection, which done returns as is.
     */
    private final List<String> media = new ArrayList<>();
    private final Set<String> videos = new HashSet<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView commit;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Preselected paths are copied in, so the counter is right before any media loads.
        selected.addAll(picker.imagePaths);
        ((TextView) findViewById(R.id.tv_picker_title)).setText(picker.title);
        findViewById(R.id.iv_picker_back).setOnClickListener(v -> finish());
        commit = findViewById(R.id.tv_picker_commit);
        commit.setOnClickListener(v -> done());
        RecyclerView list = findViewById(R.id.rv_picker_images);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MediaAdapter();
        list.setAdapter(adapter);
        updateCommit();
        String[] perms = mediaPermissions();
        if (PermissionUtil.checkPermissions(this, Arrays.asList(perms))) load();
        else ActivityCompat.requestPermissions(this, perms, REQUEST_MEDIA);
    }

    private String[] mediaPermissions() {
        // Before API 33, one storage permission covers images and videos alike. From 33 on, each
        // media type needs its own permission, so only the types the picker shows are requested.
        if (Build.VERSION.SDK_INT < 33) return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> perms = new ArrayList<>();
        if (picker.showImage) perms.add(Manifest.permission.READ_MEDIA_IMAGES);
        if (picker.showVideo) perms.add(Manifest.permission.READ_MEDIA_VIDEO);
        return perms.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_MEDIA) {
            // Rechecks the full set rather than the grant array, so loading proceeds only if every
            // needed media permission is held.
            if (PermissionUtil.checkPermissions(this, Arrays.asList(mediaPermissions()))) load();
            else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == REQUEST_CAMERA && PermissionUtil.checkPermissions(this, Arrays.asList(permissions))) {
            // A camera grant retries openCamera, which starts its checks again from the count
            // limit.
            openCamera();
        }
    }

    /** 媒体库查询放在后台线程 */
    private void load() {
        // The query runs off the main thread; results reach media and the adapter only inside
        // runOnUiThread, where the adapter reads them.
        new Thread(() -> {
            List<Object[]> found = new ArrayList<>();
            if (picker.showImage) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, found);
            if (picker.showVideo) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, found);
            // Each entry is {path, modified time, isVideo}. Sorting by time descending merges the
            // two queries: an image at 200 and a video at 300 put the video first.
            found.sort((a, b) -> Long.compare((long) b[1], (long) a[1]));
            runOnUiThread(() -> {
                media.clear();
                for (Object[] f : found) {
                    media.add((String) f[0]);
                    if ((boolean) f[2]) videos.add((String) f[0]);
                }
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void query(Uri uri, boolean video, List<Object[]> found) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        // try-with-resources closes the cursor; a null cursor ends the loop with nothing added.
        try (Cursor c = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows without a path, or whose file no longer exists, are skipped, so the grid
                // shows only files that can be opened.
                if (path != null && new File(path).exists()) found.add(new Object[]{path, c.getLong(1), video});
            }
        }
    }

    private void toggle(String path) {
        // Removing an already selected path unselects it; the limits below apply only when adding.
        if (selected.remove(path)) {
            // 取消选中
        } else if (selected.size() >= picker.maxCount) {
            Toast.makeText(this, "最多只能选择" + picker.maxCount + "张", Toast.LENGTH_SHORT).show();
        } else if (picker.singleType && !selected.isEmpty() && videos.contains(path) != videos.contains(selected.get(0))) {
            // Reached when singleType is on and the new path's kind differs from that of the first
            // selected path, so picking a video while an image is selected is refused.
            Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        commit.setText("确定(" + selected.size() + "/" + picker.maxCount + ")");
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selected));
        finish();
    }

    private void openCamera() {
        // The camera adds one path, so it is blocked when the selection is already full.
        if (selected.size() >= picker.maxCount) {
            Toast.makeText(this, "最多只能选择" + picker.maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionUtil.checkPermissions(this, Arrays.asList(Manifest.permission.CAMERA))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // The photo goes to the app-specific pictures directory. It is handed to the camera as a
        // FileProvider content URI, under the authority ImagePickerProvider builds, with write
        // permission granted.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, ImagePickerProvider.getFileProviderName(this), photoFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_CAMERA);
        else Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The existence check confirms the camera actually wrote the file. The photo is then
        // appended, and the screen closes with the selection straight away.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            selected.add(photoFile.getAbsolutePath());
            done();
        }
    }

    private void preview(String path) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        if (picker.imageLoader != null) picker.imageLoader.loadPreImage(image, path);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker.imageLoader != null) picker.imageLoader.clearMemoryCache();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * With showCamera on, the camera tile takes position 0 and every media index shifts by
         * one, so adapter position 5 shows media.get(4).
         */
        private int offset() {
            return picker.showCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return media.size() + offset();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_picker, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            ImageView image = item.findViewById(R.id.iv_picker_image), check = item.findViewById(R.id.iv_picker_check);
            // Cells are recycled, so both branches set visibility and click handlers on every
            // bind.
            boolean camera = position < offset();
            item.findViewById(R.id.tv_picker_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
            check.setVisibility(camera ? View.GONE : View.VISIBLE);
            if (camera) {
                image.setImageDrawable(null);
                image.setOnClickListener(v -> openCamera());
                return;
            }
            String path = media.get(position - offset());
            if (picker.imageLoader != null) picker.imageLoader.loadImage(image, path);
            check.setSelected(selected.contains(path));
            check.setOnClickListener(v -> toggle(path));
            image.setOnClickListener(v -> preview(path));
        }
    }
}
