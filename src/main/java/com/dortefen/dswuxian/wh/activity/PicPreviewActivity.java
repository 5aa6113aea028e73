/*
 * Shows one picture full-screen and lets the user delete it. onResume reads the PicBean from the
 * "picBean" intent extra and displays its path through the shared ImageLoader. The delete button
 * acts only when a static listener was registered through setDeleteListener. After the user
 * confirms, it clears SettleCache.enabled, passes the bean to the listener and closes. onDestroy
 * clears the listener, so it must be registered again before each launch.
 */
package com.dortefen.dswuxian.wh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.PicBean;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.util.ImageLoader;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

/**
 * 图片选择预览
 */
public class PicPreviewActivity extends BaseActivity {

    public interface PicDeleteListener {

        public void onPicDelete(PicBean picBean);
    }

    private ImageView previewImage;


    private CommonTitleView titleView;
    PicBean picBean;
    /**
     * This is static so the launching code can register it before this activity exists.
     */
    static PicDeleteListener deleteListener;

    public static void setDeleteListener(PicDeleteListener delListener) {
        deleteListener = delListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SettleCache.enabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_preview);
        titleView = (CommonTitleView) findViewById(R.id.pic_preview_title);
        titleView.setTitleStr("报单");
        titleView.setRightBtStr("删除");
        titleView.setRightButtonVisable(true);
        previewImage = (ImageView) findViewById(R.id.pic_preview_iv);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the delete button does nothing.
                if (deleteListener != null) {
                    final WidgetAlertDialog dialog = new WidgetAlertDialog(PicPreviewActivity.this);
                    final PicPreviewActivity context = PicPreviewActivity.this;
                    dialog.setMessage("要删除这张照片吗?");
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The flag is cleared before the listener runs, matching the
                            // back-press path.
                            SettleCache.enabled=false;
                            deleteListener.onPicDelete(picBean);
                            context.finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps the previous caller from being held after this
        // screen closes.
        deleteListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bean is read again on every resume, so the shown image always follows the current
        // intent.
        picBean = (PicBean) getIntent().getSerializableExtra("picBean");
        ImageLoader loader = ImageLoader.getInstance();
        loader.display(picBean.getPath(), previewImage);
    }
}
