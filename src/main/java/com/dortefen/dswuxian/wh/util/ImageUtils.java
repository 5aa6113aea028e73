/*
 * Reads an image from a content Uri, shrinks it to fit 480x480, rotates it by the orientation the
 * content provider reports, and can write a bitmap to a file. Decoding makes two passes over the
 * Uri, a bounds read to pick a coarse sample size and then a full decode, after which applyMatrix
 * does the exact downscale and the rotation, each step recycling the bitmap it replaces. All
 * stream and cursor access goes through the Context given to the constructor.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片操作的相关方法
 */
public final class ImageUtils {

	/**
	 * The single column requested by readOrientation.
	 */
	private static final String[] ORIENTATION_COLUMNS ={"orientation"};
	private final Context context;

	/**
	 * 初始化图片的工具类
	 * 
	 * @param context
	 *            上下文
	 */
	public ImageUtils(Context context) {
		this.context = context;
	}

	/**
	 * Applies a matrix to a bitmap, and returns the transformed bitmap.
	 */
	private static Bitmap applyMatrix(Bitmap source, int width, int height, Matrix m) {
		Bitmap bitmap;
		Canvas canvas = new Canvas();
		Paint paint = null;
		// The identity case copies the source at the same size with no filtering paint.
		if (m.isIdentity()) {
			bitmap = Bitmap.createBitmap(width, height, source.getConfig());
		} else {
			RectF rect = new RectF(0, 0, width, height);
			// The output is sized to the transformed bounding box: rotating 480x320 by 90 degrees
			// maps to (-320,0)-(0,480), so the bitmap is 320x480 and the canvas shifts right by
			// 320 to bring it into view.
			m.mapRect(rect);
			bitmap = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()), source.getConfig());
			canvas.translate(-rect.left, -rect.top);
			canvas.concat(m);
			paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// Anti-aliasing is added only when edges end up diagonal, such as after a 45 degree
			// turn.
			if (!m.rectStaysRect()) {
				paint.setAntiAlias(true);
			}
		}
		bitmap.setDensity(source.getDensity());
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(source, new Rect(0, 0, width, height),
				new RectF(0, 0, width, height), paint);
		return bitmap;
	}

	/**
	 * 将图片解码为限定大小的图片
	 * 
	 * @param imageUri
	 *            图片的地址
	 * @param maxWidth
	 *            最大的宽
	 * @param maxHeight
	 *            最大的高
	 * @return 解码后的图片
	 */
	private Bitmap decodeSampled(Uri imageUri, int maxWidth, int maxHeight) {
		BitmapFactory.Options decodeOptions;
		InputStream stream = null;
		Bitmap b = null;
		try {
			Rect bounds = readBounds(imageUri);
			// 图片的实际大小
			int origWidth = bounds.width();
			int origHeight = bounds.height();
			// Integer division gives a coarse factor: 3000x2000 with 480x480 limits gives
			// max(6,4)=6, while failed bounds give 0, raised to 1 below.
			int sampleSize = Math.max(origWidth / maxWidth, origHeight / maxHeight);
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = Math.max(sampleSize, 1);

			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			stream = context.getContentResolver().openInputStream(imageUri);

			b = BitmapFactory.decodeStream(stream, null, decodeOptions);
		} catch (FileNotFoundException e) {
			new StringBuilder("FileNotFoundException: ").append(imageUri);
		} finally {
			closeQuietly(stream);
		}

		// Results in any other config are copied to ARGB_8888 and the original recycled, so the
		// later drawing always works on that config.
		if (b != null && b.getConfig() != Bitmap.Config.ARGB_8888) {
			Bitmap converted = b.copy(Bitmap.Config.ARGB_8888, true);
			b.recycle();
			b = converted;
		}

		if (b != null) {
			// Exact fit after the coarse pass: if the decoder returned 500x333, the factor is
			// min(0.96,1.44)=0.96 and the bitmap is redrawn at about 480x320; a factor of 1 or
			// more leaves it as is.
			float scaleFactor = Math.min((float) maxWidth / b.getWidth(),
					(float) maxHeight / b.getHeight());
			if (scaleFactor < 1.0f) {
				Matrix m = new Matrix();
				m.setScale(scaleFactor, scaleFactor);
				Bitmap scaledBitmap =
						applyMatrix(b, b.getWidth(), b.getHeight(), m);
				b.recycle();
				return scaledBitmap;
			}
		}
		return b;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a rect from 0,0 spanning the decoded size; if the Uri can't be opened both sides
	 * stay 0.
	 */
	private Rect readBounds(Uri uri) {
		InputStream inputStream = null;
		int w = 0;
		int h = 0;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, opts);
			w = opts.outWidth;
			h = opts.outHeight;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}
		Rect rect = new Rect();
		rect.right = w;
		rect.bottom = h;
		return rect;
	}

	/**
	 * 获得图片的旋转角度
	 * 
	 * @param imageUri
	 *            图片的地址
	 * @return 图片的旋转角度
	 */
	private int readOrientation(Uri imageUri) {
		// 获得图片的方向
		int result = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(imageUri,
					ORIENTATION_COLUMNS, null, null, null);
			// Only the first row's first column is read; no cursor, no row or any exception gives
			// 0 degrees.
			if (cursor != null && cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} catch (Exception ignored) {
		} finally {
			if (cursor != null) cursor.close();
		}
		return result;
	}

	/**
	 * 读取图片，并进行缩放及旋转
	 * 
	 * @param imageUri
	 *            图片的实际地址
	 * @return 缩放并旋转好的图片
	 */
	public Bitmap loadRotatedBitmap(Uri imageUri) {
		// 将图片按大小进行缩放
		Bitmap alteredBitmap = decodeSampled(imageUri, 480, 480);
		int orientation;
		if (alteredBitmap != null) {
			orientation = readOrientation(imageUri);
			// Any non-zero angle goes through applyMatrix, which sizes the output to the rotated
			// bounds.
			if (orientation != 0) {
				int width = alteredBitmap.getWidth();
				int height = alteredBitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.setRotate(orientation);
				Bitmap rotatedBitmap =
						applyMatrix(alteredBitmap, width, height, matrix);
				alteredBitmap.recycle();
				alteredBitmap = rotatedBitmap;
			}
		}
		return alteredBitmap;
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 *            图片
	 * @param directoryName
	 *            目录名
	 * @param fileName
	 *            文件名
	 * @param format
	 *            图片保存的格式
	 * @return 保存好的文件
	 */
	public File saveBitmap(Bitmap bitmap, String directoryName, String fileName,
	                       Bitmap.CompressFormat format) {
		FileOutputStream outputStream = null;
		String directoryPath;
		// A null directory means the app cache directory; otherwise the directory must exist or be
		// creatable, else null is returned.
		if (directoryName == null) {
			directoryPath = context.getCacheDir().getAbsolutePath();
		} else {
			File directoryFile = new File(directoryName);
			if (directoryFile.isDirectory() || directoryFile.mkdirs()) {
				directoryPath = directoryName;
			} else {
				return null;
			}
		}
		File file = null;
		try {
			String fileExtension;
			// Only PNG gets ".png"; every other format is named ".jpg".
			if (format == Bitmap.CompressFormat.PNG) {
				fileExtension = ".png";
			} else {
				fileExtension = ".jpg";
			}
			String filename = fileName + fileExtension;
			file = new File(directoryPath, filename);
			outputStream = new FileOutputStream(file);
			bitmap.compress(format, 90, outputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
		}
		// The File is returned whenever a directory was found, even if opening the stream failed
		// and nothing was written.
		return file;
	}

}
