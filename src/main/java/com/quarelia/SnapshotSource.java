package com.quarelia;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import com.quarelia.util.ConcurrentUseException;

/**
 * Takes snapshots of what the program shows, for the image choosers' menus (CopyablePopupMenu). Where there is no
 * screen (a headless run) there is no {@link #instance}, and the menus offer no snapshot.
 */
public class SnapshotSource {

	/** The source of snapshots, or null where nothing is shown on a screen. */
	public static final SnapshotSource instance = GraphicsEnvironment.isHeadless() ? null : new SnapshotSource();

	private static final String TYPE = "png";

	private final AtomicBoolean busy = new AtomicBoolean();

	/**
	 * Takes the area (null: all) of the window that shows the component, made smaller where it is larger than the
	 * given size, as a PNG image; null where the window has no size yet. Throws ConcurrentUseException while another
	 * snapshot is being taken.
	 */
	public Snapshot capture(Component owner, Rectangle area, int maxWidth, int maxHeight) throws IOException {
		if (!busy.compareAndSet(false, true)) {
			throw new ConcurrentUseException();
		}
		try {
			Component window = SwingUtilities.getRoot(owner);
			if (window == null) {
				window = owner;
			}
			final Rectangle bounds = area != null ? area : new Rectangle(0, 0, window.getWidth(), window.getHeight());
			if (bounds.width < 1 || bounds.height < 1) {
				return null;
			}
			final double scale = Math.min(1.0, Math.min((double) maxWidth / bounds.width, (double) maxHeight / bounds.height));
			final int width = Math.max(1, (int) Math.round(bounds.width * scale));
			final int height = Math.max(1, (int) Math.round(bounds.height * scale));
			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = image.createGraphics();
			try {
				g.scale(scale, scale);
				g.translate(-bounds.x, -bounds.y);
				window.paint(g);
			} finally {
				g.dispose();
			}
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, TYPE, out);
			return new Snapshot(out.toByteArray(), TYPE);
		} finally {
			busy.set(false);
		}
	}
}
