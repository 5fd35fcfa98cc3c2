package com.quarelia.standardviews;

import com.quarelia.bean.DoublePoint;
import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.util.Map;

/**
 * The manual layout of the graph view: each point stands where the user left it (the positions that the view
 * stores by the point's records, {@link NumberConverter#POSITIONS}); points without a stored position start on a
 * circle, as the force-directed layouts start.
 */
public class ManualLayout extends AbstractLayout {

	/** the stored positions, by the records (PointElement.binding) of each point; may be null */
	private final Map positions;

	public ManualLayout(Graph graph, Dimension size, Map positions) {
		super(graph, size);
		this.positions = positions;
	}

	@Override
	public void initializePositions() {
		new CircleLayout(graph, size).layout();
	}

	@Override
	public void layoutNodes() {
		if (positions == null || graph == null)
			return;
		for (Object vertex : graph.getVertices()) {
			PointElement point = (PointElement) vertex;
			Object position = point.binding == null ? null : positions.get(point.binding);
			if (position instanceof DoublePoint)
				point.setOrigin(((DoublePoint) position).x, ((DoublePoint) position).y);
		}
	}

	/** The points stay where they were placed. */
	@Override
	public boolean isFixed() {
		return true;
	}
}
