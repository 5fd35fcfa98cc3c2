package com.quarelia.pub;

import com.quarelia.CellDecorator;
import com.quarelia.DataTable2;
import com.quarelia.ItemUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The image side of a {@link QueryController}: the sizes of the image items of a document, the writing of their
 * images for the rows of its data tree, and a dialog that shows them.
 */
public class LayoutHelper {

	/** The largest side that a written image may have. */
	static final int MAX_SIDE = 4096;

	final QueryController controller;

	public LayoutHelper(final QueryController controller) {
		this.controller = controller;
	}

	/**
	 * The largest size among the named items of the document's data tree that have a size of their own, or null when
	 * none of them has one.
	 */
	public static Dimension computeMaxSize(final EditorFactory editor, final List<String> names) {
		Dimension max = null;
		if (names == null) {
			return null;
		}
		for (final String name : names) {
			final CellDecorator item = ItemUtils.findItem(editor.getDataTree(), name);
			if (item == null || !item.isSized() || item.getSize() == null) {
				continue;
			}
			if (max == null) {
				max = new Dimension(item.getSize());
			} else {
				max.width = Math.max(max.width, item.getSize().width);
				max.height = Math.max(max.height, item.getSize().height);
			}
		}
		return max;
	}

	/** The given size, scaled down with its proportions kept until no side is larger than {@link #MAX_SIDE}. */
	public Dimension fitSize(final EditorFactory editor, final Dimension size) {
		final int side = Math.max(size.width, size.height);
		if (side <= MAX_SIDE) {
			return new Dimension(Math.max(1, size.width), Math.max(1, size.height));
		}
		final double scale = (double) MAX_SIDE / side;
		return new Dimension(Math.max(1, (int) Math.round(size.width * scale)), Math.max(1, (int) Math.round(size.height * scale)));
	}

	/**
	 * Writes the images of the named items for each row of the document's data tree into the destination folder, one
	 * PNG file a row and item; with a size each image is drawn at that size, otherwise at its own.
	 */
	public void writeImages(final EditorFactory editor, final Resource folder, final Dimension size, final List<String> names) {
		final DataTable2 tree = editor.getDataTree();
		if (names == null || tree == null) {
			return;
		}
		folder.mkdirs();
		try {
			for (final String name : names) {
				final CellDecorator item = ItemUtils.findItem(tree, name);
				if (item == null) {
					continue;
				}
				for (int row = 0; row < tree.getRowCount(); row++) {
					int count = 0;
					for (final Resource image : item.collectFor(tree, row, 1)) {
						final BufferedImage read = readImage(image);
						if (read == null) {
							continue;
						}
						final String fileName = name + "_" + (row + 1) + (count == 0 ? "" : "_" + count) + ".png";
						writeImage(size == null ? read : scale(read, size), folder.getChild(fileName));
						count++;
					}
				}
			}
		} catch (final IOException e) {
			throw new com.quarelia.util.WrappedException(e);
		}
	}

	/**
	 * Shows the images that the label item gives for the rows of the tree, each under its label, in a dialog over the
	 * owner titled by the title item; with a destination they are also written there as {@link #writeImages} does,
	 * and a footer dialog names the task under them.
	 */
	public static void showDialog(final DataTable2 tree, final CellDecorator labelFormatter, final CellDecorator titleFormatter,
			final TaskNode footerFormat, final Resource destResource, final Dimension imagePanelSize, final boolean isFooterDialog,
			final JFrame owner) {
		final JDialog dialog = new JDialog(owner, titleFormatter == null ? null : titleFormatter.getLabel(), true);
		final JPanel images = new JPanel(new GridLayout(0, 1));
		final List<BufferedImage> shown = new ArrayList<BufferedImage>();
		if (labelFormatter != null && tree != null) {
			for (int row = 0; row < tree.getRowCount(); row++) {
				for (final Resource image : labelFormatter.collectFor(tree, row, 1)) {
					BufferedImage read;
					try {
						read = readImage(image);
					} catch (final IOException e) {
						read = null;
					}
					if (read == null) {
						continue;
					}
					final Image view = imagePanelSize == null ? read : scale(read, imagePanelSize);
					images.add(new JLabel(image.getName(), new ImageIcon(view), JLabel.CENTER));
					shown.add(read);
				}
			}
		}
		if (destResource != null) {
			destResource.mkdirs();
			try {
				for (int i = 0; i < shown.size(); i++) {
					writeImage(shown.get(i), destResource.getChild((i + 1) + ".png"));
				}
			} catch (final IOException e) {
				throw new com.quarelia.util.WrappedException(e);
			}
		}
		dialog.getContentPane().add(new JScrollPane(images), BorderLayout.CENTER);
		if (isFooterDialog && footerFormat != null) {
			dialog.getContentPane().add(new JLabel(footerFormat.getMessage()), BorderLayout.SOUTH);
		}
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	static BufferedImage readImage(final Resource image) throws IOException {
		final InputStream in = image.openInputStream();
		try {
			return ImageIO.read(in);
		} finally {
			in.close();
		}
	}

	static void writeImage(final BufferedImage image, final Resource target) throws IOException {
		final OutputStream out = target.openOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} finally {
			out.close();
		}
	}

	static BufferedImage scale(final BufferedImage image, final Dimension size) {
		final BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = scaled.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, size.width, size.height, null);
		} finally {
			g.dispose();
		}
		return scaled;
	}
}
