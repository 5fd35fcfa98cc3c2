package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * An overlay layer of points: a dot for each row, filled in the colour of the point settings.
 */
public class PointOverlayLayer extends EditableOverlayLayer {
	private final PointView view;

	public PointOverlayLayer(ViewContext2 context, PointView view, DataTable2 table) {
		super(context, view, table);
		this.view = view;
	}

	@Override
	protected void paintFeature(Graphics2D g, OverlayFeature feature) {
		OverlayFillOptions fill = view.getGuidelineOptions();
		Color color = fill.isEnabled() ? fill.getColor() : null;
		g.setColor(color != null ? color : Color.DARK_GRAY);
		g.fill(feature.shape);
	}
}
