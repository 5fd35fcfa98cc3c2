/*
 * Base for views that draw a text label at a location and within bounds supplied by subclasses.
 * createPainter lays the text out and returns no painter when the layout would overlap a rounded
 * rectangle in the model.
 */
package com.quarelia.standardviews;

import com.quarelia.WrappedText;
import com.quarelia.TextFlowLayout;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.List;

public abstract class LabelPlacement extends RoundedRectangleView {

	protected LabelPlacement(Object id, StyleBlender styles) {
		super(id, styles);
	}

	public abstract Point getLocation();

	/**
	 * Null means no label: both text accessors then return null and createPainter returns null.
	 */
	public StyledText text;

	public final String getPlainText() {
		return (text == null) ? null : text.toPlainString();
	}
	
	public final AttributedString getAttributedText() {
		return (text == null) ? null : text.toAttributedString();
	}

	public abstract Rectangle getTextBounds();
	
	@Override
	protected WrappedText createPainter() {

		com.quarelia.bean.Bean[] renderers = ViewNode.getRenderers();
		String text = getPlainText();
		if (text == null) return null;

		Point p = getLocation();
		if (p == null) return null;

		Rectangle bounds = getTextBounds();
		if (bounds == null) return null;

		// The local plain string shadows this field here, hence this.text to reach the font.
		TextFlowLayout formatter = new TextFlowLayout(bounds, p, true, Integer.MAX_VALUE, false, false, this.text.font, false, true);

		WrappedText layout = formatter.layoutText(text);
		if (layout == null || !layout.hasLayouts()) return null;

		// Check we are not clashing with any rounded rects
		ElementFilter filter = new ElementFilter(this);
		// Any rounded rectangle whose bounds meet the laid-out text's bounds vetoes the label by
		// returning null; rectangles with null bounds are skipped.
		Iterator<RoundedRectangleView> rectIter = ((List<RoundedRectangleView>) getModel().findAll(filter)).iterator();
		while (rectIter.hasNext()) {
			RoundedRectangleView rectNode = rectIter.next();
			Rectangle2D rectb = rectNode.getBounds6();
			if (rectb == null) continue;
			if (rectb.intersects(layout.getBounds())) return null;
			if (renderers == null) break;
		}

		return layout;
	}
}
