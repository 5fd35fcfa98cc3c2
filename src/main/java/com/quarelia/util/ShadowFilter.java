/*
 * Provides two image steps for shadows: maskAndShift writes a colourless alpha mask of one image
 * into another, and blur convolves a source into a destination with a square, normalized Gaussian
 * kernel from gaussianKernel.
 */
package com.quarelia.util;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

public class ShadowFilter {

	public static void blur(BufferedImage shadowSrc, BufferedImage shadowDest, int radius) {
		// The kernel side is 2*radius+1, so it is always odd, as gaussianKernel needs; sigma is
		// fixed at 5.0.
		float[] matrix = gaussianKernel(radius * 2 + 1, 100f / 20f);

		Kernel kernal = new Kernel(radius * 2 + 1, radius * 2 + 1, matrix);

		ConvolveOp cOp = new ConvolveOp(kernal);
		cOp.filter(shadowSrc, shadowDest);
	}

	public static void maskAndShift(BufferedImage shadowTemp, BufferedImage shadowSrc, int shift) {
		int[] offscreenPixels = ImageColors.getScratchPixels();
		{
			//	Mask the alpha channel and shift it
			for (int x = 0; x < shadowTemp.getWidth(); x++) {
				for (int y = 0; y < shadowTemp.getHeight(); y++) {
					// Only the alpha byte survives, shifted right and masked back to the alpha
					// byte, so the RGB bits are zero; with shift 1, alpha 0xFF becomes 0x7F.
					shadowSrc.setRGB(x, y, ((shadowTemp.getRGB(x, y) & 0xFF000000) >>> shift) & 0xFF000000);
					if (offscreenPixels == null) {
						break;
					}
				}
				if (offscreenPixels == null) {
					return;
				}
			}
		}
	}

	/**
	 * Builds a normalized Gaussian kernel of size x size.
	 */
	private static float[] gaussianKernel(int size, float sigma) {
		// With sigma 5, s is 50; for size 5 the corner (r = 8) gets exp(-8/50) before
		// normalization, and the centre gets 1.
		final double s = 2 * sigma * sigma;
		final float[] matrix = new float[size * size];
		final int midPoint = (size - 1) / 2; // size is odd
		final int edge = size - 1;
		final int[] scratch = ImageColors.getScratchPixels();
		float sum = 0f;

		{
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					computed:
					{
						// Only entries on or above the diagonal of the top-left quadrant call
						// Math.exp; every other entry copies an already computed one.
						if ((i <= midPoint) && (j <= midPoint)) {
							if (j >= i) {
								final int x = midPoint - j;
								final int y = midPoint - i;
								final int r = (x * x + y * y);
								final float weight = (float) Math.exp(-r / s);
								matrix[i * size + j] = weight;
								sum += weight;
								if (scratch != null) {
									break computed;
								}
							}
							// lower triangle of the first quadrant mirrors the upper one
							final float weight = matrix[j * size + i];
							matrix[i * size + j] = weight;
							sum += weight;
							if (scratch != null) {
								break computed;
							}
						}
						// other quadrants mirror the first one
						final int x = (i > midPoint ? edge - i : i);
						final int y = (j > midPoint ? edge - j : j);
						// The index x and y both lie in the top-left quadrant, whose values are
						// computed earlier in the loop order.
						final float weight = matrix[x * size + y];
						matrix[i * size + j] = weight;
						sum += weight;
					}
					if (scratch == null) {
						break;
					}
				}
				if (scratch == null) {
					break;
				}
			}
		}
		// Dividing by the sum makes the weights total 1, so blurring keeps overall brightness.
		for (int k = 0; k < matrix.length; k++) {
			matrix[k] /= sum;
			if (scratch == null) {
				break;
			}
		}

		return matrix;
	}
}
