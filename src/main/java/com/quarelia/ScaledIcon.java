package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import com.quarelia.util.Transformable;
import com.quarelia.util.res.Resource;

/**
 * An icon drawn at a fixed size, that can be painted through a colour style (a {@link Transformable}
 * of the hue, saturation, brightness and alpha of each pixel).
 */
public class ScaledIcon implements Icon {

	/** Disabled look: grey and faded. */
	public static final Style primaryStyle = new Style(0f, 1f, 0.45f);
	/** Plain look: the image as it is. */
	public static final Style plainStyle = new Style(1f, 1f, 1f);
	/** Selected look: slightly darker. */
	public static final Style strongStyle = new Style(1f, 0.85f, 1f);
	/** Pressed look: darker. */
	public static final Style emphasisStyle = new Style(1f, 0.7f, 1f);
	/** Hover look: brighter as the scale goes from 0 to 1. */
	public static final Style defaultStyle = new Style(1f, 1.2f, 1f);
	/** Normal look of an enabled icon. */
	public static final Style accentStyle = new Style(1f, 1f, 1f);

	private final Image image;
	private final int width;
	private final int height;

	public ScaledIcon(Image image) {
		this(image, image == null ? new Dimension(0, 0) : new Dimension(image.getWidth(null), image.getHeight(null)));
	}

	public ScaledIcon(Image image, Dimension size) {
		this.image = image;
		this.width = size.width;
		this.height = size.height;
	}

	public ScaledIcon(Resource resource, Dimension size) {
		this(read(resource), size);
	}

	private static Image read(Resource resource) {
		if (resource == null)
			return null;
		try (InputStream in = resource.openStream()) {
			return ImageIO.read(in);
		} catch (IOException e) {
			return null;
		}
	}

	public Image getImage() {
		return image;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (image == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image, x, y, width, height, c);
		} finally {
			g2.dispose();
		}
	}

	/** Paints the icon with each pixel passed through the given style. */
	public void paintIcon2(Component c, Graphics g, int x, int y, Transformable style) {
		if (image == null || width <= 0 || height <= 0)
			return;
		if (style == null) {
			paintIcon(c, g, x, y);
			return;
		}
		BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D bg = buffer.createGraphics();
		bg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		bg.drawImage(image, 0, 0, width, height, c);
		bg.dispose();
		float[] hsba = new float[4];
		for (int py = 0; py < height; py++) {
			for (int px = 0; px < width; px++) {
				int argb = buffer.getRGB(px, py);
				int alpha = (argb >>> 24) & 0xFF;
				if (alpha == 0)
					continue;
				Color.RGBtoHSB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, hsba);
				hsba[3] = alpha / 255f;
				style.apply(hsba);
				int rgb = Color.HSBtoRGB(hsba[0], clamp(hsba[1]), clamp(hsba[2])) & 0xFFFFFF;
				int a = Math.round(clamp(hsba[3]) * 255f);
				buffer.setRGB(px, py, (a << 24) | rgb);
			}
		}
		g.drawImage(buffer, x, y, c);
	}

	private static float clamp(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}

	/**
	 * Scales the saturation, brightness and alpha of a pixel.
	 */
	public static final class Style implements Transformable {
		private final float saturation;
		private final float brightness;
		private final float alpha;

		public Style(float saturation, float brightness, float alpha) {
			this.saturation = saturation;
			this.brightness = brightness;
			this.alpha = alpha;
		}

		/** Returns the style that lies the given fraction of the way from the plain look to this one. */
		public Style setScale(float scale) {
			return new Style(1f + (saturation - 1f) * scale, 1f + (brightness - 1f) * scale, 1f + (alpha - 1f) * scale);
		}

		@Override
		public void apply(float[] hsba) {
			hsba[1] *= saturation;
			hsba[2] *= brightness;
			hsba[3] *= alpha;
		}

		@Override
		public String describe() {
			return saturation + "/" + brightness + "/" + alpha;
		}

		@Override
		public String toString() {
			return describe();
		}
	}
}
