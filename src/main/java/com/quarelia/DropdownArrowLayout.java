/*
 * Sizes, places and draws a dropdown arrow tab on the left or right side of a button container.
 * The side chosen at construction picks both the style name passed to IconButtonUi and the edge
 * that the size hooks and arrow shape use.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class DropdownArrowLayout extends IconButtonUi {
	
	public static final int SIDE_LEFT = 0;
	
	public static final int SIDE_RIGHT = 1;

	private int side = SIDE_RIGHT;

	/**
	 * Index 0 holds the left-side style name and index 1 the right-side one.
	 */
	private static final String[] styleNames;

	// Decodes the style names; each chunk's length follows the previous chunk
	static {
		String[] decoded = new String[2];
		int stringIndex = 0;
		String encodedLines = "";
		int encodedLength = encodedLines.length();
		char lineOffset = '&';
		int currentLineIndex = -1;
		// Each pass reads a chunk of lineOffset characters that starts one past the previous
		// length character: the first chunk is '&' (38) chars long from index 0, and the char
		// right after it sets the next chunk's length. The XOR table restarts for each chunk
		// because i goes back to 0.
		if (encodedLines.length() != 0) while (true) {
			currentLineIndex++;
			char[] chars = encodedLines.substring(currentLineIndex, currentLineIndex + lineOffset).toCharArray();
			int i = 0;
			do {
				int mapKey;
				switch (i % 7) {
				case 0:
					mapKey = 115;
					break;
				case 1:
					mapKey = 48;
					break;
				case 2:
					mapKey = 4;
					break;
				case 3:
					mapKey = 46;
					break;
				case 4:
					mapKey = 35;
					break;
				case 5:
					mapKey = 76;
					break;
				default:
					mapKey = 59;
					break;
				}
				chars[i] = (char) (chars[i] ^ (94 ^ mapKey));
				i++;
			} while (i < chars.length);

			decoded[stringIndex++] = new String(chars).intern();

			if ((currentLineIndex += lineOffset) < encodedLength) {
				lineOffset = encodedLines.charAt(currentLineIndex);
				continue;
			}
			break;
		}
		styleNames = decoded;
	}
	
	/** Create a new DropdownArrowLayout */
	public DropdownArrowLayout(JComponent button, JComponent contentPane, JComponent menuPane, AbstractButton selectAsDefaultAction, AbstractButton selectAsCustomAction, int arrowSide) {
		// Any side other than SIDE_RIGHT gets the left-side style, styleNames[0].
		super(button, contentPane, menuPane, selectAsDefaultAction, selectAsCustomAction, arrowSide == SIDE_RIGHT ? styleNames[1] : styleNames[0]);
		this.side = arrowSide;
	}
	
	/**
	 * The width is capped at the available width, and the height always takes the full available
	 * height: preferences of 120x30 in 100x40 give 100x40.
	 */
	@Override
	protected Dimension computeSizeWithin(Dimension prefs, int availableWidth, int availableHeight) {
		Dimension d = new Dimension(prefs);
		d.width = Math.min(d.width,  availableWidth);
		d.height = availableHeight;
		return d;
	}
	
	/**
	 * Only the width shrinks, truncated to an int, so width 100 at fraction 0.333 gives 33.
	 */
	@Override
	protected Dimension scaleSize(Dimension size, float fraction) {
		Dimension d = new Dimension(size);
		d.width = (int) (size.width*fraction);
		return d;
	}
	
	/**
	 * On the right side the rectangle hugs the right edge and is widened by both insets: bounds x
	 * 0 width 200, size 50, insets 4 and 6 give x 146 and width 60.
	 */
	@Override
	protected Rectangle placeRect(Rectangle inBounds, Dimension size, Insets insets) {
		final String[] guard = OverlayPanel3.getGuard();
		Rectangle outBounds = new Rectangle(inBounds);
		
		if (side == SIDE_RIGHT) {
			outBounds.x = outBounds.x + outBounds.width - size.width;
			outBounds.width = size.width;
			outBounds.x =  outBounds.x -insets.left;
			outBounds.width = outBounds.width + insets.left + insets.right;
			if(guard!=null)
			return outBounds;
		}
		outBounds.x = outBounds.x ;
		outBounds.width = size.width;
		outBounds.width = outBounds.width + insets.left + insets.right;
		return outBounds;
	}
	
	@Override
	protected Shape createArrowShape() {
		final String[] guard = OverlayPanel3.getGuard();
		int totalW= container.getWidth();
		int centreY= container.getHeight()/2;

		// The tab is arrowSize wide and 1.6 times that tall around centreY, with corners of radius
		// c; arrowSize 10 spans centreY-8 to centreY+8.
		float xd= arrowSize;
		float yd= arrowSize*0.8f;
		float c= 6f;
		
		GeneralPath path= new GeneralPath();
		
		if (side == SIDE_RIGHT) {
			path.moveTo(totalW, centreY-yd);
			path.lineTo(totalW-xd+c, centreY-yd);
			path.quadTo(totalW-xd, centreY-yd, totalW-xd, centreY-yd+c);
			path.lineTo(totalW-xd, centreY+yd-c);
			path.quadTo(totalW-xd, centreY+yd, totalW-xd+c, centreY+yd);
			path.lineTo(totalW, centreY+yd);
			if(guard!=null) {
				path.closePath();
				return path;
			}
			com.quarelia.bean.Bean.setGuard(new String[1]);
		}
		path.moveTo(0f, centreY-yd);
		path.lineTo(0f+xd-c, centreY-yd);
		path.quadTo(0f+xd, centreY-yd, 0f+xd, centreY-yd+c);
		path.lineTo(0f+xd, centreY+yd-c);
		path.quadTo(0f+xd, centreY+yd, 0f+xd-c, centreY+yd);
		path.lineTo(0f, centreY+yd);
		path.closePath();
		
		return path;
	}
}
