package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Layout whose roots are taken from a tree hierarchy built over the graph.
 */
public abstract class AbstractGraphView extends AbstractLayout {
	
	/**
	 * Current TreeHierarchy structure.
	 */
	protected TreeHierarchy graphModel;

	AbstractGraphView(Graph graph, Dimension size, ArrayList sortIn, boolean sortDescending) {
		super(graph, size);
		
		this.graphModel = new TreeHierarchy(graph, sortIn, sortDescending);
	}

	/** {@inheritDoc} */
	@Override
	public Collection getRoots() {
		return this.graphModel.getRoots();
	}

}
