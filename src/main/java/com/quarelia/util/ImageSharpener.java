/*
 * Sharpens a BufferedImage in place during construction with a cross-shaped 3x3 kernel. The centre
 * pixel weighs 1+4s and each of its four edge neighbours weighs -s, and border pixels stand in for
 * neighbours outside the image. Columns are filtered left to right into two row-indexed buffers.
 * Row i of column j-1 is written back only after filtering row i of column j has read it, so every
 * read sees original pixels. Images under 2 pixels in either dimension are left unchanged.
 */
package com.quarelia.util;

import java.awt.image.BufferedImage;

public class ImageSharpener
{
	private final float centerWeight;
	private final float neighborWeight;
	private final int width;
	private final int height;
	private final float[] sums = new float[3];
	private final BufferedImage image;

	public ImageSharpener(BufferedImage image, float sharpness)
	{
		this.image = image;
		// The weights sum to 1, so flat regions keep their colour; e.g. sharpness 0.5 gives 3 and
		// -0.5, and a channel of 100 with four neighbours of 80 becomes 300-160 = 140.
		this.centerWeight = 1 + 4 * sharpness;
		this.neighborWeight = -1 * sharpness;
		this.width = image.getWidth();
		this.height = image.getHeight();
		if (width < 2 || height < 2) {
			return;
		}
		sharpen();
	}

	private void sharpen()
	{
		int[] outBuffer = new int[height];
		int[] buffer = new int[height];
		filterPixel(buffer, 0, 0, 1, 0, 0, 1);
		final int imageHeight = this.height;
		for (int i = 1; i < imageHeight - 1; i++) {
			filterPixel(buffer, 0, 0, 1, i - 1, i, i + 1);
		}
		filterPixel(buffer, 0, 0, 1, imageHeight - 2, imageHeight - 1, imageHeight - 1);
		Throttle throttle = new Throttle();
		final int imageWidth = this.width;
		for (int j = 1; j < imageWidth - 1; j++) {
			// Swapping moves the previous column's results into outBuffer before buffer is
			// refilled with column j.
			int[] tempBuffer = buffer;
			buffer = outBuffer;
			outBuffer = tempBuffer;
			filterPixel(buffer, j - 1, j, j + 1, 0, 0, 1);
			image.setRGB(j - 1, 0, outBuffer[0]);
			for (int i = 1; i < imageHeight - 1; i++) {
				filterPixel(buffer, j - 1, j, j + 1, i - 1, i, i + 1);
				image.setRGB(j - 1, i, outBuffer[i]);
				throttle.tick();
			}
			filterPixel(buffer, j - 1, j, j + 1, imageHeight - 2, imageHeight - 1, imageHeight - 1);
			throttle.tick();
			image.setRGB(j - 1, imageHeight - 1, outBuffer[imageHeight - 1]);
		}
		int[] tempBuffer = buffer;
		buffer = outBuffer;
		outBuffer = tempBuffer;

		filterPixel(buffer, imageWidth - 2, imageWidth - 1, imageWidth - 1, 0, 0, 1);
		image.setRGB(imageWidth - 2, 0, outBuffer[0]);
		final int h = this.height;
		for (int i = 1; i < h - 1; i++) {
			filterPixel(buffer, imageWidth - 2, imageWidth - 1, imageWidth - 1, i - 1, i, i + 1);
			image.setRGB(imageWidth - 2, i, outBuffer[i]);
		}
		filterPixel(buffer, imageWidth - 2, imageWidth - 1, imageWidth - 1, imageHeight - 2, imageHeight - 1, imageHeight - 1);
		image.setRGB(imageWidth - 2, imageHeight - 1, outBuffer[imageHeight - 1]);
		// The last column's results stay in buffer and are written last, since no later column
		// reads them.
		for (int i = 0; i < imageHeight; i++) {
			image.setRGB(imageWidth - 1, i, buffer[i]);
		}
	}

	private void filterPixel(int[] outBuffer, int lead, int middle, int trail, int upper, int current, int lower)
	{
		sums[0] = 0;
		sums[1] = 0;
		sums[2] = 0;
		accumulate(middle, upper, neighborWeight);
		accumulate(middle, lower, neighborWeight);
		accumulate(lead, current, neighborWeight);
		accumulate(trail, current, neighborWeight);
		accumulate(middle, current, centerWeight);
		// The cast truncates toward zero before the value is clamped to 0-255.
		int red = (int)sums[0];
		if (red < 0) {
			red = 0;
		} else if (red > 255) {
			red = 255;
		}

		int green = (int)sums[1];
		if (green < 0) {
			green = 0;
		} else if (green > 255) {
			green = 255;
		}
		int blue = (int)sums[2];
		if (blue < 0) {
			blue = 0;
		} else if (blue > 255) {
			blue = 255;
		}
		// -16777216 is 0xFF000000 as an int, so the result is fully opaque and the source alpha is
		// dropped; e.g. 255,0,0 packs to 0xFFFF0000.
		outBuffer[current] = (red << 16) + (green << 8) + blue - 16777216;
	}

	private void accumulate(int col, int row, float multiplier)
	{
		int color = image.getRGB(col, row);
		sums[0] = sums[0] + (float)((color & 0xff0000) >> 16) * multiplier;
		sums[1] = sums[1] + (float)((color & 0xff00) >> 8) * multiplier;
		sums[2] = sums[2] + (float)(color & 0xff) * multiplier;
	}
}
