/*
 * Draws a small triangle at the right edge of a grid cell. setSortState and setHighlight store the
 * state, and paintComponent turns it into orientation flags. The static createArrowPath and
 * drawArrow build and paint the shape with colours taken from the ActionTarget style.
 * ActionTarget's flow state decides whether path building stops at the first matching shape. Its
 * paint state decides whether a filled arrow is painted again as an outline.
 */
package com.quarelia.standardviews;

import com.quarelia.FeatureFlags;
import com.quarelia.StyledComponent;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/** 
 * This class manages all functionality for the sort marker
 * and highlight triangle pointers in the grid.
 */
public class TriangleMarker extends StyledComponent {
	
	private boolean sorted = false;
	private boolean ascending;
	private boolean highlighted = false;
	/**
	 * When sortOrder is 1, a sorted marker gets the vertical arrow; otherwise only highlighting
	 * makes it vertical.
	 */
	private int sortOrder;
	private ActionTarget style;
	private boolean highlightFocus;
	
	final static Color darkColor = new Color(0x555500);
	final static Color lightYellow = new Color(0xFFFFAA);
	final static Color borderColor = ColorUtil.interpolate(Palette.accent, Color.WHITE, 0.4f);

	public TriangleMarker(ActionTarget style) {
		this(true, style);
	}
	public TriangleMarker(boolean hasBackground, ActionTarget style) {
		super(hasBackground);
		this.style = style;
	}

	public void updateColors(boolean highlight, boolean highlightFocus) {
		// The highlightFocus parameter, not the field, sets the second border width. Without
		// highlight, or when the flow state is nonzero, the style size is reset to 0 by 0.
		int state = ActionTarget.getFlowState();
		if (highlight) {
			boolean hasSort = style.hasSort();
			
			getStyle().setBorderWidths(
				0.9f,
				highlightFocus ? 0.4f : 0.0f, 
				hasSort ? 0.9f : 0.0f, 
				0.0f
			);
			if (state == 0) return;
		}
		setStyleSize(0.0f, 0.0f);
	}

	/** Whether the marker is drawn compact (narrow), as the application's compact flag sets it. */
	public boolean isCompact() {
		return FeatureFlags.isCompact();
	}

	/** Sets whether the marker's text takes several lines and whether it wraps at the width of the cell. */
	public void configure(boolean multiLine, boolean wrap) {
		setStyleOption(multiLine);
		setStyleVisible(wrap);
	}

	public void setSortState(ItemRef ref) {
		// hasCount means sorted, active means ascending, and count becomes the sort order.
		this.sorted = ref.hasCount;
		this.ascending = ref.active;
		this.sortOrder = ref.count;
	}

	public void setHighlight(HighlightState hb, boolean fullFocus) {
		this.highlighted = hb.highlighted;
		this.highlightFocus = fullFocus;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		 
		g.setColor(getForeground());
		
		if (sorted || highlighted) {
			boolean vertical = highlighted || sorted && this.sortOrder == 1;
			int size = 7;
    		
			// The arrow sits 2 pixels inside the right inset. For example, width 40 with inset 2
			// gives x = 40 - 7 - 2 - 2 = 29.
			int vx = getWidth() - size - getInsets().right - 2;
    		int vy = 1;
    		
    		// Arguments bind by position: vertical goes to filledShape, the focus-or-descending
    		// flag goes to vertical, and highlighted goes to horizontal.
    		drawArrow(g, vertical, 
    				(highlighted && highlightFocus) || (sorted && !ascending), 
    				highlighted, vx, vy, size, style
    		);
		}
	}

	static GeneralPath createArrowPath(boolean outer, boolean vertical, boolean horizontal, float vx, float vy, float vsize) {

		int state = ActionTarget.getFlowState();
		float size = vsize;
		// With the size 7 used by paintComponent, panelSize is about 4.67 and dist = round(0.17) =
		// 0, so the triangle starts at the given corner.
		float panelSize = size * 2 / 3;
		float dist = (float)Math.round((size - panelSize)/2 - 1);
		GeneralPath path = new GeneralPath();
		
        if (vertical) {
    		// The border path (outer false) is shifted half a pixel from the fill path.
    		if (!outer) vy += 0.5f;
    		vy += dist;
            path.moveTo(vx, vy);
            path.lineTo(vx + size/2, vy + panelSize);
            path.lineTo(vx + size, vy);
            path.closePath();
            // With flow state 0 the first matching shape is returned; otherwise the following
            // shapes are appended to the same path.
            if (state == 0) return path;
        }
        
        if (horizontal) {
    		if (!outer) vx += 0.5f;
    		vx += dist;
            path.moveTo(vx, vy);
            path.lineTo(vx + panelSize, vy + size/2);
            path.lineTo(vx, vy + size);
            path.closePath();
            if (state == 0) return path;
        }

		vy += dist;
		if (!outer) vy -= 0.5f;
        // The default shape points up, with its tip at the top.
        path.moveTo(vx, vy + panelSize);
        path.lineTo(vx + size/2, vy);
        path.lineTo(vx + size, vy + panelSize);
        path.closePath();

        return path;
	}
	
	static Shape drawArrow(Graphics g, boolean filledShape, boolean vertical, boolean horizontal, int vx, int vy, int vsize, ActionTarget style2) {
		Graphics2D g2 = (Graphics2D)g;
		int state = ActionTarget.getPaintState();
		
		GeneralPath fill = createArrowPath(true, vertical, horizontal, vx, vy, vsize);
		GeneralPath border = createArrowPath(false, vertical, horizontal, vx, vy, vsize);

		if (g2 != null) {
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	        
	        paint: {
	        	// A filled arrow uses the line colour for both the fill and the outline. With
	        	// paint state 0 it is then painted again, filled with the background colour and
	        	// outlined.
	        	if (filledShape) { 
	        		g2.setColor(style2.getLineColor());
	        		g2.fill(fill);
	        		g2.draw(border);
	        		if (state != 0) break paint;
	        	}
	    		g2.setColor(style2.getBackground());
	    		g2.fill(fill);
	    		g2.setColor(style2.getLineColor());
	    		g2.draw(border);
	        }
	        
	        // The hints are reset to their defaults, so later drawing on the same Graphics is not
	        // affected.
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
			
		}
        return fill;
	}
}
