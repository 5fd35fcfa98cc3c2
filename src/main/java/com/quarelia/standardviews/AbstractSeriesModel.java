package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ConfiguredView;
import com.quarelia.standardviews.common.RenderKey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A series of an overlay drawn over a {@link ColumnOwner} chart (the lines of a {@link LineSeriesModel}): the rows
 * of its table, placed by the longitude and latitude columns of its fields and joined, row after row, into one path
 * per value of its primary field; the path is drawn with the primary and the outline stroke that {@link #prepare()}
 * works out from the fields' options.
 */
abstract class AbstractSeriesModel<V extends ColumnPairView> extends ConfiguredView {

	protected final V model2;
	protected final DataTable2 source;

	protected float primaryWidth;
	protected Stroke primaryStroke;
	protected float outlineWidth;
	protected Stroke outlineStroke;

	AbstractSeriesModel(final ColumnOwner composite, final V view, final DataTable2 source, final String name) {
		super(composite, name);
		this.model2 = view;
		this.source = source;
	}

	/** Works the strokes out from the options of the fields. */
	protected abstract void prepare();

	/** The stroke the outline options ask for: their width. */
	protected Stroke createOutlineStroke(final OverlayOutlineOptions options) {
		return new BasicStroke(options.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	@Override
	public void paint(final Graphics2D g) {
		prepare();
		if (primaryStroke == null && outlineStroke == null)
			return;
		final ChartLayout layout = new ChartLayout(new RenderKey(source, source.getColumnIndex(model2.getLongitudeColumn()),
				source.getColumnIndex(model2.getLatitudeColumn()), null, false, -1, false, false, false));
		final int key = source.getColumnIndex(model2.getPrimaryField());
		final Map<Object, Path2D.Float> paths = new LinkedHashMap<Object, Path2D.Float>();
		for (int row = 0; row < source.getRowCount(); row++) {
			final Point2D.Float p = layout.getPoint(row, new Point2D.Float());
			if (p == null)
				continue;
			frame.transformPoint(p, p);
			final Object group = key < 0 ? null : source.getValue(key, row);
			Path2D.Float path = paths.get(group);
			if (path == null) {
				path = new Path2D.Float();
				path.moveTo(p.x, p.y);
				paths.put(group, path);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		final Color outlineColor = model2.getOutlineOptions().getColor();
		for (final Path2D.Float path : paths.values()) {
			if (outlineStroke != null) {
				g.setStroke(outlineStroke);
				g.setColor(outlineColor != null ? outlineColor : Color.DARK_GRAY);
				g.draw(path);
			}
			if (primaryStroke != null) {
				g.setStroke(primaryStroke);
				g.setColor(Color.GRAY);
				g.draw(path);
			}
		}
	}
}
