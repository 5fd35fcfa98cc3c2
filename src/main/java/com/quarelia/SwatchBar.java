/*
 * Draws a menu item with a row of colour swatches at its right edge. A subclass supplies the
 * colours through listRows and the swatch outline through createSwatchShape. A flagged item shows
 * an icon and a tooltip to the left of its swatches. An unflagged item whose sibling in the same
 * container is flagged leaves the same gap, so the swatch rows line up. getPreferredSize reserves
 * width for the swatches and for the icon.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

abstract class SwatchBar<T extends Setting2<T>> extends PageRadioMenuItem {

	/**
	 * As their uses below show, index 0 gives the icon to load and index 1 the tooltip message
	 * key.
	 */
	private static final String[] strings = decodeStrings("", 20, 2);

	private static final int swatchSize = 16;
	private static final int padding = 2;
	/**
	 * swatchCount sets the width that is reserved and laid out. Painting draws one swatch per
	 * entry in colors, which holds whatever listRows returns.
	 */
	private static final int swatchCount = 9;
	
	final T item;
	final Icon icon = IconLoader.getIcon(strings[0]);
	private List<Color> colors = new ArrayList<Color>(7);
	
	SwatchBar(String text, boolean enabled, T item) {
		super(text, enabled);
		this.item = item;
		if(item.isFlagged())
			setToolTipText(Messages.getString(strings[1]));

		// Load colors
		colors.addAll(listRows(item, swatchCount));
	}

	protected abstract List<Color> listRows(T item, int colorCount);

	protected abstract Shape createSwatchShape(float x, float y, float w, float h);

	
	/**
	 * Scans the parent's children, this item included, for any flagged SwatchBar, and returns
	 * false when there is no parent. When override flags are set, only the first child is checked.
	 */
	private boolean hasFlaggedSibling() {
	
		int[] flags = SettingMenuBuilder.getOverrideFlags();
		
		Container parent = getParent();
		if(parent == null)
			return false;

		int n = parent.getComponentCount();
		for(int i=0; i<n; i++) {
			Component c = parent.getComponent(i);
			if (c instanceof SwatchBar
				&&
				((SwatchBar) c).item.isFlagged())
			{
				return true;
			}
			if(flags != null)
				break;
		}
		
		return false;
	}
	
	@Override
	protected void paintComponent(Graphics g1) {
	    super.paintComponent(g1);
	    Graphics2D g = (Graphics2D)g1;
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	    
	    // s is the scaled side of a swatch; ss below is the scaled step from one swatch to the
	    // next, which is the swatch plus padding.
	    int s = UiScale.scaleDimension(swatchSize);
	    
	    int[] flags = SettingMenuBuilder.getOverrideFlags();

	    int ss = UiScale.scaleDimension(swatchSize+padding);
	    int pp = UiScale.scaleDimension(padding);
	    
	    // Compute starting X of the swatches
	    float x = getWidth();
		
	    // Layout runs from the component's width leftward: the icon first, then a 2*pp gap, then
	    // the swatch block.
	    boolean flagged = item.isFlagged();
		if(flagged) {
			// Move left for the icon.
			x -= icon.getIconWidth() + pp;
			int y = (getHeight() - icon.getIconHeight()) / 2;
			icon.paintIcon(this, g, (int)x, y);
		
			// Move left for the space after the icon.
			x -= 2*pp;
		}
		if((!flagged || flags != null) && hasFlaggedSibling()) {
			// Move left for space we would have used if we were flagged.
			x -= icon.getIconWidth() + pp;
			
			// Move left for the space after the icon.
			x -= 2*pp;
		}
		
		// Move left for the swatches.
		x -= (ss*swatchCount + padding);
		
		// Compute starting Y of the swatches
		float y = Math.round((getHeight()-s)/2f);
		
		// Draw swatches
		for(Color c : colors) {
			// At a scale of 1, s is 16, ss is 18 and pp is 2. With a width of 300 and no icon, x
			// starts at 300-(18*9+2)=136. Each swatch is filled at x+2, and x then advances by 18.
			Shape swatch = createSwatchShape(x+pp, y, s, s);
			g.setColor(c);
			g.fill(swatch);

			// The outline is inset by half a pixel and shrunk by one, so the pure-stroke one-pixel
			// line falls inside the fill. It is drawn in the fill colour overlaid with black at
			// 0.15.
			Shape border = createSwatchShape(x+pp+.5f, y+.5f, s-1f, s-1f);
			g.setColor(ColorUtil.overlayScaled(c, Color.BLACK, .15f));
			g.draw(border);
			
			x += ss;
			if(flags != null)
				break;
		}
	}

	/** Override to make sufficient room for the swatches. */
	@Override
	public Dimension getPreferredSize() {
	    
		Dimension dim = super.getPreferredSize();
        
	    int s = UiScale.scaleDimension(swatchSize);

	    int ss = UiScale.scaleDimension(swatchSize+padding);
	    int pp = UiScale.scaleDimension(padding);
	    
		// When flagged, adds the icon width plus 3*pp: one pp beside the icon and 2*pp after it,
		// as in painting.
		if(item.isFlagged())
			dim.width += icon.getIconWidth() + 3*pp;

		// Then adds ss*swatchCount + pp for the swatch block.
		dim.width += ss*swatchCount + pp;
		
		// The height grows to fit both a swatch and the icon.
		dim.height = Math.max(s, dim.height);
		dim.height = Math.max(icon.getIconHeight(), dim.height);
		
		return dim;
	}

	/** Override to prevent automatic truncation of label text. */
	@Override
	public Dimension getMinimumSize() {
	    return getPreferredSize();
	}
	
	/** Decodes packed strings; each chunk after the first is prefixed by its length. */
	private static String[] decodeStrings(String data, int firstLength, int count) {
		String[] result = new String[count];
		int n = 0;
		int pos = 0;
		int length = firstLength;
		if (data.length() == 0) return result;
		while(true) {
			// Each char in a chunk is XORed with 75 ^ mask(i), where i counts from the start of
			// the chunk, and the result is interned.
			char[] chars = data.substring(pos, pos+length).toCharArray();
			for(int i=0; i<chars.length; i++)
				chars[i] = (char)(chars[i] ^ (75 ^ mask(i)));
			result[n++] = new String(chars).intern();
			pos += length;
			if(pos >= data.length())
				return result;
			length = data.charAt(pos);
			pos++;
		}
	}
	
	/**
	 * Picks one of seven values by position modulo 7, so the key repeats every seven chars.
	 */
	private static int mask(int i) {
		switch(i % 7) {
		case 0: return 100;
		case 1: return 20;
		case 2: return 74;
		case 3: return 14;
		case 4: return 78;
		case 5: return 80;
		default: return 86;
		}
	}
	
}
