/*
 * A Swing component that shows an image looked up by key, sized to the image plus optional
 * one-pixel border lines. setImage and setMaxSize both recompute a fixed minimum, preferred and
 * maximum size through updateSize, which shrinks the size with fitSize while keeping its aspect
 * ratio. paintComponent fills the background, draws the border lines unless highlighted, then
 * passes the remaining area to ComponentImageCache. Repaint, revalidate and most property change
 * events are suppressed.
 */
package com.quarelia.standardviews;

import com.quarelia.PreviewView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ComponentImageCache;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class PreviewComponent extends JComponent implements PreviewView
{	
	// Fields
	private Color backgroundColor;
	private Dimension maxSize = null;
	private Dimension contentSize = null;
	private ImageCanvas image;
	protected boolean highlighted = false;
	protected boolean showBorders = true;
	private final ActionTarget context;
	Object state;
	/**
	 * These floats only set the colour blend of each border line; the line itself always takes one
	 * pixel, see getRightBorderWidth.
	 */
	private float topBorderWidth = 0, rightBorderWidth = 0;
	
	// Constructor
	public PreviewComponent(ActionTarget context, Rectangle contentRect)
	{
		this.context = context;
	}
	
	// Methods
	
	public void setHighlighted(boolean v)
	{
		highlighted = v;
	}
	
	public void setShowBorders(boolean v)
	{
		showBorders = v;
	}
	
	public void setBorderWidths(float topBorderWidth, float rightBorderWidth)
	{
		this.topBorderWidth = topBorderWidth;
		this.rightBorderWidth = rightBorderWidth;
	}
	
	public void setImage(Object key, Color bgColor, GraphicsConfiguration gc)
	{
		clearImage();
		
		image = null;
		
		if (key != null) {
			image = DataView.getView(key, gc);
		}
		
		setBackground(bgColor);

		// Reset so that updateSize reads the new image's size instead of keeping the old one.
		contentSize = null;
		updateSize();
	}
	
	public void clearImage()
	{
		image = null;
		ComponentImageCache.clear(this);
	}
	
	@Override
	public void setBackground(Color c)
	{
		super.setBackground(c);
		this.backgroundColor = c;
	}

	public void setMaxSize(Dimension v)
	{
		maxSize = v;
		updateSize();
	}

	public Dimension getContentSize()
	{
		// Returns a copy, so callers cannot change the stored size; it is null until an image has
		// been sized.
		return contentSize == null ? null : new Dimension(contentSize);
	}

	private void updateSize()
	{
		int mode = ActionTarget.getMode();

		// With no image, the sizes set earlier stay as they are.
		if (image==null)
			return;

		if (contentSize==null)
			contentSize = image.getImageSize();
		
		// Example: a 200x100 image with both borders on gives 201x101.
		Dimension d = contentSize==null ? new Dimension(150, 40) : new Dimension(contentSize.width + getRightBorderWidth(), contentSize.height + getTopBorderWidth());

		// the default size only gets the borders added when a mode is set
		if (contentSize==null && mode!=0)
			d = new Dimension(d.width + getRightBorderWidth(), d.height + getTopBorderWidth());

		if (maxSize!=null)
			d = fitSize(d, maxSize);

		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);
	}
	
	/**
	 * Shrinks out to fit within in, keeping its aspect ratio, and keeps the narrower of the
	 * width-bound and height-bound candidates. Example: 201x101 into 100x100 gives ar of about
	 * 1.99, so the candidates are 100x51 and 200x100, and 100x51 is returned.
	 */
	private Dimension fitSize(Dimension out, Dimension in)
	{
		double ar = (double)out.width / (double)out.height;
		
		Dimension outw, outh;
		
		outw = new Dimension(out);
		outh = new Dimension(out);
		
		if (in.width < outw.width) {
			outw.width = in.width;
			outw.height = (int)Math.ceil((double)outw.width / ar);
		}

		if (in.height < outh.height) {
			outh.height = in.height;
			outh.width = (int)Math.ceil((double)outh.height * ar);
		}
		
		out = outw.width<outh.width ? outw : outh;
		
		return out;
	}
	
	private static final String MARKER = decode("", 8);
	
	private static String decode(String s, int key)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 7) {
			case 0:
				k = 84;
				break;
			case 1:
				k = 33;
				break;
			case 2:
				k = 65;
				break;
			case 3:
				k = 44;
				break;
			case 4:
				k = 63;
				break;
			case 5:
				k = 114;
				break;
			default:
				k = 77;
				break;
			}
			cs[i] = (char)(cs[i] ^ (key ^ k));
		}
		return new String(cs).intern();
	}
	
	@Override
	protected void firePropertyChange(String key, Object oldValue, Object newValue) {
		// identity comparison: only the interned marker key is passed on
		if (key==MARKER)
			super.firePropertyChange(key, oldValue, newValue);
	}
	
	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		// Intentionally empty
	}
	
	@Override
	public void validate() {
		// Intentionally empty
	}
	
	@Override
	public void revalidate() {
		// Intentionally empty
	}
	
	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		// Intentionally empty
	}
	
	@Override
	public void repaint(Rectangle r) {
		// Intentionally empty
	}
	
	@Override
	public void paintComponent(Graphics arg_g)
	{
		Graphics2D g = (Graphics2D)arg_g;
		int w = getWidth();
		int h = getHeight();

		try {
			if (backgroundColor!=null) {
				g.setColor(backgroundColor);
				g.fillRect(0, 0, w, h);
			}
		} catch (Exception e) { throw e; }

		if (!highlighted && showBorders) try { // draw borders
			
			Color fg = getForeground();
			
			if (topBorderWidth>0) {
				// Despite the field name, this line runs along the bottom row, and the decrement
				// keeps it inside the component.
				h--;
				g.setColor(ColorUtil.interpolate(backgroundColor, fg, topBorderWidth));
				g.drawLine(0, h, w, h);
			}
	        
			if (rightBorderWidth>0) {
				w--;
				g.setColor(ColorUtil.interpolate(backgroundColor, fg, rightBorderWidth));
				g.drawLine(w, 0, w, h);
			}
			
		} catch (Exception e) { throw e; }

		if (image!=null) try {
			// The image area leaves out the one-pixel border row and column.
			Rectangle rect = new Rectangle(0, 0, getWidth()-getRightBorderWidth(), getHeight()-getTopBorderWidth());
			
			try {
				rect.x += getX();
				rect.y += getY();
				
				// rect is offset by the component's position and the graphics is shifted back by
				// the same amount, so drawing at rect lands at this component's origin; the
				// translate after paint undoes the shift.
				g.translate(-rect.x, -rect.y);
				
				if (highlighted) {
					ComponentImageCache.prepareHighlight(context);
				}
			} catch (Exception e) { throw e; }
			
			ComponentImageCache.paint(image, context, g, rect, highlighted, false, state);
			
			g.translate(rect.x, rect.y);

		} catch (Exception e) {
			// Failures while painting the image are printed and swallowed, so the background and
			// borders already drawn stay; the earlier blocks rethrow.
			e.printStackTrace();
		}

	}
	
	protected int getRightBorderWidth()
	{
		if (!showBorders) return 0;
		// Any positive width counts as one pixel of layout space, and hidden borders take none.
		return rightBorderWidth>0 ? 1 : 0;
	}
	
	protected int getTopBorderWidth()
	{
		if (!showBorders) return 0;
		return topBorderWidth>0 ? 1 : 0;
	}
	
	@Override
	public boolean isOpaque()
	{
		// Reports non-opaque when its background equals that of an opaque grandparent (the
		// parent's parent); otherwise it defers to JComponent.
		Color bkg = getBackground();
		
		Component parent = getParent();
		parent = parent==null ? null : parent.getParent();
		
        if (bkg!=null && parent!=null && bkg.equals(parent.getBackground()) && parent.isOpaque())
            return false;
		
		
		return super.isOpaque();
	}

}
