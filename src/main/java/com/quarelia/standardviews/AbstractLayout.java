package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the graph layouts of the graph view: places the vertices (PointElement) of a graph within
 * the given size. {@link #run()} places them once: {@link #initializePositions()}, {@link #prepareLayout()},
 * then {@link #layout()}, which hands on to {@link #layoutNodes()}; each step does nothing here and a
 * layout overrides the ones it needs.
 */
public abstract class AbstractLayout {

	/** Shared registry slot of the layouts; unset unless something installs one. */
	private static Bean[] registry;

	/** the graph whose vertices are placed */
	protected Graph graph;

	/** the size to lay the vertices out in */
	protected Dimension size;

	/**
	 * @param graph the graph to lay out
	 * @param size the dimensions to use when laying out
	 */
	public AbstractLayout(Graph graph, Dimension size) {
		this.graph = graph;
		this.size = size;
	}

	public static void setRegistry(Bean[] registry) {
		AbstractLayout.registry = registry;
	}

	public static Bean[] getRegistry() {
		return registry;
	}

	/**
	 * Places the vertices once.
	 */
	public void run() {
		initializePositions();
		prepareLayout();
		layout();
	}

	/**
	 * Gives the vertices their starting positions; here they keep their own.
	 */
	public void initializePositions() {
	}

	/**
	 * Sets up what the layout needs before it places the vertices.
	 */
	public void prepareLayout() {
	}

	/**
	 * Places the vertices.
	 */
	public void layout() {
		layoutNodes();
	}

	/**
	 * Places the vertices; a layout that places them overrides this.
	 */
	public void layoutNodes() {
	}

	/**
	 * @return whether the layout places the vertices around a centre
	 */
	public boolean isRadial() {
		return false;
	}

	/**
	 * @return whether the layout moves the vertices on over time
	 */
	public boolean isAnimating() {
		return false;
	}

	/**
	 * @return whether the layout keeps the size it was given
	 */
	public boolean isFixedSize() {
		return false;
	}

	/**
	 * @return whether the layout leaves the vertices where they stand
	 */
	public boolean isFixed() {
		return false;
	}

	/**
	 * @return the vertices that the layout placed; here all of the graph's
	 */
	public Collection getPlacedNodes() {
		return getElements();
	}

	/**
	 * @return the root vertices of the layout, or null where it has none
	 */
	public Collection getRoots() {
		return null;
	}

	/**
	 * @return the centre of the layout's size
	 */
	public Point2D getCenter() {
		return new Point2D.Double(size.getWidth() / 2, size.getHeight() / 2);
	}

	/**
	 * @return the graph's vertices, in the graph's order
	 */
	public ArrayList getElements() {
		return graph == null ? new ArrayList() : new ArrayList(graph.getVertices());
	}
}
