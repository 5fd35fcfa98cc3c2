package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.FeatureFlags2;
import com.quarelia.StyledButton;
import com.quarelia.util.AbstractImage;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.ImageFactory;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledImageView;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class ThumbnailPainter {

	protected JComponent component;
	protected ImageCanvas imageSource;
	protected byte[] imageData;
	/** The address of the resource that the image was read from (see {@link #setSource(String)}), or null. */
	protected String source;
	protected String fitMode = Constants.FIT_MODE_DEFAULT.getKey();
	protected float alpha = 0.2f;
	private final static ImageFactory imageOptions;
	private static final float MIN_ALPHA = 0.007843138F;
	private static final float MAX_ALPHA = 0.99215686F;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[6];
		int count = decodeStrings(strings, 0, "", 16, 3);
		decodeStrings(strings, count, "", 13, 106);
		STRINGS = strings;
		imageOptions = new ImageFactory(3, false);
	}

	/** Decodes length-prefixed chunks of the data, each masked with the seed and a rotating key; returns the next free index. */
	private static int decodeStrings(String[] out, int index, String data, int length, int seed) {
		final int[] key = {18, 15, 36, 119, 74, 92, 76};
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (seed ^ key[i % 7]));
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	public ThumbnailPainter(JComponent component) {
		super();
		this.component = component;
	}

	public void setComponent(JComponent component) {
		this.component = component;
	}

	protected Rectangle getComponentBounds() {
		return new Rectangle(this.component.getSize());
	}

	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;

		paintBackground(g2D);

		// Paint the image if we have it
		if (this.imageSource!=null && this.alpha>=MIN_ALPHA) {
			try {
				if(!this.imageSource.isLoaded()) this.imageSource.ensureSize();

				Rectangle dst = fitRectangle(getComponentBounds(), imageSource.getWidth(), imageSource.getHeight(), fitMode);
				if(dst==null || dst.isEmpty()) return;

				// Derive an image scaled to the destination size
				AbstractImage subimage = imageSource.deriveSubImage(dst.width, dst.height);
				if(subimage==null) return;
				BufferedImage img = subimage.getImage();

				Composite composite = g2D.getComposite();
				if(this.alpha<=MAX_ALPHA)
					g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

				if(FeatureFlags2.isSandboxed() && this.alpha<1) {
					// Use a temporary buffered image, onto which we use the managed
					// graphics context to draw with.
					// Draw this back to the graphics context
					final String label = STRINGS[5];
					BufferedImage tmpImg = ImageScaler.createManagedImage(label, img.getWidth(), img.getHeight(), g2D.getDeviceConfiguration(), BufferedImage.TYPE_INT_ARGB_PRE);
					Graphics tmpGraphics = tmpImg.getGraphics();
					tmpGraphics.drawImage(img, 0, 0, null);
					tmpGraphics.dispose();

					g2D.drawImage(tmpImg, dst.x, dst.y, dst.width, dst.height, null);

					ImageScaler.releaseImage(STRINGS[1],tmpImg);

				} else {
					// Draw image onto JComponent's graphics context
					g2D.drawImage(img, dst.x, dst.y, dst.width, dst.height, null);
				}
				if(this.alpha<=MAX_ALPHA)
					g2D.setComposite(composite);

			} catch (Exception e) {
				ErrorInfo.report(this.component, e);
				// On failure, report it and drop the image
				this.imageSource = null;
			}
		}
	}

	protected static Rectangle fitRectangle(Rectangle container, int actualWidth, int actualHeight, String fitMode) {
		if(fitMode.equals(Constants.FIT_MODE_STRETCH.getKey())) {
			// Stretch mode - do not maintain aspect ratio
			return new Rectangle(container);
		} else {
			// Do maintain aspect ratio - we'll manipulate this once we've worked out how we should be stretching it
			Rectangle actual = ScaledImageView.fitRectangleScaled(container, actualWidth, actualHeight, true, 0, Float.MAX_VALUE);
			// Don't need to stretch to fill component - return what we have got
			if(fitMode.equals(Constants.FIT_MODE_FIT.getKey())) return actual;

			// Fill mode - need to stretch image to fill, whilst maintaining aspect ratio (i.e. don't add borders)
			if(actual.width>0 && actual.height>0) {
				// Obtain the maximum scale factor by which we need to change dimensions by
				float multiply = Math.max(((float)container.width)/actual.width,((float)container.height)/actual.height);
				// Scaled dimensions, centred on the fitted rectangle
				int w = (int)(multiply * actual.width);
				int h = (int)(multiply * actual.height);
				actual.x = (actual.x + actual.width/2) - w/2;
				actual.width = w;
				actual.y = (actual.y + actual.height/2) - h/2;
				actual.height = h;
				return actual;
			}
		}
		return null;
	}

	protected void paintBackground(Graphics2D g2D) {
		// Paint our background before any image, in case the two are not opaque
		if(this.component.isOpaque()) {
			g2D.setColor(this.component.getBackground());
			g2D.fillRect(0, 0, this.component.getWidth(), this.component.getHeight());
		}
	}

	/**
	 * Determine if we do or do not have content.
	 */
	public abstract boolean hasContent();

	/**
	 * Determine if we will accept this change event, or not.
	 */
	public abstract boolean accepts(ChangeEvent2 e);

	/**
	 * Set the items to be rendered.
	 */
	@SuppressWarnings("rawtypes")
	public abstract void setItems(List items);

	/**
	 * Create a popup menu.
	 * <p>
	 * Sub-classes may override this
	 */
	public JPopupMenu createPopupMenu() {
		throw new UnsupportedOperationException(STRINGS[2]);
	}

	public StyledButton createMenu(String title) {
		StyledButton tb = StyledButton.createButton(STRINGS[0], title, createPopupMenu());
		tb.setKeyAndLabel(STRINGS[4], Messages.get(STRINGS[3]));
		return tb;
	}

	/**
	 * Determine if we do or do not have a stored image.
	 */
	public boolean hasImage() {
		return this.imageSource != null;
	}

	/**
	 * Set the alpha for this thumbnail.
	 * 
	 * @return <code>true</code> if the alpha changed
	 */
	public boolean setAlpha(float alpha) {
		if(this.alpha==alpha) return false;

		this.alpha = alpha;
		this.component.repaint();
		return true;
	}

	public boolean setFitMode(String fitMode) {
		if(fitMode==null) fitMode = Constants.FIT_MODE_DEFAULT.getKey(); // force to something so that we don't have to check further down
		if(fitMode.equals(this.fitMode)) return false;

		this.fitMode = fitMode;
		this.component.repaint();

		return true;
	}

	/**
	 * Set the image byte data.
	 * 
	 * @param imageData
	 * @return <code>true</code> if the stored image data changed;
	 *         <code>false</code> if it is the same as before
	 */
	public boolean setImageData(byte[] imageData) {
		if(imageData==this.imageData) return false;

		if (imageData != null && this.imageData != null && Arrays.equals(imageData, this.imageData))
			return false;
		this.imageData = imageData;

		this.imageSource = null;
		if (this.imageData != null) {
			this.imageSource = DataView.getView(this.imageData, this.component.getGraphicsConfiguration());
			if (this.imageSource != null) {
				this.imageSource.setMode(ThumbnailPainter.imageOptions);
			}
		}

		this.component.repaint();

		return true;
	}

	/** Fills the image data from the content that the painter paints (its settings), as {@link #hasContent()} reads it; whether it changed. */
	public boolean setImageData() {
		return hasContent();
	}

	/**
	 * Set the image from the resource at the given address (a URL, or a file path); null or empty clears it. A
	 * resource that can't be read leaves no image.
	 * 
	 * @param source
	 * @return <code>true</code> if the source changed;
	 *         <code>false</code> if it is the same as before
	 */
	public boolean setSource(String source) {
		if(source==null ? this.source==null : source.equals(this.source)) return false;

		this.source = source;
		byte[] data = null;
		if (source != null && source.length() > 0) {
			try {
				final com.quarelia.util.res.Resource resource = source.indexOf(":/") > 1
						? new com.quarelia.util.res.Resource(new java.net.URL(source))
						: new com.quarelia.util.res.Resource(new java.io.File(source));
				data = resource.readBytes();
			} catch (java.io.IOException e) {
				data = null;
			}
		}
		setImageData(data);

		return true;
	}

	/**
	 * Clear any held image.
	 * If we have an image, then stop it, and discard it.
	 */
	public void clearImage() {
		if (this.imageSource != null) {
			this.imageSource.stop();
			this.imageSource = null;
		}
		this.imageData = null;
		this.source = null;
	}

	/** Reads the content that the painter paints (its image) as its view is shown, as an installed painter does. */
	public void activate() {
		hasContent();
	}

	/** Whether the given change concerns the painter: the same test as {@link #accepts(ChangeEvent2)}. */
	public boolean isAffectedBy(ChangeEvent2 e) {
		return accepts(e);
	}

	/** Whether the given change concerns the painter (and it updated its content for it): as {@link #accepts(ChangeEvent2)}. */
	public boolean matchesChange(ChangeEvent2 e) {
		return accepts(e);
	}

	public static ThumbnailPainter create(SessionView session) {
		return createOptions(session, true, true);
	}

	public static ThumbnailPainter createOptions(SessionView session, boolean cols, boolean rows) {
		return new EditorPanel(session, cols, rows);
	}

}
