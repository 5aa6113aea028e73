/*
 * Lets the user pick photos from a grid of images on external storage and saves the picks as JPEG
 * files in the directory that ImageStorage gives for the order id. onResume checks that storage is
 * mounted and that write permission is granted, then starts an ImageLoadTask on a new thread. The
 * scan result arrives in scanCallback, which stores the paths and posts to GridLoadHandler so the
 * grid adapter is built through the main thread's message queue. The adapter reports selections
 * back through onSelectionChanged to update the done-button counter. On done, each selected file
 * is decoded, saved under a random name with the source file's modification time, and the static
 * callback is told.
 */
package com.dortefen.dswuxian.wh.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.PicGridAdapter;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.util.ImageLoadTask;
import com.dortefen.dswuxian.wh.util.ImageStorage;
import com.dortefen.dswuxian.wh.util.ImageUtils;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 上传图片二次选择
 */
public class PicGridSelectActivity extends BaseActivity implements PicGridAdapter.SelectionListener {

    private GridView gridView;
    private PicGridAdapter adapter;
    private Button doneButton;
    private ImageStorage picScanner;
    private LinkedList<String> imagePaths;

    public interface SelectionCallback {
        void onSelectionDone();
    }

    /**
     * This is static so a caller can register it through setCallback before starting the activity;
     * it is never cleared here.
     */
    public static SelectionCallback callback;

    public static void setCallback(SelectionCallback callback) {
        PicGridSelectActivity.callback = callback;
    }

    @Override
    public void onSelectionChanged(List<String> selectedPaths) {
        // Shows the selected count over the remaining slots; for example, 2 picks with 5 slots
        // left gives "完成(2/5)".
        doneButton.setText("完成(" + selectedPaths.size() + "/" + SettleCache.remainingPicSlots() + ")");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared on back as well as on done; the title's left button only finishes.
        SettleCache.enabled = false;
    }

    private static final class GridLoadHandler extends Handler {

        /**
         * The weak reference keeps a queued message from holding the activity alive; if the
         * activity is already collected, the message is ignored.
         */
        private WeakReference<PicGridSelectActivity> activityRef;

        public GridLoadHandler(PicGridSelectActivity activity) {
            activityRef = new WeakReference<PicGridSelectActivity>(activity);
        }

        public final void handleMessage(Message msg) {
            PicGridSelectActivity currentActivity = activityRef.get();
            if (currentActivity != null) {
                // Builds a new adapter on each scan result, replacing any grid from an earlier
                // onResume.
                currentActivity.adapter = new PicGridAdapter(currentActivity, currentActivity.imagePaths);
                currentActivity.gridView.setAdapter(currentActivity.adapter);
                currentActivity.adapter.selectionListener = currentActivity;
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so handleMessage runs there
     * rather than on the scanning thread.
     */
    private Handler handler = new GridLoadHandler(this);

    View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.pic_grid_select_show_btn:

                    SettleCache.enabled = false;
                    // Done was pressed before the scan finished, so there is nothing to save.
                    if (adapter == null) {// 图片列表尚未加载，没有可选的图片
                        finish();
                        break;
                    }
                    for (String path : adapter.selectedPaths) {
                        // Random UUID names keep repeated picks from overwriting earlier copies in
                        // the same order directory.
                        String imgName = UUID.randomUUID().toString();
                        ImageUtils imageUtils = new ImageUtils(PicGridSelectActivity.this);
                        Bitmap bitmap = imageUtils.loadRotatedBitmap(Uri.fromFile(new File(path)));

                        // orderId comes from onResume, so each order has its own target directory.
                        File dest = imageUtils.saveBitmap(bitmap, picScanner.getImageDir(orderId), imgName, Bitmap.CompressFormat.JPEG);

                        File srcFile = new File(path);
                        dest.setLastModified(srcFile.lastModified());//保持压缩文件的修改时间和原文件一致


                        // Stores the original timestamp under the generated name, the same key
                        // used for the saved file.
                        SettleCache.timeCache.put(imgName, srcFile.lastModified());


                    }

                    // The callback fires only when at least one picture was saved; an empty
                    // selection simply closes the screen.
                    if (callback != null && adapter.selectedPaths.size() > 0) {
                        callback.onSelectionDone();
                    }

                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Filled in on every onResume from the "orderid" intent extra.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_grid_select);
        doneButton = (Button) findViewById(R.id.pic_grid_select_show_btn);
        doneButton.setOnClickListener(doneClickListener);
        gridView = (GridView) findViewById(R.id.pic_grid_select_gridView);
        findViewById(R.id.common_title_left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picScanner = new ImageStorage();
        picScanner.listener = scanCallback;
        // The starting label before anything is selected, for example "完成(0/5)" with five slots
        // left.
        doneButton.setText("完成(0/" + SettleCache.remainingPicSlots() + ")");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the request made in onResume; the screen closes when the result
        // is empty or the write permission was denied.
        if (requestCode == 0) {
            if (permissions.length == 0 || !permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                this.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderId = getIntent().getStringExtra("orderid");
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PhoneUtils.showToast(this, "未检测到外部存储");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is made only when no rationale is due; otherwise nothing is requested
            // and the grid stays empty.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            // The dialog and a fresh list are stored on the scanner before the thread starts, so
            // each resume scans into an empty list.
            picScanner.progressDialog = ProgressDialog.show(this, null, "图片加载中...");
            picScanner.imageList = new LinkedList<String>();
            // 后台加载图片列表，完成后回调scanCallback
            new Thread(new ImageLoadTask(picScanner, this)).start();
        }
    }

    ImageStorage.ImageListCallback scanCallback = new ImageStorage.ImageListCallback() {

        @Override
        public void onImagesLoaded(LinkedList<String> imagePaths) {
            // Only stores the list here and leaves view work to the handler, so the adapter is
            // built through the main thread's queue.
            PicGridSelectActivity.this.imagePaths = imagePaths;
            handler.sendEmptyMessage(0);
        }
    };
}
