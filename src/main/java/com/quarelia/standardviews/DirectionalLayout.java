/*
 * Base for graph views that also carry a fixed orientation, given as one of the four ORIENT
 * constants; every other constructor argument goes straight to AbstractGraphView.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.util.ArrayList;

public abstract class DirectionalLayout extends AbstractGraphView
{
	public static final int ORIENT_LEFT_RIGHT = 1;
	public static final int ORIENT_RIGHT_LEFT = 2;
	public static final int ORIENT_TOP_BOTTOM = 3;
	public static final int ORIENT_BOTTOM_TOP = 4;
	public final int direction;

	public DirectionalLayout(Graph graph, Dimension size, ArrayList grouping, boolean writing, int direction)
	{
		super(graph, size, grouping, writing);
		this.direction = direction;
	}
}
