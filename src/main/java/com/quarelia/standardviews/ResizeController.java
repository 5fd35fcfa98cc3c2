package com.quarelia.standardviews;

import com.quarelia.AbstractBrowser;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * The re-sizing overlay of a {@link ProjectDocument}: it shows the last snapshot of the browser's page over the
 * document, fitted inside the margins as the size mode asks. A snapshot asked for while the page still loads
 * waits (see {@link #isPending()}); the document takes it again when the browser's state changes.
 */
public class ResizeController extends JComponent {

	final ProjectDocument owner;

	private ResizeMode resizeMode = ResizeMode.BOTH;

	private int marginLeft;

	private int marginTop;

	private int marginRight;

	private int marginBottom;

	private Image snapshot;

	private boolean pending;

	public ResizeController(final ProjectDocument owner) {
		this.owner = owner;
		setOpaque(false);
	}

	public void setResizeMode(final ResizeMode resizeMode) {
		this.resizeMode = resizeMode;
		repaint();
	}

	public void setMargins(final int left, final int top, final int right, final int bottom) {
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
		repaint();
	}

	/** True while a snapshot waits for the page to finish loading. */
	public boolean isPending() {
		return this.pending;
	}

	/** The page's last snapshot, or null when none has been taken. */
	public Image getSnapshot() {
		return this.snapshot;
	}

	/**
	 * Takes a snapshot of the browser's page. While the page still loads, the snapshot waits; a repeated call (the
	 * document's retry once the browser's state changed) takes the page as it is then. A disposable call drops the
	 * previous snapshot first, so that no stale page shows meanwhile.
	 */
	public void snapshot(final AbstractBrowser core, final boolean disposable, final boolean repeat) {
		if (disposable && this.snapshot != null) {
			this.snapshot.flush();
			this.snapshot = null;
		}
		if (core == null) {
			this.pending = false;
		}
		else if (core.isPending() && !repeat) {
			this.pending = true;
		}
		else {
			this.snapshot = core.getSnapshot();
			this.pending = false;
		}
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final Image image = this.snapshot;
		if (image == null) {
			return;
		}
		final int width = getWidth() - this.marginLeft - this.marginRight;
		final int height = getHeight() - this.marginTop - this.marginBottom;
		final int imageWidth = image.getWidth(null);
		final int imageHeight = image.getHeight(null);
		if (width <= 0 || height <= 0 || imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		if (this.resizeMode == ResizeMode.WIDTH) {
			final int scaledHeight = (int) Math.round((double) imageHeight * width / imageWidth);
			g.drawImage(image, this.marginLeft, this.marginTop, width, scaledHeight, null);
		}
		else {
			g.drawImage(image, this.marginLeft, this.marginTop, width, height, null);
		}
	}
}
