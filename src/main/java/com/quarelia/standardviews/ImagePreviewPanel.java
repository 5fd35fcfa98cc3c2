package com.quarelia.standardviews;

import com.quarelia.MouseDispatcher;
import com.quarelia.util.ImageUtilities;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * An {@link ImagePreviewPanel} is a component that displays an image.
 */
public class ImagePreviewPanel extends JComponent {

	/**
	 * Creates an image preview component.
	 */
	public ImagePreviewPanel (ImagePreviewSettings settings) {
		this.settings = settings;
		MouseDispatcher.addMouseListener(this, new MouseClickAdapter(this, settings));
	}
	
	/** Settings for displaying images. */
	private final ImagePreviewSettings settings;
	
	/** The image that is drawn. */
	private BufferedImage image;
	
	/**
	 * Sets the image that will be displayed.
	 * @param image the image to be drawn, or <code>null</code> for none
	 */
	public void setImage (BufferedImage image) {
		this.image = image;
	}
	
	private final static String IMAGE_LABEL;

	// Decodes the label passed along with the drawn image
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ (105 ^ mask));
			i++;
		} while (i < chars.length);
		IMAGE_LABEL = new String(chars).intern();
	}

	@Override protected void paintComponent (Graphics g1) {
		if (image == null || image.getWidth() <= 50 || image.getHeight() <= 50) {
			// Nothing is drawn for missing or very small images
		}
		else if (settings.fitToSize) {
			final Rectangle dst = com.quarelia.util.ScaledImageView.fitRectangle(new Rectangle(getSize()), image.getWidth(), image.getHeight(), true, 0);
			Graphics2D g = (Graphics2D)g1.create();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.drawImage(image, dst.x, dst.y, dst.width, dst.height, null);
			g.dispose();
		} else {
			
			int left = Math.min(settings.getCropLeft(), image.getWidth() - 50);
			int top = Math.min(settings.getCropTop(), image.getHeight() - 50);
			int right = Math.min(settings.getCropRight(), image.getWidth() - left - 50);
			int bottom = Math.min(settings.getCropBottom(), image.getHeight() - top - 50);
			
			int w =  image.getWidth() - left - right;
			int h = image.getHeight() - top - bottom;
						
			BufferedImage cropped = image.getSubimage(left, top, w, h);
			
			Rectangle dst = com.quarelia.util.ScaledImageView.fitRectangleScaled(new Rectangle(getSize()), image.getWidth(), cropped.getHeight(), true, 0, 1000);

			if (dst.width <= 0) return;
			
			Graphics2D g = (Graphics2D)g1.create();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			Rectangle dc = g.getClipBounds();
			if (dc == null) dc = getVisibleRect();
			dc.intersection(dst);
			dc = dst;
  
			// Map the destination rectangle back to the source image.
			float scalew = (float) dst.width / cropped.getWidth();
			int cx = (int) ((dc.x - dst.x) / scalew);
			int cy = (int) ((dc.y - dst.y) / scalew);
			int cw = (int) (dc.width / scalew);
			int ch = (int) (dc.height / scalew);
			
			cx = Math.max(cx, 0);
			cy = Math.max(cy, 0);
			
			cw = Math.min(cw, cropped.getWidth() - cx);
			ch = Math.min(ch, cropped.getHeight() - cy);
			
			// Get the portion of the image to draw and draw it.
			BufferedImage imageVisible = cropped.getSubimage(cx, cy, cw, ch);
			g.drawImage(imageVisible, dc.x, dc.y, dc.width, dc.height, null);
			ImageUtilities.releaseImage(IMAGE_LABEL, imageVisible);

			g.dispose();
		}
	}
			
}
