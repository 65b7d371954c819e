package cn.norvevik.image;

import android.graphics.Bitmap;

/**
 * A plain-Java blur: three box-blur passes each way, close to a Gaussian.
 */
public class BitmapBlurUtil {
	private static final int RADIUS = 8;

	/** Returns a new blurred bitmap of the same size; the source is left as it is. */
	public static Bitmap blur(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, h, w, w, 1);
			boxBlur(pixels, w, h, 1, w);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel with RADIUS neighbours on both sides along lines of len pixels; edges
	 * repeat the end pixel. Line i starts at i * lineStep, pixels follow each other by step.
	 */
	private static void boxBlur(int[] pixels, int lines, int len, int lineStep, int step) {
		int[] line = new int[len];
		int d = 2 * RADIUS + 1;
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pixels[start + i * step];
			}
			for (int shift = 0; shift < 32; shift += 8) {
				int sum = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					sum += line[Math.min(Math.max(k, 0), len - 1)] >>> shift & 0xff;
				}
				for (int i = 0; i < len; i++) {
					int p = start + i * step;
					pixels[p] = pixels[p] & ~(0xff << shift) | (sum / d) << shift;
					sum += (line[Math.min(i + RADIUS + 1, len - 1)] >>> shift & 0xff)
							- (line[Math.max(i - RADIUS, 0)] >>> shift & 0xff);
				}
			}
		}
	}
}
