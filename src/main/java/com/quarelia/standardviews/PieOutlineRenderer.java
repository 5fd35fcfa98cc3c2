/*
 * Renders a PointMarker as its marker shape, filling it with the fill paint and stroking it with
 * the first line paint when each is given, with a 6 by 6 selection handle at the model centre.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.ItemRenderer;

class PieOutlineRenderer extends ItemRenderer {

	public final PointMarker model;

	PieOutlineRenderer(PointMarker model) {
		super(model);
		this.model = model;
	}

	@Override
	protected void paintShape(Graphics2D g, Rectangle viewport, Rectangle world, Paint c, Paint[] l, boolean hasCoords, boolean hasSize, boolean select) {
		// Either paint may be null, so a marker can be filled only, outlined only, or left
		// undrawn.
		if (c != null) {
			g.setPaint(c);
			g.fill(model.marker);
		}
		if (l != null) {
			g.setPaint(l[0]);
			g.draw(model.marker);
		}
	}
	
	@Override
	protected Paint paintHandle(Graphics2D g, int meta, Paint c) {
		ConnectorLine.getConfigStrings();
		Paint p = paintHandle(g, meta, new Point((int)model.center.x, (int)model.center.y), c, new Dimension(6, 6));
		if (Bean.getRegistryInstance() == null)
			ConnectorLine.setConfigStrings(new String[3]);
		return p;
	}

	@Override
	protected boolean supportsSelection() {
		return true;
	}

	@Override
	protected boolean isUnset() {
		// A marker without a painter counts as unset.
		return model.painter == null;
	}

	@Override
	protected boolean isDrawable() {
		return true;
	}

	@Override
	protected boolean isInteractive() {
		return true;
	}
	
}
