package com.quarelia.dm._legacy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Blocks dragged within the program: from the item tree onto a flow panel, or between panels.
 * The data of its flavour is the transferable itself.
 */
public class NodeTransferable implements Transferable {

	public static final DataFlavor FLAVOR = new DataFlavor(NodeTransferable.class, null);

	/** The dragged blocks. */
	public final BlockBase[] blocks;

	/** Whether the blocks were taken out of the folders that held them. */
	private final boolean flatten;

	public NodeTransferable(BlockBase[] blocks) {
		this(blocks, false);
	}

	/** One dragged block. */
	public NodeTransferable(BlockBase block) {
		this(new BlockBase[] { block });
	}

	public NodeTransferable(BlockBase[] blocks, boolean flatten) {
		this.blocks = blocks;
		this.flatten = flatten;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return this;
	}

	/**
	 * The cursor image of the drag: one card per dragged block (at most three, stacked),
	 * in the colours of the component that the drag starts from.
	 */
	public Image createDragImage(JComponent component) {
		final Dimension size = Toolkit.getDefaultToolkit().getBestCursorSize(32, 32);
		final int width = Math.max(size.width, 16);
		final int height = Math.max(size.height, 16);
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			final Color fill = component.getBackground() == null ? Color.WHITE : component.getBackground();
			final Color line = component.getForeground() == null ? Color.BLACK : component.getForeground();
			final int cards = Math.max(1, Math.min(3, blocks == null ? 1 : blocks.length));
			final int cardWidth = width / 2;
			final int cardHeight = height / 3;
			for (int i = cards - 1; i >= 0; i--) {
				final int x = width / 4 + i * 3;
				final int y = height / 4 + i * 3;
				g.setColor(fill);
				g.fillRoundRect(x, y, cardWidth, cardHeight, 4, 4);
				g.setColor(line);
				g.drawRoundRect(x, y, cardWidth, cardHeight, 4, 4);
			}
		} finally {
			g.dispose();
		}
		return image;
	}
}
