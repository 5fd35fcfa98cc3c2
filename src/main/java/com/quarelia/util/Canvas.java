package com.quarelia.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * One offscreen image of a {@link ResizableCanvas}: the pixels of the part of its component given by
 * the bounds, in component coordinates, and the task node under which the image's render jobs run.
 */
public class Canvas {

	public final ResizableCanvas canvas;

	public final Rectangle bounds;

	/**
	 * The node holding the render tasks of this image.
	 */
	protected final CompositeTask registry;

	private final BufferedImage image;

	private volatile boolean disposed;

	public Canvas(final ResizableCanvas canvas, final Rectangle bounds, final Canvas from, final boolean auto) {
		this.canvas = canvas;
		this.bounds = new Rectangle(bounds);
		this.registry = new CompositeTask(getClass().getSimpleName(), canvas.context);
		this.image = new BufferedImage(Math.max(1, bounds.width), Math.max(1, bounds.height), BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Creates an image of the same kind over other bounds.
	 */
	protected Canvas createChild(final Rectangle bounds, final boolean auto) {
		return new Canvas(canvas, bounds, this, auto);
	}

	/**
	 * Takes over the state of the image that this one replaces; does nothing by default.
	 */
	protected void initFrom(final Canvas from, final Rectangle bounds) {
	}

	/**
	 * Answers an image over the new bounds that keeps the pixels this one shares with it, or null
	 * where the old pixels can't be kept.
	 */
	public Canvas adapt(final Rectangle bounds, final boolean exact) {
		if (!exact || disposed) {
			return null;
		}
		final Canvas result = createChild(bounds, true);
		final Graphics2D g = result.getGraphics();
		try {
			g.drawImage(image, this.bounds.x, this.bounds.y, null);
		} finally {
			g.dispose();
		}
		result.initFrom(this, result.bounds);
		return result;
	}

	public CompositeTask getTask() {
		return registry;
	}

	public boolean fits(final Rectangle r) {
		return !disposed && bounds.intersects(r);
	}

	public Rectangle clip(final Rectangle r) {
		return r.intersection(bounds);
	}

	/**
	 * Answers whether the region is still to be drawn: the image is in use and shows part of it.
	 */
	public boolean matchesRegion(final Rectangle r) {
		return fits(r);
	}

	/**
	 * Answers a graphics that draws onto the image in component coordinates, or null once the image
	 * is disposed.
	 */
	public Graphics2D getGraphics() {
		if (disposed) {
			return null;
		}
		final Graphics2D g = image.createGraphics();
		g.translate(-bounds.x, -bounds.y);
		return g;
	}

	public Graphics2D createGraphics() {
		return getGraphics();
	}

	public void repaint(final int x, final int y, final int width, final int height) {
		if (!disposed && canvas.component != null) {
			canvas.component.repaint(x, y, width, height);
		}
	}

	/**
	 * Answers the pixels of the region, in component coordinates, backed by the image itself; null where
	 * the image is disposed or doesn't cover the region.
	 */
	public BufferedImage captureRegion(final int x, final int y, final int width, final int height) {
		final Rectangle r = new Rectangle(x, y, width, height).intersection(bounds);
		if (disposed || r.isEmpty()) {
			return null;
		}
		return image.getSubimage(r.x - bounds.x, r.y - bounds.y, r.width, r.height);
	}

	/**
	 * Shows the region once the pixels taken by {@link #captureRegion} are changed.
	 */
	public void releaseRegion(final int x, final int y, final int width, final int height) {
		repaint(x, y, width, height);
	}

	public void performAction() {
		repaint(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void paint(final Graphics g) {
		g.drawImage(image, bounds.x, bounds.y, null);
	}

	/**
	 * Drops the image and the render tasks that are left for it.
	 */
	public void dispose() {
		disposed = true;
		registry.schedule();
		image.flush();
	}
}
