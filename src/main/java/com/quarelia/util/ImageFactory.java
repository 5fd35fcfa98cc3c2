package com.quarelia.util;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A quality of image scaling, and the scaling of images at a quality.
 * <p>
 * The level picks the way pixels are mixed: 0 nearest neighbour, 1 bilinear, 2 bicubic, 3 area averaging.
 * A progressive quality shrinks by halves until the last step is less than half, which keeps the
 * bilinear and bicubic ways from skipping pixels.
 * </p>
 */
public class ImageFactory {

	/** Bilinear, progressive: the quality that images are scaled at unless another is set. */
	public static final ImageFactory DEFAULT = new ImageFactory(1, true);

	public static final ImageFactory defaultQuality = DEFAULT;

	public static final ImageFactory DEFAULT_SCALING = DEFAULT;

	/** Bicubic, progressive. */
	public static final ImageFactory QUALITY_HIGH = new ImageFactory(2, true);

	public static final ImageFactory SMOOTH = QUALITY_HIGH;

	private static final String SCALED_ID = ImageFactory.class.getSimpleName();

	private final int level;

	private final boolean progressive;

	public ImageFactory(int level, boolean progressive) {
		this.level = level;
		this.progressive = progressive;
	}

	public int getLevel() {
		return level;
	}

	public boolean isProgressive() {
		return progressive;
	}

	/**
	 * Answers a copy of the image of the given size, made at the given quality; the image itself where it
	 * is of that size already.
	 * @param discardOriginal whether to release the image once a copy is made
	 */
	public static BufferedImage scale(BufferedImage image, int w, int h, GraphicsConfiguration gc, boolean discardOriginal, ImageFactory q) {
		if (image.getWidth() == w && image.getHeight() == h) {
			return image;
		}
		BufferedImage current = image;
		if (q.progressive && q.level != 3) {
			while (current.getWidth() / 2 >= w && current.getHeight() / 2 >= h
					&& (current.getWidth() / 2 > w || current.getHeight() / 2 > h)) {
				final BufferedImage half = draw(current, current.getWidth() / 2, current.getHeight() / 2, gc, q.level);
				if (current != image || discardOriginal) {
					ImageScaler.releaseImage(SCALED_ID, current);
				}
				current = half;
			}
		}
		final BufferedImage out = draw(current, w, h, gc, q.level);
		if (current != image || discardOriginal) {
			ImageScaler.releaseImage(SCALED_ID, current);
		}
		return out;
	}

	public static BufferedImage scale(BufferedImage image, int w, int h, GraphicsConfiguration gc, ImageFactory q) {
		return scale(image, w, h, gc, false, q);
	}

	public static BufferedImage createScaledImage(BufferedImage image, int w, int h, GraphicsConfiguration gc, ImageFactory q) {
		return scale(image, w, h, gc, false, q);
	}

	public static BufferedImage scaleToSize(BufferedImage image, int w, int h, GraphicsConfiguration gc, ImageFactory q) {
		return scale(image, w, h, gc, false, q);
	}

	/**
	 * Same as {@link #scale(BufferedImage, int, int, GraphicsConfiguration, boolean, ImageFactory)} in one
	 * step, whatever the quality says about steps.
	 */
	public static BufferedImage scaleFast(BufferedImage image, int w, int h, GraphicsConfiguration gc, boolean discardOriginal, ImageFactory q) {
		if (image.getWidth() == w && image.getHeight() == h) {
			return image;
		}
		final BufferedImage out = draw(image, w, h, gc, q.level);
		if (discardOriginal) {
			ImageScaler.releaseImage(SCALED_ID, image);
		}
		return out;
	}

	private static BufferedImage draw(BufferedImage image, int w, int h, GraphicsConfiguration gc, int level) {
		final BufferedImage out = ImageScaler.createManagedImage(SCALED_ID, w, h, gc, image.getTransparency());
		final Graphics2D g = out.createGraphics();
		try {
			if (level == 3) {
				g.drawImage(image.getScaledInstance(w, h, Image.SCALE_AREA_AVERAGING), 0, 0, null);
			} else {
				final Object interpolation = level <= 0 ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
						: level == 1 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
						: RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, level <= 0
						? RenderingHints.VALUE_RENDER_SPEED : RenderingHints.VALUE_RENDER_QUALITY);
				g.drawImage(image, 0, 0, w, h, null);
			}
		} finally {
			g.dispose();
		}
		return out;
	}

}
