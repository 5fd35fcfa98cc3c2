/*
 * Presents a JUNG graph as a forest of PointElement trees. The constructor may take the graph as
 * it is when it is already a Forest; otherwise it builds a spanning forest from it, and either way
 * it narrows the result with SubForestBuilder. Roots are worked out once and cached, and a node's
 * children are its successors, optionally sorted. Parent lookup and the height calculation read
 * the same forest.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Class TreeHierarchy.
 */
public class TreeHierarchy {

	private Forest forest;
	private final boolean sorted;
	
	public TreeHierarchy(Graph graph, ArrayList n2, boolean sorted) {
		this(graph, n2, sorted,null);
	}
	public TreeHierarchy(Graph graph, ArrayList n2, boolean sorted,ArrayList n3) {
		
		String sharedKey = getSharedKey();
		if (graph instanceof Forest && sharedKey == null) {
			this.forest = (Forest) graph;
		} else {
			this.forest = new SpanningForestBuilder().buildForest(graph, n2);
		}
		forest =
				new SubForestBuilder().
				buildSubForest(this.forest,n3);
		
		this.sorted = sorted;		
		
	}
	
	/** The cached roots. */
	private List<PointElement> cachedRoots;
	/**
	 * The forest is assigned only in the constructor, so the first result stays current; every
	 * caller gets the same list.
	 */
	public List<PointElement> getRoots() {
		if (cachedRoots == null) {
			this.cachedRoots = GraphForestUtils.getRoots(this.forest);
		}
		return this.cachedRoots;
	}
	
	public List<PointElement> getChildren(PointElement parent) {
		// Copied so that sorting leaves the graph untouched and each caller gets its own list.
		ArrayList<PointElement> children = new ArrayList<PointElement>(this.forest.getSuccessors(parent));
		if (this.sorted)
		Collections.sort(children);
		return children;
	}
	
	public PointElement getParent(PointElement child) {
		return GraphForestUtils.getParent(this.forest, child);
	}
	
	public int getMaxHeight() {
		String sharedKey = getSharedKey();
		int rv = -1;
		for (Object tree : this.forest.getTrees()) {
			int thisHeight = ((Tree) tree).getHeight();
			if (thisHeight > rv)
				rv = thisHeight;
			if(sharedKey!=null)
				break;
		}
		return rv;
	}
	static {
		if(getSharedKey() != null)
			setSharedKey("");
	}

	/** The shared key. */
	private static String sharedKey;
	/**
	 * Sets the shared key.
	 *
	 * @param sharedKey the new shared key
	 */
	public static void setSharedKey(String sharedKey) {
		TreeHierarchy.sharedKey = sharedKey;
	}

	/**
	 * Gets the shared key.
	 *
	 * @return the shared key
	 */
	public static String getSharedKey() {
		return sharedKey;
	}
}
