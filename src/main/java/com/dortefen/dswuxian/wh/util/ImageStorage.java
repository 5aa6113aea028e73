/*
 * Static helpers build per-order photo paths under AppConstants.storageDirectory, in
 * pics/<orderId>/. The instance fields carry the album scan's result list, progress dialog and
 * callback for ImageLoadTask.
 */
package com.dortefen.dswuxian.wh.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedList;

/**
 * 报单照片的存放：每个订单一个目录；扫描相册的结果也放在这里
 */
public final class ImageStorage {

	public interface ImageListCallback {
		void onImagesLoaded(LinkedList<String> imagePaths);
	}

	/** 相册扫描完成后的回调 */
	public ImageListCallback listener;
	public ProgressDialog progressDialog;
	/** 相册中的图片路径 */
	public LinkedList<String> imageList;

	/**
	 * 订单的照片目录（以 / 结尾）
	 */
	public static String getImageDir(String orderId) {
		// Plain concatenation, so storageDirectory must end with a separator; order "A1" gives
		// storageDirectory + "pics/A1/".
		return AppConstants.storageDirectory + "pics" + File.separator + orderId + File.separator;
	}

	/**
	 * 订单照片的文件路径，与 ImageUtils.saveBitmap 保存的文件相同
	 */
	public static String createImagePath(String orderId, String photoId, Bitmap.CompressFormat format) {
		File dir = new File(getImageDir(orderId));
		// Creates the order directory as a side effect of building the path; the mkdirs result is
		// not checked.
		dir.mkdirs();
		// Only PNG gets ".png"; JPEG, WEBP and any other format get ".jpg".
		return new File(dir, photoId + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg")).getAbsolutePath();
	}

	public static boolean deleteFile(File file) {
		// Returns false both for a missing file and for a failed delete.
		return file.exists() && file.delete();
	}
}
