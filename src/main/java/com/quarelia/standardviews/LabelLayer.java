/*
 * Computes and paints the labels of a point overlay. buildShape walks the table's rows, asks the
 * point and label layouts for each row's two positions, maps both into view coordinates and stores
 * them with the row's text in two parallel lists. paint reads those lists by the same index,
 * drawing an optional spider line from point to label and then the text at the label. The lists
 * hold whatever the last build produced, so they must be rebuilt when the layouts or the view
 * transform change.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.util.TaskNode;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a point overlay: each row's label text at its label position, tied to its point by a spider line
 * where the spider options are on.
 */
public class LabelLayer {
	private static String[] stringCache;

	private final ViewContext2 context;
	private final OverlayShapeOptions style;
	private final OverlaySpiderOptions spider;
	private final DataTable2 table;
	private final ChartLayout pointLayout;
	private final ChartLayout labelLayout;
	private final List<Point2D.Float[]> positions = new ArrayList<>();
	private final List<String> texts = new ArrayList<>();

	public LabelLayer(ViewContext2 context, OverlayShapeOptions style, OverlaySpiderOptions spider, DataTable2 table,
			ChartLayout pointLayout, ChartLayout labelLayout) {
		this.context = context;
		this.style = style;
		this.spider = spider;
		this.table = table;
		this.pointLayout = pointLayout;
		this.labelLayout = labelLayout;
	}

	/** Works out each row's point, label position and text on the view. */
	public void buildShape(TaskNode task) {
		positions.clear();
		texts.clear();
		// A column of -1, as in FIXED mode, makes every row show the style's single value instead
		// of a table value.
		int column = style.getMode() == AxisSizing.FIXED ? -1 : table.getColumnIndex(style.getOverlayDsCol());
		int count = table.getRowCount();
		for (int row = 0; row < count; row++) {
			Point2D.Float point = pointLayout.getPoint(row, new Point2D.Float());
			Point2D.Float label = labelLayout.getPoint(row, new Point2D.Float());
			// A row that either layout cannot place is dropped, so list indexes stop matching
			// table row numbers after the first skip.
			if (point == null || label == null) {
				continue;
			}
			// Both points are transformed in place, so the stored values are view coordinates, not
			// layout coordinates.
			context.viewTransform.transformPoint(point, point);
			context.viewTransform.transformPoint(label, label);
			Object text = column >= 0 ? table.getValue(column, row) : style.getValue();
			positions.add(new Point2D.Float[] { point, label });
			// A null value becomes the empty string, so paint always has a string to draw for each
			// stored position.
			texts.add(text == null ? "" : String.valueOf(text));
		}
	}

	public void onBoundsChanged(Rectangle2D.Float bounds, Rectangle2D.Float visibleBounds) {
		// Bounds changes alter the view transform, so stored positions are rebuilt from the
		// layouts.
		buildShape(null);
	}

	public void paint(Graphics2D g) {
		if (!style.isEnabled()) {
			return;
		}
		Composite composite = g.getComposite();
		for (int i = 0; i < positions.size(); i++) {
			Point2D.Float point = positions.get(i)[0];
			Point2D.Float label = positions.get(i)[1];
			if (spider.isEnabled()) {
				// The alpha is clamped to 0..1 because AlphaComposite.getInstance rejects values
				// outside that range.
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						Math.max(0f, Math.min(1f, spider.getAlpha()))));
				Color color = spider.getFixedColour();
				g.setColor(color != null ? color : Color.GRAY);
				g.setStroke(new BasicStroke(Math.max(1, spider.getWidth())));
				g.draw(new Line2D.Float(point, label));
				// Restoring the saved composite after each line draws the text with the graphics'
				// own composite rather than the spider alpha.
				g.setComposite(composite);
			}
			g.setColor(Color.BLACK);
			g.drawString(texts.get(i), label.x, label.y);
		}
	}

	public static String[] getStringCache() {
		return stringCache;
	}

	public static void setStringCache(String[] cache) {
		stringCache = cache;
	}
}
