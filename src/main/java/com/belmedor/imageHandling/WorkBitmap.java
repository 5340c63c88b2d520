package com.belmedor.imageHandling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes an image file at a reduced size, for thumbnails.
 */
public class WorkBitmap {

	private File file;

	public WorkBitmap(File file) {
		this.file = file;
	}

	/**
	 * Reads the image bounds first, then decodes with the largest power-of-two sample size that
	 * keeps both sides at or above the asked size; null when the file is no image.
	 */
	public Bitmap decodeSampledBitmapFromFile(int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
