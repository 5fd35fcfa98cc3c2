/*
 * Shows one image in a non-opaque Swing component, fitted into the component's area, drawn with
 * optional opacity and with optional scaling about the centre. A resource may also be attached,
 * and a single plain click then opens it in a message dialog. Images come in through setImage,
 * directly or via loadImage and createFromPath; setImage wraps the image in a CachedImage and sets
 * the preferred and minimum size from the image size and the maxWidth and maxHeight limits.
 * paintComponent draws the image, and setResource separately controls the cursor, the tooltip and
 * the click behaviour.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import com.quarelia.util.AppResources;
import com.quarelia.util.CachedImage;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ImageLogo extends JComponent implements MouseListener, MarathonPreserveName, Refreshable3 {
	/**
	 * Null until setImage succeeds; paintComponent draws nothing while it is null.
	 */
	private CachedImage image;
	/**
	 * When null, clicks are ignored and no cursor or tooltip is set.
	 */
	private Resource resource;
	/**
	 * Passed with the image size to ScaledImageView.fitSize in setImage; the no-argument
	 * constructor leaves both limits at Integer.MAX_VALUE.
	 */
	private final int maxWidth;
	/**
	 * Not final because refresh3 replaces it; the new value only affects preferred sizes computed
	 * by later setImage calls.
	 */
	private int maxHeight;
	/**
	 * Below 1, paintComponent draws through an SRC_OVER alpha composite with this value.
	 */
	private float opacity = 1;
	/**
	 * Any value other than 1 scales the drawing about the component centre and forces the
	 * interpolated draw.
	 */
	private float scale = 1;
	/**
	 * Filled once by the static block; entry 1 is the format for the resource tooltip and entry 0
	 * goes to each CachedImage.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table: length-prefixed chunks, each character XOR-masked by its position
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\t';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 26;
					break;
				case 5:
					key = 37;
					break;
				default:
					key = 91;
					break;
				}
				chars[j] = (char) (chars[j] ^ (41 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		STRINGS = decoded;
	}

	public ImageLogo() {
		this(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public ImageLogo(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		setOpaque(false);
		// The component listens to its own mouse events, which is how mouseClicked opens the
		// resource.
		ComponentUtils.addMouseListener(this, this);
	}

	/**
	 * An equal value returns early, so no repaint or ancestor invalidation happens.
	 */
	public void setOpacity(final float opacity) {
		if (opacity == this.opacity) {
			return;
		}
		this.opacity = opacity;

		repaint();
		DelayedRepaintPanel.invalidateAncestors(this);
	}

	public float getOpacity() {
		return opacity;
	}

	public void setScale(final float scale) {
		if (scale == this.scale) {
			return;
		}
		this.scale = scale;
		
		repaint();
		DelayedRepaintPanel.invalidateAncestors(this);
	}

	public float getScale() {
		return scale;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (resource == null) {
			return;
		}

		if (e.getClickCount() == 1 && e.isPopupTrigger()) {
			return;
		}
		
		if (resource == null) {
			return;
		}
		if (e.isPopupTrigger()) {
			return;
		}
		if (e.getClickCount() > 1) {
			return;
		}

		DialogHelper.showMessage(this, resource);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// nothing
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// nothing
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// nothing
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// nothing
	}

	protected int getMaxWidth() {
		return maxWidth;
	}

	protected int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * A null result from ResourceLoader2 clears the cursor and tooltip and disables clicks;
	 * otherwise a hand cursor is set and the tooltip is formatted from STRINGS[1] and the resource
	 * description.
	 */
	public void setResource(String path) {
		resource = ResourceLoader2.loadResource(path);
		setCursor(resource == null ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setToolTipText(resource == null ? null : Messages.format(STRINGS[1], new Object[] { resource.getDescription() }));
	}

	public void reload() {
		// Stores whatever release returns in place of the old image; setImage calls this before
		// storing a new one.
		if (image != null)
			image = image.release();
	}

	/**
	 * Returns null when AppResources has no image for the path, so callers must check the result.
	 */
	public static ImageLogo createFromPath(final String path) {
		BufferedImage bi = AppResources.getCachedImage(path);
		if (bi == null)
			return null;
		final ImageLogo logo = new ImageLogo();
		logo.setImage(bi);
		logo.setName(IconLoader.getBaseName(path));
		return logo;
	}

	/**
	 * Unlike createFromPath, a missing image keeps the current one, but the name is set from the
	 * path either way.
	 */
	public void loadImage(String path) {
		BufferedImage bi = AppResources.getCachedImage(path);
		if (bi != null) {
			setImage(bi);
		}
		setName(IconLoader.getBaseName(path));
	}

	/**
	 * Sets the image from a resource path, a BufferedImage or any other source
	 * the image converter accepts. Null leaves the current image in place.
	 */
	public void setImage(Object o) {
		// When this flag is set, even a BufferedImage is re-read through readImageWithConfig for
		// this component's graphics configuration.
		boolean convertAll = RuntimeFlags.primary();
		// Runs first and on every call, including when o is null or the conversion below fails.
		reload();

		if (o != null) {
			if (o instanceof String) {
				// The Resource then goes to readImageWithConfig in the else branch.
				o = ResourceLoader2.loadResource((String) o);
			}
			try {
				BufferedImage bi;
				if (o instanceof BufferedImage) {
					bi = (BufferedImage) o;
					if (convertAll) {
						bi = ImageUtilities.readImageWithConfig(o, getGraphicsConfiguration());
					}
				} else {
					bi = ImageUtilities.readImageWithConfig(o, getGraphicsConfiguration());
				}
				image = new CachedImage<>(bi, this, STRINGS[0]);
				setPreferredSize(ScaledImageView.fitSize(getMaxWidth(), getMaxHeight(), bi.getWidth(), bi.getHeight(), 1));
			} catch (Exception e) {
				// Failures are reported, not thrown; revalidate still runs afterwards.
				ErrorReporter2.report(e);
			}
		}
		revalidate();
	}

	@Override
	public void paintComponent(Graphics g) {
		// When set, an image drawn at its natural size skips the second, interpolated pass.
		boolean singlePass = RuntimeFlags.secondary();
		if (image == null)
			return;
		try {
			final Rectangle cropRect = new Rectangle(getSize());
			// Nothing is drawn when the fitted bounds are null or empty, for example in a
			// component of zero width.
			Rectangle bounds = ScaledImageView.fitRectangleScaled(cropRect, image.getWidth(), image.getHeight(), true, 0f, 1f);
			if (bounds == null || bounds.isEmpty()) {
				return;
			}
			
			
			// Paint the image
			Graphics2D g2 = (Graphics2D) g.create();
	
			// Adjust the transparency
			if (opacity < 1) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
			}
	
			// Scale around the centre of the component
			if (scale != 1.0f) {
				// For a 100x40 component at scale 0.5, the corner (100,40) moves to (50,20), then
				// scales to (25,10), then moves back to (75,30), so the centre (50,20) stays put.
				AffineTransform tx = AffineTransform.getTranslateInstance(-getWidth() / 2.0f, -getHeight() / 2.0f);
				tx.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
				tx.preConcatenate(AffineTransform.getTranslateInstance(getWidth() / 2, getHeight() / 2));
				g2.transform(tx);
			}
	
			// Only at scale 1, with fitted bounds exactly matching the image's pixel size, can the
			// plain unscaled draw be used.
			boolean drawScaled = scale != 1.0f || bounds.width != image.getWidth() || bounds.height != image.getHeight();
			if (!drawScaled) {
				g2.drawImage(image.image, bounds.x, bounds.y, null);
				// the scaled pass also runs unless the flag is set
				drawScaled = !singlePass;
			}
			if (drawScaled) {
				// The hint goes on the copied Graphics, so the caller's Graphics keeps its own
				// hints.
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g2.drawImage(image.image, bounds.x, bounds.y, bounds.width, bounds.height, null);
			}
			g2.dispose();
		} catch (Exception e) {
			// Releases the image through reload and revalidates before reporting the error.
			setImage(null);
			ErrorReporter2.report(e);
		}
	}

	public void pulse() {
		final float endScale = 0.5f;
		final float startScale = 0.9f;
		Animation anim = new Animation(200, new LogoPulseAdapter(this));
		anim.setStart(endScale);
		anim.setEnd(endScale);
		setScale(startScale);
		MouseActionListener.attach(this, anim, Direction.LEFT, true);
	}

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
		// Keep the minimum size in step with the preferred size.
		setMinimumSize(preferredSize);
	}

	/**
	 * The new height limit only takes effect at the next setImage, where the preferred size is
	 * computed.
	 */
	@Override
	public void refresh3() {
		maxHeight = ScaleHelper.scaleCoordinate(19);
	}

}
