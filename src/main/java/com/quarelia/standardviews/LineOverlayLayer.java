package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * An overlay layer of lines: the rows with one value of the primary field joined in table order, drawn in the
 * outline colour and width of the settings.
 */
public class LineOverlayLayer extends EditableOverlayLayer {
	private final LineView view;

	public LineOverlayLayer(ViewContext2 context, LineView view, DataTable2 table) {
		super(context, view, table);
		this.view = view;
	}

	@Override
	protected Object getFeatureKey(int row) {
		int column = table.getColumnIndex(view.getPrimaryField());
		return column < 0 ? row : table.getValue(column, row);
	}

	@Override
	protected Shape createShape(List<Point2D.Float> points) {
		Path2D.Float path = new Path2D.Float();
		Point2D.Float first = points.get(0);
		path.moveTo(first.x, first.y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		return path;
	}

	@Override
	protected void paintFeature(Graphics2D g, OverlayFeature feature) {
		OverlayOutlineOptions outline = view.getOutlineOptions();
		if (!outline.isEnabled()) {
			return;
		}
		Color color = outline.getColor();
		g.setColor(color != null ? color : Color.DARK_GRAY);
		g.setStroke(new BasicStroke(Math.max(1, outline.getWidth())));
		g.draw(feature.shape);
	}
}
