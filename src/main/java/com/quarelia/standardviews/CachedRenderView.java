package com.quarelia.standardviews;


import com.quarelia.util.SoftRefCache;
import com.quarelia.GraphicsUtil;
import com.quarelia.Settings3;
import com.quarelia.ViewComponent2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;

/**
 * A root {@link ViewComponent} which can cache its {@link #paint(Graphics, int, int)} output
 * as a {@link BufferedImage} held by a soft reference, and repaint from that image.
 */
class CachedRenderView extends ViewComponent2 {
	@Override
	public void validate() {}
	@Override
	public void invalidate() {}
	@Override
	public void revalidate() {}
	@Override
	public void repaint(long tm, int x, int y, int width, int height) {}
	@Override
	public void repaint(Rectangle r) {}
	@Override
	public void repaint() {}
	@Override
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (propertyName==propertyKeys[3]
			|| (
				(propertyName==propertyKeys[2] || propertyName==propertyKeys[0])
				&& oldValue!=newValue && getClientProperty(propertyKeys[1])!=null
			)
		) {
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}
	
	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}
	

	final void paintSuper(Graphics g, int width, int height) { super.paint(g, width, height); }
	
	private SoftReference<BufferedImage> cachedImage = null;
	
	@Override
	public void paint(Graphics g2, int width, int height) {
		int flag = ActionTarget.renderFlag();
		Graphics2D g = (Graphics2D)g2;
		if (!Settings3.paintCache.isEnabled() || GraphicsUtil.isDirect(g)) {
			paintSuper(g, width, height);
			if (flag == 0)
				return;
		}
		BufferedImage bi = null;
		if (cachedImage!=null)
			bi = cachedImage.get();
		if (bi!=null && (bi.getWidth()!=width || bi.getHeight()!=height)) {
			bi = null;
			cachedImage = null;
		}
		if (bi==null) {
			int imageType = isOpaque() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB_PRE;
			if (isOpaque() && flag != 0) {
				imageType = BufferedImage.TYPE_INT_ARGB_PRE;
			}
			bi = new ImageRenderer(this, width, height).render(g, new Rectangle(0,0,width,height), imageType);
			cachedImage = new SoftRefCache<BufferedImage>(bi);
		}
		g.drawImage(bi, 0, 0, null);
	}
	      private static final String[] propertyKeys;
	
	static {
		String[] keys = new String[4];
		int n = unpack("", '\n', 52, keys, 0);
		unpack("", '\u0004', 73, keys, n);
		propertyKeys = keys;
	}
	
	// Splits an encoded blob into length-prefixed strings and decodes each one.
	private static int unpack(String blob, int length, int key, String[] out, int count) {
		if (blob.isEmpty()) return count;
		int pos = 0;
		while (true) {
			out[count++] = decode(blob.substring(pos, pos+length), key);
			pos += length;
			if (pos >= blob.length())
				return count;
			length = blob.charAt(pos++);
		}
	}
	
	// Decodes an encoded string constant.
	private static String decode(String s, int key) {
		final int[] mask = { 92, 33, 6, 65, 73, 91, 16 };
		char[] cs = s.toCharArray();
		for (int i=0; i<cs.length; i++)
			cs[i] = (char)(cs[i] ^ (key ^ mask[i % 7]));
		return new String(cs).intern();
	}
}
