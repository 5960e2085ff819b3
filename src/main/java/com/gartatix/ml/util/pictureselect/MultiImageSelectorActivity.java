/*
 * Shows a three-column grid of image files, optionally led by a camera cell, and returns the
 * chosen absolute paths to the caller as a string list. The files are found by scanning a fixed
 * set of storage folders. In single mode a tap finishes at once with that image. In multi mode
 * taps toggle paths in selected up to maxCount, and the commit button returns the list. A photo
 * taken through PictureUtils also ends the screen. images and selected are filled in onCreate
 * before the adapter is attached, and the adapter reads both.
 */
package com.gartatix.ml.util.pictureselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选图界面：列出相册目录里的图片，返回选中的路径（"select_result"）
 * <p>
 * 参数："show_camera" 首格是否拍照，"max_select_count" 最多张数，"select_count_mode" 0 单选 / 1 多选
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int REQUEST_IMAGE = 0;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    private TextView btnCommit;

    public static void startForResult(Activity activity, int requestCode, int maxCount, int mode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // Screens started this way never show the camera cell and pass no preselected list.
        intent.putExtra(EXTRA_SHOW_CAMERA, false);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        // Clamped so a zero or negative limit still allows one pick; the default is 9 when the
        // extra is absent.
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) selected.addAll(defaults);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        btnCommit.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                ToastUtils.showToast(this, "请选择图片");
            } else {
                finishWith(selected);
            }
        });
        // Runs after the defaults are copied, so preselected paths already show in the count.
        updateCommit();

        images.addAll(scanImages());
        // The empty message appears only when the grid is truly empty, since the camera cell
        // counts as content.
        findViewById(R.id.tv_empty).setVisibility(images.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
        RecyclerView rv = findViewById(R.id.rv_images);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new ImageAdapter());
    }

    /**
     * 相册目录（DCIM、DCIM/Camera、Pictures、Download 和本应用的图片目录）里的图片，新的在前
     */
    private List<String> scanImages() {
        List<File> dirs = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        dirs.add(new File(root, Environment.DIRECTORY_DCIM));
        dirs.add(new File(new File(root, Environment.DIRECTORY_DCIM), "Camera"));
        dirs.add(new File(root, Environment.DIRECTORY_PICTURES));
        dirs.add(new File(root, Environment.DIRECTORY_DOWNLOADS));
        File own = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (own != null) dirs.add(own);
        List<File> files = new ArrayList<>();
        for (File dir : dirs) {
            File[] list = dir.listFiles();
            if (list == null) continue;
            for (File f : list) {
                // contains relies on File.equals, which compares paths, so a path listed twice is
                // kept once. Each check is a linear scan of the files collected so far.
                if (f.isFile() && isImage(f.getName()) && !files.contains(f)) files.add(f);
            }
        }
        // Comparing b before a reverses the order, putting the most recently modified files first.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> out = new ArrayList<>();
        for (File f : files) out.add(f.getAbsolutePath());
        return out;
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp") || n.endsWith(".gif");
    }

    private void updateCommit() {
        // Example: two picks with a limit of 9 show 完成(2/9); no picks show the plain label.
        btnCommit.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void onImageClick(String path, int position, RecyclerView.Adapter adapter) {
        if (mode == MODE_SINGLE) {
            // Single mode ignores any preselected paths and returns only the tapped one.
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showToast(this, "最多只能选择" + maxCount + "张");
            return;
        } else {
            selected.add(path);
        }
        // Only the tapped cell is rebound, which refreshes its checkbox.
        adapter.notifyItemChanged(position);
        updateCommit();
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; a cancelled capture leaves the grid open.
        if (requestCode == PictureUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            String path = PictureUtils.getLastPhoto(this);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                // In multi mode the photo joins a copy of the current picks; in single mode it is
                // returned alone. selected itself is never changed here.
                ArrayList<String> result = new ArrayList<>(mode == MODE_MULTI ? selected : new ArrayList<String>());
                if (!result.contains(path)) result.add(path);
                finishWith(result);
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shifts data indices by one while the camera cell occupies position 0.
         */
        private int offset() {
            return showCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the camera cell and type 0 an image cell; both onCreateViewHolder and
            // onBindViewHolder branch on it.
            return showCamera && position == 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are square, a third of the list's width, falling back to a third of the screen
            // width before the list is measured.
            int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : DensityUtil.getScreenWidth(parent.getContext()) / 3;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int pad = DensityUtil.dip2px(1, parent.getContext());
            cell.setPadding(pad, pad, pad, pad);
            if (viewType == 1) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF444444);
                camera.setTextColor(0xFFFFFFFF);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(parent.getContext());
                // The checkbox only displays state; the cell's click listener does the toggling.
                check.setClickable(false);
                check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            if (getItemViewType(position) == 1) {
                cell.setOnClickListener(v -> PictureUtils.showCameraAction(MultiImageSelectorActivity.this));
                return;
            }
            // Example: with the camera cell shown, position 4 reads images[3].
            final String path = images.get(position - offset());
            // Child 0 is the ImageView and child 1 the CheckBox, in the order onCreateViewHolder
            // added them.
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
            // The position is read at click time rather than captured at bind, so it stays correct
            // if items shift afterwards.
            cell.setOnClickListener(v -> onImageClick(path, holder.getAdapterPosition(), this));
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }
    }
}
