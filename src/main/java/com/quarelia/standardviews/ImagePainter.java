package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * The painter of an image view ({@link ImageReader2}) on a chart host: the whole image where the host's plot places
 * it, or, once {@link #setSourceBounds} is given, one part of the image into one area of the host (the part of the
 * image that falls in a map tile, see ClippedTileLayer).
 */
class ImagePainter implements ViewPainter {

	private final ChartHost host;

	private final BufferedImage image;

	private final Color borderColor;

	/** The part of the image to paint, in the view's units (the image's pixels, counted up from its bottom edge). */
	private Rectangle2D.Float sourceBounds;

	/** Where that part goes, in the host's pixels. */
	private Rectangle2D.Float targetBounds;

	private boolean showBorder = true;

	ImagePainter(final ChartHost host, final BufferedImage image, final Color borderColor) {
		this.host = host;
		this.image = image;
		this.borderColor = borderColor;
	}

	/** Paints only {@code source} of the image (in the view's units), into {@code target} (in the host's pixels). */
	void setSourceBounds(final Rectangle2D.Float source, final Rectangle2D.Float target) {
		this.sourceBounds = source;
		this.targetBounds = target;
	}

	/** Whether a border is drawn around the painted image. */
	void setShowBorder(final boolean showBorder) {
		this.showBorder = showBorder;
	}

	void paint(final Graphics2D g) {
		if (image == null) {
			return;
		}
		final Rectangle2D.Float source = sourceBounds != null ? sourceBounds
				: new Rectangle2D.Float(0, 0, image.getWidth(), image.getHeight());
		final Rectangle2D.Float target = targetBounds != null ? targetBounds
				: host.transform(source, new Rectangle2D.Float());

		// The image's rows run down from its top edge; the view's units run up from its bottom edge.
		final int sx1 = Math.round(source.x);
		final int sx2 = Math.round(source.x + source.width);
		final int sy1 = Math.round(image.getHeight() - (source.y + source.height));
		final int sy2 = Math.round(image.getHeight() - source.y);
		final int dx1 = Math.round(target.x);
		final int dy1 = Math.round(target.y);
		final int dx2 = Math.round(target.x + target.width);
		final int dy2 = Math.round(target.y + target.height);
		if (dx2 <= dx1 || dy2 <= dy1 || sx2 <= sx1 || sy2 <= sy1) {
			return;
		}
		g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
		if (showBorder && borderColor != null) {
			g.setColor(borderColor);
			g.drawRect(dx1, dy1, dx2 - dx1 - 1, dy2 - dy1 - 1);
		}
	}
}
