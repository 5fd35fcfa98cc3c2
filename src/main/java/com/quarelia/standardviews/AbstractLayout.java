package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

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

	/**
	 * The layout of the graph view that its layout setting names ({@link NumberConverter#layoutName}).
	 * The named ones: circle, manual (the stored positions), the four tree directions; the two rooted ones beside
	 * the trees ({@link NumberConverter#hasRoots}) are the radial and the layered tree layouts, and the two others
	 * ({@link NumberConverter#isPairType}) the two force-directed layouts. An unknown name gives the circle.
	 *
	 * @param name the layout's name
	 * @param graph the graph to lay out
	 * @param points the points that the tree layouts place first (the view's selection), or null for all
	 * @param positions the stored positions of the manual layout, by each point's records
	 * @param size the size to lay the graph out in
	 * @param nodeSpacing the tree layouts' gap between the nodes of a level
	 * @param levelSpacing the tree layouts' gap between the levels
	 * @param sorted whether the tree layouts sort the children (as the tree was built)
	 */
	public static AbstractLayout create(String name, Graph graph, ArrayList points, Map positions, Dimension size,
			int nodeSpacing, int levelSpacing, boolean sorted) {
		if (NumberConverter.isTreeLayout(name)) {
			TreeLayout.horizontalGap = nodeSpacing;
			TreeLayout.verticalGap = levelSpacing;
		}
		if (NumberConverter.LAYOUT_MANUAL.getId().equals(name))
			return new ManualLayout(graph, size, positions);
		if (NumberConverter.LAYOUT_TREE_TOP.getId().equals(name))
			return new TreeLayout(graph, size, points, sorted, DirectionalLayout.ORIENT_TOP_BOTTOM);
		if (NumberConverter.LAYOUT_TREE_BOTTOM.getId().equals(name))
			return new TreeLayout(graph, size, points, sorted, DirectionalLayout.ORIENT_BOTTOM_TOP);
		if (NumberConverter.LAYOUT_TREE_LEFT.getId().equals(name))
			return new TreeLayout(graph, size, points, sorted, DirectionalLayout.ORIENT_LEFT_RIGHT);
		if (NumberConverter.LAYOUT_TREE_RIGHT.getId().equals(name))
			return new TreeLayout(graph, size, points, sorted, DirectionalLayout.ORIENT_RIGHT_LEFT);
		if (NumberConverter.NAME_TWO.getId().equals(name))
			return new RadialLayout(graph, size, points, sorted);
		if (NumberConverter.NAME_FIVE.getId().equals(name))
			return new Message2(graph, size, points, sorted, DirectionalLayout.ORIENT_TOP_BOTTOM);
		if (NumberConverter.NAME_THREE.getId().equals(name))
			return new ForceDirectedLayout(graph, size);
		if (NumberConverter.NAME_SIX.getId().equals(name))
			return new ForceDirectedLayout2(graph, size);
		return new CircleLayout(graph, size);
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
