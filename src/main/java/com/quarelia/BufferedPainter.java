/*
 * Paints a subclass's content either straight to the target graphics or through an offscreen image
 * clipped to a rectangle. paint and paintWithImage clip the rectangle, render the image, draw it
 * at the clipped origin and release it. renderToImage stores the graphics, clip and quality in
 * fields that renderOffscreen and createBuffer read, and clears them in a finally block, so these
 * fields hold values only during a render call and one instance cannot render two images at once.
 */
package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import com.quarelia.util.ImageUtilities;

public abstract class BufferedPainter {

	private Graphics2D graphics;
	private Rectangle clip;
	private int quality;

	private static final String[] keys;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\r';
		int offset = -1;
		// decodes the string table
		if (encoded.length() > 0) for (;;) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 66;
					break;
				}
				chars[j] = (char) (chars[j] ^ (61 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		keys = decoded;
	}

	protected abstract void paintContent(Graphics2D g);

	protected BufferedImage postProcess(BufferedImage rendered) {
		return rendered;
	}

	public void paint(Graphics2D g, Rectangle r) {
		// Uses quality 3 when the caller gives none.
		paintWithImage(g, r, 3);
	}

	/** Paints through an image rendered at the given quality (see {@link #paintWithImage}). */
	public void paint(Graphics2D g, Rectangle r, int quality) {
		paintWithImage(g, r, quality);
	}

	public void paintWithImage(Graphics2D g, Rectangle r, int quality) {
		// When GraphicsUtil reports active, the content is painted directly and no image is made.
		if (GraphicsUtil.isActive()) {
			paintContent(g);
			return;
		}
		// This clip is repeated inside renderImage, and intersecting with the same clip bounds
		// again leaves the rectangle as it is.
		Rectangle drawBounds = clipRegion(g, r);
		if (drawBounds == null) {
			return;
		}
		BufferedImage rendered = renderImage(g, drawBounds, quality);
		if (rendered == null) {
			return;
		}
		g.drawImage(rendered, drawBounds.x, drawBounds.y, null);
		ImageUtilities.releaseImage(keys[0], rendered);
	}

	public BufferedImage renderImage(Graphics2D g, Rectangle r, int quality) {
		Rectangle drawBounds = clipRegion(g, r);
		if (drawBounds == null) {
			return null;
		}
		return renderToImage(g, drawBounds, quality);
	}

	public BufferedImage renderToImage(Graphics2D g, Rectangle r, int quality) {
		// Each field is set here and read by renderOffscreen and createBuffer.
		graphics = g;
		clip = r;
		this.quality = quality;
		try {
			return renderOffscreen();
		} finally {
			graphics = null;
			clip = null;
			// The quality is set to -1 so a stale value is never left behind.
			this.quality = -1;
		}
	}

	/**
	 * Narrows the requested rectangle to the graphics clip, e.g. r (10,10,100,50) with clip
	 * (0,0,60,40) gives (10,10,50,30); an empty result returns null so nothing is painted.
	 */
	private Rectangle clipRegion(Graphics2D g, Rectangle r) {
		final int[] env = ComponentUtil.getOffsets();
		Rectangle gBounds = g.getClipBounds();
		intersect: {
			if (r == null) {
				r = gBounds;
				if (env != null) {
					// With no requested rectangle and non-null offsets, the graphics clip is used
					// as it is.
					break intersect;
				}
			}
			if (gBounds != null) {
				r = r.intersection(gBounds);
			}
		}
		if (r.width > 0 && r.height > 0) {
			return r;
		}
		return null;
	}

	private BufferedImage renderOffscreen() {
		if (clip == null) {
			return null;
		}
		if (clip.width > 0 && clip.height > 0) {
			BufferedImage image = createBuffer();
			Graphics2D g = image.createGraphics();
			g.clipRect(0, 0, clip.width, clip.height);
			// Shifts drawing so the clip's top-left lands at image pixel (0,0), e.g. a point
			// painted at (10,10) with clip at (10,10) maps to (0,0).
			g.translate(-clip.x, -clip.y);
			paintContent(g);
			g.dispose();
			BufferedImage processed = postProcess(image);
			// When postProcess returns a different image, the unprocessed buffer is released and
			// only the result is returned.
			if (processed != image) {
				ImageUtilities.releaseImage(keys[1], image);
				image = processed;
			}
			return image;
		}
		return null;
	}

	protected BufferedImage createBuffer() {
		return ImageUtilities.createManagedImage(keys[1], clip.width, clip.height, graphics.getDeviceConfiguration(), quality);
	}

}
