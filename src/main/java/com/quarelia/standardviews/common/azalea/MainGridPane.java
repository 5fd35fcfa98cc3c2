package com.quarelia.standardviews.common.azalea;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The grid of the chart that a chart panel draws, as the pane's copy key works on it (ViewAction2): its tool puts
 * the pane, as it is drawn, on the system clipboard as an image.
 */
class MainGridPane {

	/** Copies the pane's picture to the clipboard. */
	final CopyTool tool;

	MainGridPane(final ChartPanel panel) {
		this.tool = new CopyTool(panel.host);
	}

	/** Paints a pane into an image and puts the image on the system clipboard. */
	static final class CopyTool implements Transferable {

		private final JComponent pane;

		private Image image;

		CopyTool(final JComponent pane) {
			this.pane = pane;
		}

		/** Paints the pane at its size and hands the picture to the clipboard; a pane of no size copies nothing. */
		void execute() {
			final int width = pane.getWidth();
			final int height = pane.getHeight();
			if (width <= 0 || height <= 0) {
				return;
			}
			final BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g = picture.createGraphics();
			try {
				pane.paint(g);
			} finally {
				g.dispose();
			}
			image = picture;
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this, null);
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.imageFlavor };
		}

		@Override
		public boolean isDataFlavorSupported(final DataFlavor flavor) {
			return DataFlavor.imageFlavor.equals(flavor);
		}

		@Override
		public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return image;
		}
	}
}
