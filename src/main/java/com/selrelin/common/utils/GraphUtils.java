package com.selrelin.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap, rect and colour helpers.
 */
public class GraphUtils {
	private static final String TAG = GraphUtils.class.getSimpleName();

	private GraphUtils() {
	}

	/**
	 * Size of an image file, -1 or 0 when it cannot be read.
	 */
	public static class ImageBound {
		private final int mWidth;
		private final int mHeight;

		ImageBound(int width, int height) {
			mWidth = width;
			mHeight = height;
		}

		public int getWidth() {
			return mWidth;
		}

		public int getHeight() {
			return mHeight;
		}
	}

	public static ImageBound imageBounds(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		return new ImageBound(opt.outWidth, opt.outHeight);
	}

	/**
	 * Decodes with the largest power-of-two subsampling that keeps the image at least reqWidth x
	 * reqHeight (no subsampling when either is not positive). Null when the file cannot be
	 * decoded.
	 */
	public static Bitmap decodeLargeImage(String path, int reqWidth, int reqHeight) {
		ImageBound bound = imageBounds(path);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (bound.getWidth() / (sample * 2) >= reqWidth && bound.getHeight() / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}

	public static BitmapFactory.Options createDefaultBitmapFactoryOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return opt;
	}

	/**
	 * The bitmap scaled by scale. The source is not recycled.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scale) {
		return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
	}

	/**
	 * Scales src to cover width x height and crops the centre. The source is not recycled.
	 */
	public static Bitmap scaleFitCropBitmap(Bitmap src, int width, int height) {
		float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
		Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(dest).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		return dest;
	}

	/**
	 * Writes PNG for a ".png" path, JPEG otherwise. Errors are logged.
	 */
	public static void saveImage(Bitmap bitmap, String path, int quality) {
		try {
			writeImage(bitmap, path, quality);
		} catch (IOException e) {
			LogUtils.e(TAG, "", e);
		}
	}

	private static void writeImage(Bitmap bitmap, String path, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes src to dest scaled to fit inside width x height, keeping its aspect ratio.
	 */
	public static void resizeFile(String src, String dest, int width, int height) {
		Bitmap img = decodeLargeImage(src, width, height);
		if (img == null) {
			LogUtils.e(TAG, "Cannot decode " + src);
			return;
		}
		Bitmap scaled = scaleBitmap(img, Math.min((float) width / img.getWidth(), (float) height / img.getHeight()));
		saveImage(scaled, dest, 100);
		scaled.recycle();
		img.recycle();
	}

	/**
	 * Writes src to dest scaled and centre-cropped to exactly width x height; src may be dest.
	 */
	public static void scaleCropImageToFile(String src, int width, int height, String dest) throws IOException {
		Bitmap img = decodeLargeImage(src, width, height);
		if (img == null) {
			throw new IOException("Cannot decode " + src);
		}
		Bitmap crop = scaleFitCropBitmap(img, width, height);
		img.recycle();
		writeImage(crop, dest, 100);
		crop.recycle();
	}

	/**
	 * Grows rect in place by d on each side.
	 */
	public static void expandRect(Rect rect, int d) {
		rect.inset(-d, -d);
	}

	public static void expandRect(RectF rect, float d) {
		rect.inset(-d, -d);
	}

	public static void expandRect(RectF rect, float dx, float dy) {
		rect.inset(-dx, -dy);
	}

	/**
	 * Whether (x, y) lies within radius r of (cx, cy).
	 */
	public static boolean inMoveRange(float cx, float cy, float r, float x, float y) {
		return Math.hypot(x - cx, y - cy) <= r;
	}

	/**
	 * Hex colour without '#': up to 6 digits is opaque RGB, 7 or 8 digits ARGB. Null or
	 * unparsable text gives white.
	 */
	public static int parseColor(String hex) {
		try {
			int color = (int) Long.parseLong(hex, 16);
			return hex.length() > 6 ? color : color | 0xFF000000;
		} catch (NumberFormatException e) {
			return Color.WHITE;
		}
	}

	/**
	 * The 8-digit ARGB hex text of color, read back by parseColor.
	 */
	public static String toColor(int color) {
		return String.format("%08X", color);
	}
}
