/*
 * Paints the subclass content through an offscreen buffer when g is not direct, caching is on and
 * no tab capture is running, and otherwise paints straight into g. repaint2 and bounds changes
 * invalidate the buffer so the next paint redraws it, and turning caching off frees it.
 */
package com.quarelia.standardviews.common;

import com.quarelia.GraphicsUtil;
import com.quarelia.OffscreenBuffer;
import com.quarelia.TabExporter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A view that can cache its contents in an offscreen image.
 */
public abstract class CachedRenderer extends StandardView2 {

	private final OffscreenBuffer buffer = new OffscreenBuffer();

	private boolean cacheEnabled = true;

	private Rectangle lastBounds = null;

	protected CachedRenderer(ChartHost host, String title) {
		super(host, title);
		com.quarelia.util.RenderCache.INSTANCE.register(this);
	}

	@Override
	public void repaint2() {
		clearCache();
		super.repaint2();
	}

	@Override
	public void onBoundsChanged(Rectangle2D.Float old, Rectangle2D.Float now) {
		clearCache();
	}

	public void clearCache() {
		buffer.invalidate();
	}

	private void releaseCache() {
		buffer.clear();
	}

	public void setCacheEnabled(boolean on) {
		this.cacheEnabled = on;
		if (!on)
			releaseCache();
	}

	@Override
	public final void paint(Graphics2D g) {
		int seed = getCounter();

		if (!GraphicsUtil.isDirect(g) && cacheEnabled && !TabExporter.isCapturing()) {

			if (cacheEnabled) {

				// The buffer is one pixel wider and taller than the parent, so a 200 by 100 parent
				// gives a 201 by 101 buffer.
				Rectangle bounds = new Rectangle(parent.getSize());
				bounds.width++;
				bounds.height++;

				if (lastBounds == null || !lastBounds.equals(bounds))
					buffer.invalidate();

				buffer.setup(bounds.width, bounds.height, parent.getGraphicsConfiguration(), 3);

				// With an interactive parent, an invalid buffer and a zero counter, nothing is
				// cached and the content is painted directly below.
				final boolean updateNow = (!parent.isInteractive() || buffer.isReady() || seed!=0);

				if (updateNow) {
					if (!buffer.isReady()) {
						Graphics2D gg = buffer.beginDraw();
						// The content is shifted one pixel into the buffer here and shifted back
						// when the buffer is drawn at x minus one and y minus one.
						gg.translate(-bounds.x + 1, -bounds.y + 1);
						gg.clip(bounds);
						paintContent(gg);
						buffer.endDraw(gg);
						lastBounds = bounds;
					}

					buffer.drawTo(g, bounds.x - 1, bounds.y - 1);
					return;
				}

			}

		}

		paintContent(g);
	}

	protected abstract void paintContent(Graphics2D g);

}
