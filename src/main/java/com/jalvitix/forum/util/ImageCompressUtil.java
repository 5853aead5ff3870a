package com.jalvitix.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.jalvitix.forum.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {
	
	/**
	 * 图片缩放最小边
	 */
	private static final int MIN_SIZE = 750;

	/**
	 * 压缩图片,原文件不变,生成临时图片
	 * 
	 * @param path
	 *            图片路径
	 * @param maxKB
	 *            超过该大小(KB)时压缩尺寸
	 * @param ImageCompress 图片质量压缩率
	 * @return 压缩后的临时图片路径,未压缩时为原路径
	 */
	public static String dealUplaodPath(String path, int maxKB, String ImageCompress) {
		String filepath = path;
		filepath = filepath.startsWith("file://") ? filepath.replace("file://", "") : filepath;
		if (!hasCompressImage(filepath)) {
			LogUtils.e("长图", "不需要压缩");
		} else {
		
			// A millisecond timestamp keeps successive outputs apart. The file is created empty
			// first so the length test below can tell whether anything was written.
			String tempPtah = AppConfig.TEMP +  System.currentTimeMillis() + ".jpg";
			File tempFile = new File(tempPtah);
			LogUtils.e("ImageCompressUtil", "tempFile===>" + tempFile.toString());
			File tempDir = new File(AppConfig.TEMP);
			LogUtils.e("ImageCompressUtil", "tempDir===>" + tempDir.toString());
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				compressAndRotateBitmapByExifAndSave(filepath, tempPtah, maxKB,ImageCompress);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return filepath;
			}
			// Zero length means compression returned early or failed before writing, so the source
			// path is kept.
			if (new File(tempPtah).length() > 0) {
				LogUtils.e("ImageCompressUtil", "tempPtah==>" + tempPtah);
				filepath = tempPtah;
			} else {
				LogUtils.e("ImageCompressUtil", "file==>" + filepath);
			}
			
		}
		return filepath;
	}

	

	/***
	 * 压缩处理并保存到路径
	 * 
	 * @param sourceFIle 源文件
	 * @param path 输出路径
	 * @param maxKB 超过该大小(KB)时压缩尺寸
	 * @param ImageCompress 压缩质量
	 */
	public static void compressAndRotateBitmapByExifAndSave(String sourceFIle, String path, int maxKB,String ImageCompress) {
		Bitmap bitmap = null;
		int imagescale = 60;
		try {
			// Quality comes as a fraction string, so "0.8" gives 80. A string that is not a number
			// leaves the default of 60.
			imagescale = (int) (Double.valueOf(ImageCompress) * 100);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		File targetFile = new File(sourceFIle);
		// The source must exist and be both readable and writable; otherwise nothing is written
		// and the caller's temp file stays empty.
		if (targetFile == null || !targetFile.exists() || !targetFile.canRead() || !targetFile.canWrite()) {
			return;
		}
		try {
			boolean iffix = true;
			FileOutputStream fos = null;
			Matrix matrix = new Matrix();
			ExifInterface exif = null;
			int orientation;
			exif = new ExifInterface(targetFile.getAbsolutePath());

			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are corrected. Normal, mirrored and transposed
			// orientations fall to default, and the bitmap is saved unrotated.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;
			default:
				iffix = false;
				break;
			}

			long length = targetFile.length();
			// The product is computed in int before widening, so maxKB 500 gives 512000 bytes.
			// Files at or above this size are downscaled; smaller ones are only re-encoded.
			long maxSize = maxKB * 1024;

			BitmapFactory.Options opts;
			if (length >= maxSize) {
				// 压缩尺寸
				opts = new BitmapFactory.Options(); // 讀取圖片大小
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(sourceFIle, opts);

				float currentHeight = opts.outHeight;
				float currentWidth = opts.outWidth;

				if (length >= maxSize) {
					// File size is treated as proportional to pixel area, so each side is divided
					// by the square root of the size ratio. For example, 2048000 bytes against
					// 512000 gives ratio 2, which turns 4000x3000 into a 2000x1500 target.
					double ratio = Math.sqrt((float) length / maxSize);
					opts.outHeight = (int) (currentHeight / ratio);
					opts.outWidth = (int) (currentWidth / ratio);

					// Example: 1200x900 at 1048576 bytes with a 512000 limit gives a ratio of
					// about 1.43 and a target of 838x628. The height is below 750 and is the
					// smaller side, so it becomes 750, the ratio becomes 900/750 = 1.2 and the
					// width becomes 1000.
					if (opts.outWidth < MIN_SIZE || opts.outHeight < MIN_SIZE) {// 尺寸过小时按最小边调整

						if (opts.outHeight < opts.outWidth) {// 高较小
							opts.outHeight = 750; // 圖片高
							ratio = (double) currentHeight / opts.outHeight;
							opts.outWidth = (int) (currentWidth / ratio);
						} else if (opts.outWidth < opts.outHeight) {// 宽较小
							opts.outWidth = 750;
							ratio = (double) currentWidth / opts.outWidth;
							opts.outHeight = (int) (currentHeight / ratio);
						} else {// 宽高相等
							opts.outWidth = 750;
							opts.outHeight = 750;
							ratio = (double) currentWidth / opts.outWidth;
						}

					}
					LogUtils.e("", "");
					// Only inSampleSize changes the decoded size; the outWidth/outHeight values
					// above serve only to derive ratio. Adding 0.6 before truncating rounds up any
					// fraction of 0.4 or more: ratio 1.2 gives 1 (no subsampling) and 2.5 gives 3.
					// BitmapFactory may round the value down to a power of two.
					opts.inSampleSize = (int) (0.6 + ratio); // 設定縮放比例
					opts.inJustDecodeBounds = false;
				} else {
					opts.inJustDecodeBounds = false;
				}
				// 缩放
				bitmap = BitmapFactory.decodeFile(sourceFIle, opts);

				if (iffix) {
					try {
						// If rotation throws, the unrotated decode is kept and still saved.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fos = new FileOutputStream(new File(path));
				bitmap.compress(Bitmap.CompressFormat.JPEG, imagescale, fos);
				// 压缩尺寸结束
				fos.close();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} else {
				// 压缩质量
				bitmap = BitmapFactory.decodeFile(sourceFIle);

				if (iffix) {
					try {
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				fos = new FileOutputStream(new File(path));
				bitmap.compress(Bitmap.CompressFormat.JPEG, imagescale, fos);
				fos.close();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

		} catch (IOException e) {
			// Every failure, errors included, is printed and swallowed, so the caller sees it only
			// as an empty output file.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 是否需要压缩(gif和长图不压缩)
	 * @param imgPath 图片路径
	 * @return 需要压缩时为true
	 */
	private static boolean hasCompressImage(String imgPath) {
		try {
			// The extension test is case-sensitive. Only a lowercase .gif path is exempt, and it
			// reaches the final false.
			if (!imgPath.endsWith(".gif")) {
				
				LogUtils.e("hasCompressImage", "file==>" + imgPath);
				BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
				mBitmapOptions.inJustDecodeBounds = true; // 读取图片长宽
				BitmapFactory.decodeFile(imgPath + "", mBitmapOptions);
				int bitmapWidth = mBitmapOptions.outWidth;
				int bitmapHeight = mBitmapOptions.outHeight;

				// This is integer division, so 1000x130 gives 7 and is still compressed, while
				// 1040x130 gives 8 and is skipped. A zero dimension throws ArithmeticException,
				// which the catch turns into true.
				if (bitmapWidth / bitmapHeight >= 8 || bitmapHeight / bitmapWidth >= 8) { // 长图
				
					return false;
				}
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}

		return false;
	}
}
