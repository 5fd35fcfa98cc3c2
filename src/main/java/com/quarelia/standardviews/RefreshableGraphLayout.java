/*
 * Abstract graph layout that adds refresh, reset and readiness hooks for subclasses to implement;
 * the constructor only passes the graph and size to AbstractLayout.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;

public abstract class RefreshableGraphLayout extends AbstractLayout {
	 public RefreshableGraphLayout(Graph graph, Dimension size) {
		 super(graph,size);
	 }
	 
	 public abstract void refresh(); 
	 public abstract void reset();
	 
	 public abstract boolean isReady();
}
