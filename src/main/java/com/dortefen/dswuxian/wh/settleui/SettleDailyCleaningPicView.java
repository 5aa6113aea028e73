/*
 * Shows at most two photos of a cleaning order, read from that order's image directory, in a grid
 * followed by one placeholder cell while fewer than two exist. Tapping the placeholder opens a
 * PhotoSelectDialog whose buttons either start PicGridSelectActivity or launch the camera after a
 * permission check; tapping a photo opens PicPreviewActivity. Both activities report back through
 * callbacks: a finished selection triggers loadPics, and a delete removes the file and its
 * SettleCache.picCache entry before the grid is rebuilt. SettleCache.picCache is shared state that
 * loadPics clears and refills on every call, and the grid list is rebuilt from it each time.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.PicGridSelectActivity;
import com.dortefen.dswuxian.wh.activity.PicPreviewActivity;
import com.dortefen.dswuxian.wh.activity.SettleZhangdanActivity;
import com.dortefen.dswuxian.wh.adapter.PicGridAdapter;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.PicBean;
import com.dortefen.dswuxian.wh.util.ImageLoader;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ImageStorage;
import com.dortefen.dswuxian.wh.views.PhotoSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * @FileName: com.dortefen.dswuxian.wh.settleui.SettleDailyCleaningPicView.java
 * @Description: 日常保洁拍照上传图片View
 */

public class SettleDailyCleaningPicView extends LinearLayout implements PicGridSelectActivity.SelectionCallback, PicPreviewActivity.PicDeleteListener {
    private Context context;
    private CheckBox notAllowCheckBox;
    private ArrayList<PicBean> picBeans = new ArrayList<>();
    private PicGridAdapter adapter;
    private GridView gridView;
    private OrderBean orderBean;
    private TextView tipView;
    private ImageLoader imageLoader;
    /**
     * Kept so that each button handler in onClickListener can dismiss the dialog opened by
     * showPop.
     */
    public Dialog dialog;
    public ImageStorage imageStorage;
    /**
     * Set to a new random UUID each time the camera is started; getCurrentFile and
     * getCurrentFilePath build the capture path from it, so they name the latest capture only
     * after that point.
     */
    public String photoId;


