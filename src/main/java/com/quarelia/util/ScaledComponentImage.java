package com.quarelia.util;

import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Wraps a simple image and derives a colour-transformed copy of it according to the scale.
 * Not threadsafe.
 */
public class ScaledComponentImage extends ComponentImage {

	/** The source image. */
	private final CachedImage source;

	// Derived state
	private BufferedImage cachedImage;

	public ScaledComponentImage(JComponent component, CachedImage source) {
		super(component);
		this.source = source;
	}

	@Override
	public String getText() { return null; }

	@Override
	public BufferedImage getImage(boolean showBusy) {
		return this.cachedImage==null? this.source.image : this.cachedImage;
	}

	@Override
	public void refresh() {
		this.cachedImage = null;
		if (scale==1) return;
		try {
			final ColorTransform st = ColorTransform.create(scale);
			this.cachedImage = ImageUtilities.filterImage(this.source.image, new DelegatingColorFilter(st), null);
		} catch (Exception ignore) { ErrorReporter2.report(ignore); }
	}
}
