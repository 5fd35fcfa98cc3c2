/*
 * Paints the label text of one chart bar and, when the tile grid is enabled, its bottom and right
 * grid lines. relayout builds a WrappedText sized to the bar's level band, and paint draws it
 * during the decorations-and-grid pass. The text is faded by layer depth and orientation. Until
 * relayout finds non-blank text, textLayout stays null and paintText draws nothing.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ParameterizedItem;
import com.quarelia.Breakdown;
import com.quarelia.Term;
import com.quarelia.TextLayoutSettings;
import com.quarelia.WrappedText;
import com.quarelia.util.IntRectangle;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

/**
 * Renders the label text of a bar, together with its grid lines
 */
public class LabelRenderer extends CompositeView {
	
	public LabelRenderer(AzaleaLayerRef context) {
		super(context);
	}
	
	/**
	 * Draws only in DECORATIONS_AND_GRID, but every pass still reaches super.paint so that child
	 * views paint.
	 */
	@Override public void paint(PaintPass pass, Graphics2D g, Rectangle clip, Rectangle bounds, ItemFilter dv) {
        switch (pass) {
	    case DECORATIONS_AND_GRID:
			if (context.getSettings().isTileGridPainted()) {
				int displayIndex = ((ChartBar)chart).barIndex;
				int layerIndex = context.chart.getRowIndex(displayIndex);
				// Depth counts from 1, so layer 0 fades at depth 1.
				int depth = layerIndex+1;
				g.setColor(GridView.fadeColor(getMeasures().viewType.getColourType(), context.colors, depth));
				// Saves the stroke-control hint and restores it afterwards so that later drawing
				// keeps its own setting.
				Object antialias = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
				g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
				Rectangle r = getBoundsFor(innerBounds);
				CellGrid grid = (CellGrid) parent.layout;
				// The 0.5 offsets centre the one-pixel lines on pixel rows and columns. The bottom
				// line is skipped when isEdge(depth, false) holds and the right line when
				// isEdge(depth, true) holds.
				boolean sx = grid.isEdge(this.depth, true); if (!grid.isEdge(this.depth, false)) g.draw(new Line2D.Float(r.x+0.5f,r.y+r.height-0.5f,r.x+r.width-0.5f,r.y+r.height-0.5f));
				if (!sx) g.draw(new Line2D.Float(r.x+r.width-0.5f,r.y+0.5f,r.x+r.width-0.5f,r.y+r.height-0.5f));
				g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, antialias);
			}
			{
				int displayIndex = ((ChartBar)chart).barIndex;
		    	Breakdown settings = context.chart.getBarSettings(displayIndex);
		    	// A null labelled flag counts as shown; only an explicit false hides the text.
		    	boolean displayed = (settings.labelled==null || settings.labelled);
		    	if (displayed) {
		    		paintText(g);
		    	}
			}
			break;
		default:
			break;
		}
		super.paint(pass, g, clip, bounds, dv);
	}

	private void paintText(Graphics2D g) {
		int orientation = OrientedGeometry.getOrientation();
	    if (textLayout == null) return;
		int displayIndex = ((ChartBar)chart).barIndex;
		int levelCount = context.chart.getLevelCount(FlagCodes.neutralValue);
		int layerIndex = context.chart.getRowIndex(displayIndex);
		float alpha;
    	// With one level, alpha is 0.80 at orientation 0. Otherwise layers 0, 1 and 2 get 0.90,
    	// 0.80 and 0.70 at orientation 0. Every other case gets 0.60.
    	if (levelCount==1) alpha = (orientation==0) ? 0.80f : 0.60f; else if (layerIndex==0) alpha = (orientation==0) ? 0.90f : 0.60f; else if (layerIndex==1) alpha = (orientation==0) ? 0.80f : 0.60f; else if (layerIndex==2) alpha = (orientation==0) ? 0.70f : 0.60f; else alpha = 0.60f;
    	textLayout.paint(g, context.getFillPaint(alpha),null);
	}
	
	@Override public void relayout(IntRectangle bounds, IntRectangle clip) {
		
		int orientation = OrientedGeometry.getOrientation();
		super.relayout(bounds,clip);
		
		String text;
		Term moduleSource = getDataSource();
		// A measure term shows the measure's own label, in its compact form when the context is
		// compact, but at a non-zero orientation it is formatted like any other term.
		if (moduleSource instanceof ParameterizedItem) {
			int index = ((ParameterizedItem)moduleSource).getMeasureIndex();
			AzaleaSingleMeasureOptions measure = context.getSettings().measures.measures.get(index);
			text = measure.getLabel(context.isCompact());
			if (orientation != 0) {
				text = moduleSource.format(false, true, Integer.MAX_VALUE, context.getSettings().measures.measures);
			}
		} else {
			text = moduleSource.format(false, true, Integer.MAX_VALUE, context.getSettings().measures.measures);
		}
		
    	if (text != null && text.trim().length() != 0) {
    		AbstractBreakdownView axis = context.getBreakdownView();
    		SharedView chart = context.getSettings();
    		int displayIndex = ((ChartBar)this.chart).barIndex;
			int padding = chart.getPaneMargin();
			int levelCount = context.chart.getLevelCount(FlagCodes.neutralValue);
			int layerIndex = context.chart.getRowIndex(displayIndex);
			// The bottom layer gets one extra padding of height below its band.
			int lastDepth = levelCount - 1;
			Rectangle scopeBounds;
			{
				// The box is inset by the padding on each side and limited to the level's height.
				// For example, width 100 with padding 4 becomes x+4 and width 92.
				scopeBounds = getBoundsFor(bounds);
				scopeBounds.height = axis.getLevelHeight(displayIndex);
				scopeBounds.width -= padding*2;
				scopeBounds.x += padding;
				if (layerIndex == lastDepth) scopeBounds.height += padding;
			}
			TextLayoutSettings settings = new TextLayoutSettings( scopeBounds );
			settings.setPositionFraction( 0, 0.5f );
			settings.font = axis.deriveFontForLevel(displayIndex);
			this.textLayout = settings.layout(text);
		}
	}
	
	/** The box in the coordinates that the view is painted in (as OverlayLabelView's scaledBounds). */
	private Rectangle getBoundsFor(IntRectangle r) {
		return toGlobalRectangle(r);
	}

	/**
	 * Written by relayout and read by paintText.
	 */
	private WrappedText textLayout = null;
}