    public SettleDailyCleaningPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        picBeans.clear();
        init();
    }

    public SettleDailyCleaningPicView(Context context, OrderBean bean) {
        super(context);
        this.context = context;
        picBeans.clear();
        // Assigned before init, which reads the checkbox state and the order id for the image
        // directory from it.
        this.orderBean = bean;
        init();
    }

    private void init() {
        // Registers this view with PicGridSelectActivity so that a finished selection there calls
        // onSelectionDone and reloads the grid.
        PicGridSelectActivity.setCallback(this);
        imageStorage = new ImageStorage();
        imageLoader = ImageLoader.getInstance();
        LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_pic, this);
        gridView = (GridView) findViewById(R.id.settle_daily_pic_girdview);
        notAllowCheckBox = (CheckBox) findViewById(R.id.settle_daily_cleaning_is_not_allow_ck);
        // The checkbox mirrors the order's allowtaken flag both ways: it starts from the bean and
        // every toggle writes back to it.
        notAllowCheckBox.setChecked(orderBean.getAllowtaken());
        tipView = (TextView) findViewById(R.id.settle_daily_pic_tv);
        notAllowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                orderBean.setAllowtaken(isChecked);
            }
        });

        adapter = new PicGridAdapter(context);
        gridView.setOnItemClickListener(onItemClickListener);
        // Fills the cache and the grid at once, so existing photos or the take-photo placeholder
        // appear as soon as the view is built.
        loadPics();
    }

    /**
     * Appends the placeholder cell to picBeans, which must already hold the cached photos, then
     * reattaches the adapter. With 0 cached photos the cell is take_pic and the tip is shown; with
     * 1 it is add_pic after the photo; with 2 no cell is added, so no more can be added from the
     * grid.
     */
    private void refreshAdapter() {
        tipView.setVisibility(GONE);
        if(SettleCache.picCache.size() == 0){
            //未选择照片
            tipView.setVisibility(VISIBLE);
            PicBean firstBean = new PicBean();
            firstBean.setResourceId(R.drawable.take_pic);
            picBeans.add(firstBean);
        }else if(SettleCache.picCache.size() < 2){
            PicBean firstBean = new PicBean();
            firstBean.setResourceId(R.drawable.add_pic);
            picBeans.add(firstBean);
        }
        adapter.picBeans = picBeans;
        gridView.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PicBean picBean = picBeans.get(position);
            // Placeholder cells are the only beans given a resource id here, so a nonzero id opens
            // the photo source dialog while any other cell is a stored photo to preview.
            if(picBean.getResourceId() != 0){
                showPop(view);
            }else {//查看大图
                // Registered right before launching, so the preview's delete action reaches this
                // view's onPicDelete.
                PicPreviewActivity.setDeleteListener(SettleDailyCleaningPicView.this);
                Intent intent = new Intent();
                intent.putExtra("picBean",picBean);
                intent.setClass(context, PicPreviewActivity.class);
                context.startActivity(intent);
            }

        }
    };

    @Override
    public void onSelectionDone() {
        loadPics();
    }

    @Override
    public void onPicDelete(PicBean picBean) {
        // The file is removed first; the cache and grid change only when deletion succeeded, so a
        // failed delete leaves the photo listed and shows a toast.
        boolean deleted = ImageStorage.deleteFile(new File(picBean.getPath()));
        if (deleted) {
            String picId = picBean.getId();//删除图片回调
            //删除缓存中图片
            SettleCache.picCache.remove(picId);
            // Rebuilt from the remaining cache values, after which refreshAdapter adds the
            // placeholder back because the count has dropped below two.
            picBeans = new ArrayList(SettleCache.picCache.values());
            refreshAdapter();
        } else {
            PhoneUtils.showToast(context,"删除发生异常");
        }
    }

    /**
     * @desc 读取图片信息
     */
    public void loadPics() {
        // Starts from an empty cache and list on every call, so photos no longer on disk also drop
        // out.
        SettleCache.picCache.clear();
        picBeans.clear();
        File rootFile = new File(ImageStorage.getImageDir(orderBean.getOrderid()));
        if(rootFile.exists()){
            String[] fileNames = rootFile.list();
            int total = 2;//只读取最后2张图片
            if(fileNames != null && fileNames.length > 0){
                // Walks backwards over the last two names in the order File.list returns, which is
                // not sorted. With 5 files, i goes 4 then 3; with 1 file, i is only 0.
                for (int i = Math.max(fileNames.length - 1,0); i >= Math.max(fileNames.length - total,0); i--) {
                    PicBean picBean = new PicBean();
                    File file = new File(rootFile,fileNames[i]);
                    picBean.setPath(file.getAbsolutePath());
                    // The id is the file name with ".jpg" removed, used as both the picCache key
                    // and the timeCache key.
                    picBean.setId(file.getName().replace(".jpg",""));
                    // A time stored in SettleCache.timeCache wins; a missing or zero entry falls
                    // back to the file's last-modified time.
                    if(SettleCache.timeCache.get(picBean.getId()) == null || SettleCache.timeCache.get(picBean.getId()) == 0){//为0从File 获取
                        picBean.setTakenTime(file.lastModified());
                    }else {//缓存中拿
                        picBean.setTakenTime(SettleCache.timeCache.get(picBean.getId()));
                    }
                    SettleCache.picCache.put(picBean.getId(),picBean);

                    // Rebuilt after each put, so after the loop picBeans holds exactly the cached
                    // photos.
                    picBeans = new ArrayList(SettleCache.picCache.values());
                }
            }

        }
        // Runs even when the directory does not exist, so an order with no photos still gets the
        // take-photo placeholder.
        refreshAdapter();
    }



    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pic_select_xuanz_bt://选择图片
                    Intent intent = new Intent();
                    intent.putExtra("orderid", orderBean.getOrderid());
                    intent.setClass(context, PicGridSelectActivity.class);
                    context.startActivity(intent);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    break;

                case R.id.pic_select_paiz_bt://拍照
                    PhoneUtils.PhoneCallback permissionCallback = new PhoneUtils.PhoneCallback() {
                        public void onGranted() {
                            // A fresh id per capture gives each photo its own file in the order's
                            // image directory instead of overwriting the previous one.
                            photoId = UUID.randomUUID().toString();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(getCurrentFile()));
                            // The capture starts only when some app can handle the intent, through
                            // the hosting SettleZhangdanActivity with request code 2; the camera
                            // is told to write to the file from getCurrentFile.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                ((SettleZhangdanActivity)context).startActivityForResult(intent, 2);
                            }
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    };
                    try {
                        // When the camera permission is missing, no capture starts here: either a
                        // toast asks the user to enable it in settings, or the permission is
                        // requested with code 31. Only an already granted permission runs
                        // onGranted directly.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                                PhoneUtils.showToast(context,  "您已关闭摄像头权限，请在'设置'中打开");
                            } else {
                                ActivityCompat.requestPermissions((Activity) context,new String[] { Manifest.permission.CAMERA},
                                        31);
                            }
                        } else {
                            permissionCallback.onGranted();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.pic_select_cancle_bt://取消
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Both path methods derive the same path from the order id and photoId, so they agree with the
     * file the camera was told to write.
     */
    public File getCurrentFile() {
        String path = ImageStorage.createImagePath(orderBean.getOrderid(),
                photoId, Bitmap.CompressFormat.JPEG);
        File file = new File(path);
        return file;
    }

    public String getCurrentFilePath() {
        return ImageStorage.createImagePath(orderBean.getOrderid(),
                photoId, Bitmap.CompressFormat.JPEG);
    }

    public void showPop(View view) {
        SettleCache.enabled = false;
        // The context must be a SettleZhangdanActivity; the dialog is stored in the field so the
        // buttons in onClickListener can close it.
        dialog = new PhotoSelectDialog((SettleZhangdanActivity) context, onClickListener);
        dialog.show();
    }
}
