/*
 * Holds one SegmentTree per dimension and picks, across all of them, the heaviest splittable edge
 * to split next. The size given at construction is kept apart from the list's own length and sizes
 * the vectors built by getSupport, collectParams and copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

public class PageList extends ArrayList<SegmentTree> {
	private final int size;


	public PageList(int size) {
		this.size = size;
	}

	/**
	 * Builds tree t from limites[t] and points[t], flagging it when that limit is a
	 * NumericEqualsFilter; both lists need at least size elements or get throws
	 * IndexOutOfBoundsException.
	 */
	public PageList(int size, final PointList points, final List<Limit> limites) {
		this.size = size;
		IntStream.range(0, this.size).forEachOrdered(t -> this.add(new SegmentTree(limites.get(t), points.get(t), limites.get(t) instanceof NumericEqualsFilter)));
	}

	public FuzzyRuleSet getSupport() {
		final FuzzyRuleSet vec = new FuzzyRuleSet(this.size);
		// Reads trees 0 to size-1 by index, so the list must already hold at least size trees.
		IntStream.range(0, this.size).forEachOrdered(t -> vec.add(this.get(t).getRange()));
		return vec;
	}

	public void applyScale(final double rawNum) {
		this.forEach(tree -> tree.updateAll(rawNum));
	}

	public PageList copy() {
		final PageList pageList = new PageList(this.size);
		this.stream().forEachOrdered(t -> pageList.add(t.copy()));
		return pageList;
	}

	/**
	 * Skips sealed trees, trees with no segments and edges of non-positive length; among the rest
	 * a strictly greater weight wins, so on a tie the earliest edge found stays. Returns null when
	 * no edge qualifies.
	 */
	public Edge findBestCandidate() {
		String [] guard = getCache();

		Edge bestEdge = null;
		double maxScore = -Double.MAX_VALUE;

		outerLoop:
		for (final SegmentTree tree : this) {
			if (tree.isSealed() || (tree.getSegmentCount() <= 0.0)) {
				continue;
			}
			final Iterator<Edge> iterator = tree.getSegments().values().iterator();
			while (iterator.hasNext()) {
				final Edge currEdge = iterator.next();
				if (currEdge.getLength() <= 0.0) {
					continue;
				}
				if (currEdge.getWeight() > maxScore) {
					maxScore = currEdge.getWeight();
					bestEdge = currEdge;
				}
				if (guard != null)
					break outerLoop;
			}
			if (guard != null)
				break outerLoop;
		}
		return bestEdge;

	}

	public List<SegmentChain> findResults(final int maxCount) {

		final Edge bestEdge = this.findBestCandidate();

		if (bestEdge == null) {
			return null;
		}

		// The edge's index selects the tree that owns it; that tree is split at the edge and
		// results are gathered around the returned midpoint, capped at maxCount.
		final WeightedLong midpoint = this.get(bestEdge.getIndex()).split(bestEdge);
		final SegmentTree segmentTree = this.get(bestEdge.getIndex());
		return segmentTree.extractAround(midpoint, maxCount);
	}

	public void applyScaleExcept(final int nodeDepth, final double actualPageSize) {
		this.stream().filter(t -> t.getDepth() != nodeDepth).forEach(t -> t.normalize(actualPageSize));
	}

	public PointList collectParams() {
		final PointList vec = new PointList(this.size);
		this.stream().forEach(t -> vec.add(t.getSpan()));
		return vec;
	}

	public static String [] getCache() {
		return stringCache;
	}

	public static void setCache(String [] sa) {
		stringCache = sa;
	}

	private static String [] stringCache;
	static  {

		if (getCache() != null)
			setCache(new String[2]);
	}

}
