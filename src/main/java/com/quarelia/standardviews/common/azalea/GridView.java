package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.LineSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.List;

/**
 * A view that draws gridlines.
 */
public class GridView extends CompositeView {

	private static final float DEFAULT_FACTOR = 0.3f;
	
	/** Horizontal gridlines, initialised by refreshLines() */
	private GridLines horizontalLines;
	
	/** Vertical gridlines, initialised by refreshLines() */
	private GridLines verticalLines;
	
	private Rectangle bounds2 = new Rectangle(0, 0, 0, 0);
	
	/** The area that the data takes, which the lines span: the inner bounds the view was last laid out with. */
	private Rectangle boundsSource;
	
	/** The controller that draws the view's chart in steps: its chart's panel (ViewAction starts it). */
	final ComponentController controller = context == null ? null : context.owner;
	
	public GridView(AzaleaLayerRef context) {
		super(context);
	}

	@Override
	protected void layoutVisible(Rectangle outerBounds, Rectangle innerBounds) {
		super.layoutVisible(outerBounds, innerBounds);
		bounds2 = outerBounds;
		boundsSource = innerBounds;
	}
	
	/** Returns the horizontal gridlines */
	public GridLines getHorizontalLines() {
		refreshLines();
		return horizontalLines;
	}

	/** Returns the vertical gridlines */
	public GridLines getVerticalLines() {
		refreshLines();
		return verticalLines;
	}

	/** Refreshes the gridlines so they get their settings from the current model. */
	private void refreshLines() {
		Rectangle boundsSource2 = (boundsSource == null ? new Rectangle(0,0,0,0) : boundsSource.getBounds());
		updateBounds(boundsSource2);
		
		// Drop old lines if the bounds have changed
		if (horizontalLines != null) {			
			if (!horizontalLines.bounds.equals(bounds2) || !horizontalLines.area.equals(boundsSource2)) {
				horizontalLines = null;
				verticalLines = null;
			}				
		}
		
		// Generate lines
		if (horizontalLines == null) {
			LineSettings hVal = getSpec().getLines(true);
			horizontalLines = new GridLines(this, true, bounds2, boundsSource2, hVal, false);
			
			LineSettings vVal = getSpec().getLines(false);
			verticalLines = new GridLines(this, false, bounds2, boundsSource2, vVal, false);
		}
	}
	
	
	/** Takes the area as the grid's bounds while the view has no outer bounds of its own (it is not laid out yet). */
	private void updateBounds(Rectangle area) {
		if (bounds2 == null || bounds2.isEmpty()) {
			bounds2 = new Rectangle(area);
		}
	}
	
	/** Drops the gridlines, which refreshLines() makes again from the current spec. */
	public void invalidate() {
		horizontalLines = null;
		verticalLines = null;
	}

	//--- Drawing
	
	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle r, Rectangle clip, ItemFilter filter) {

		switch (pass) {
		
			case PANE_GRID:				
				refreshLines();
				drawLines(g, horizontalLines.getAxis(), true, true);
				drawLines(g, verticalLines.getAxis(), false, true);
				break;
				
			default:
			// do nothing
		}
		
		super.paint(pass, g, r, clip, filter);
	}
	
	private void drawLines(Graphics2D g, Axis axis, boolean horizontal, boolean topmost) {
		
		// Check if there are any lines to be drawn
		if (axis == null) return;

		// Checks if there will be grid shown
		if (!context.getModel().hasPaneGrid()) return;

		// Calculates the color
		final Color c = getLineColor(context.getModel().viewType.getStyle(), axis);
		if (c == null) return;

		// Save the old render hint
		Object renderhints = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		// Looping the gridlines level
		List<ChainNode> nodes = axis.getItems();
		
		for (int i=0; i<nodes.size(); i++) {
			ChainNode n = nodes.get(i);
			if (i != 0) {
				g.setColor(c);
				drawLine(g, n, horizontal, !((IndexedSeries)axis).info.flag, false);
			}

			// Draw sub-gridlines, if any
			if (n.next != null) {
				drawLines(g, n.next, horizontal, false);
			}
		}

		// Restore the old render hint
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, renderhints);
	}

	private void drawLine(Graphics2D g, ChainNode node, boolean horizontal, boolean forward, boolean inverse) {
		
		// Figure out the geometric location relative to the bounds
		Point p1 = new Point();
		Point p2 = new Point();

		// Lines sit at the start of the value, or at its end when not forward
		int position = node.firstValue.start;
		if (!forward) position += node.firstValue.length;

		if (horizontal && !inverse) {
			p2.x = p1.x = position;
			p1.y = innerBounds.y;
			p2.y = p1.y + innerBounds.height;	
		} else if (inverse) {
			p2.y = p1.y = position + node.firstValue.length;
			p1.x = innerBounds.x;
			p2.x = p1.x + innerBounds.width;				
		} else {
			p2.y = p1.y = position;
			p1.x = innerBounds.x;
			p2.x = p1.x + innerBounds.width;
		}

		// Converting coordinate from view to local
		toLocal(p1);
		toLocal(p2);

		Stroke s = null;

		g.drawLine(p1.x, p1.y, p2.x, p2.y);
		
		// Restore the stroke, if one was replaced
		if (s != null) g.setStroke(s);		
	}	
	
	/** 
	 * Returns the color of the gridline at the given graphical level.
	 */
	public static Color getLineColor(ViewType type, Axis axis) {		
				
		int width = 0;
	
		if (!axis.isLeaf()) {
			if (axis.isEmpty()) return null;
			width += 1;	
		}
		
		final int level = width + axis.offset;

		return fadeColor(type, axis.config.parent.colors, level);
	}


	/**
	 * Creates a fading colour for a sequence of levels.
	 * 
	 * @param type - ViewType deciding whether the colour is used.
	 * @param color - Color the colour to fade.
	 * @param level - int the level; each level fades further.
	 */
	public static Color fadeColor(ViewType type, Color color, int level) {
		
		float f = DEFAULT_FACTOR;
		
		for (int i=0; i < level; i++) {
			f *= 0.6f;
		}
		
		f = Math.max(f, 0.1f);
		return blendColor(type, color, f);
	}
	
	/**
	 * Creates a (fading) color with the default factor.
	 * 
	 * @param color - Color the colour to fade.
	 */
	public static Color getDefaultColor(ViewType type, Color color) {
		return blendColor(type, color, DEFAULT_FACTOR);
	}
	
	/**
	 * Creates a (fading) color.
	 * 
	 * The color is only used if the view type is active.
	 * 
	 * @param color - Color the colour to fade.
	 * @param factor - float fading factor.
	 */
	public static Color blendColor(ViewType type, Color color, float factor) {
		Color c = (type.isActive() ? color : null);
		return ChartView.fade(c, factor);	
	}
		
	@Override
	public ChartHit findChild(SplitPath path) {
		for (int i = 0; i < children.size(); i++) {
			ChartHit s = children.getItemAt(i);
			if (s != null) {
				ChartHit result = s.findChild(path);
				if (result != null) return result;
			}					
		}
		return null;
	}

}
