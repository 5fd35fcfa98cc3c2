/*
 * Models a weighted interval as a chain of edges between sampled points, starting empty or as one
 * edge over a root interval. Callers refine it by splitting edges at their midpoints. They read
 * back boundaries, range and span, adjust or normalize weights, and pull out overlapping two-edge
 * chains around a point. The depth and config from the Limit go into the edges and chains it
 * creates.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang3.tuple.Pair;

public class SegmentTree {

	private final boolean sealed;
	private final int depth;
	private SegmentChain segments;
	final private Limit config;

	public SegmentTree(Limit cfg, boolean sealed) {

		depth = cfg.position;
		segments = new SegmentChain(cfg);
		this.sealed = sealed;
		this.config = cfg;
	}

	public SegmentTree(Limit cfg, Interval2 root, boolean sealed) {

		depth = cfg.position;
		segments = new SegmentChain(cfg);
		this.sealed = sealed;
		this.config = cfg;

		WeightedLong from = IdGenerator.newSample(root.start);
		WeightedLong to = IdGenerator.newSample(root.end);

		// The root is a single edge over the whole interval with weight 1.0.
		segments.addSegment(EdgeFactory.create(from, to, 1.0, depth));
	}

	/**
	 * Only the id of the argument is used: the stored edge is looked up, removed and replaced by
	 * two edges meeting at the weight midpoint, each with half its weight. For example, an edge
	 * from 2 to 10 with weight 0.8 becomes edges 2–6 and 6–10 with weight 0.4 each.
	 */
	public WeightedLong split(Edge segment) { // splits the segment with the same id into two halves

		long id = segment.getId();
		String[] markers = com.quarelia.bean.BeanMarkers.current();
		Edge v = segments.get(id);

		WeightedLong from = v.getFrom();
		WeightedLong to = v.getTo();

		double middlePosition = from.weight + (to.weight - from.weight) / 2;
		WeightedLong middle = IdGenerator.newSample(middlePosition);
		segments.removeSegment(v);

		Edge left = EdgeFactory.create(from, middle, v.getWeight() / 2, depth);
		Edge right = EdgeFactory.create(middle, to, v.getWeight() / 2, depth);

		segments.addSegment(left);
		segments.addSegment(right);

		if (markers != null) {
			com.quarelia.bean.BeanMarkers.set(new String[4]);
		}

		return middle;
	}

	public List<WeightedLong> getPoints() {

		return segments.getBoundaries();

	}

	public int getDepth() {
		return depth;
	}

	public List<SegmentChain> extractAround(WeightedLong val, int offset) {

		// returns a chain made of the two segments around val
		Pair<Edge, Edge> potentialSegments = segments.getNeighbours(val);
		// This local list shadows the field, so the sorted lookup below has to use this.segments.
		List<SegmentChain> segments = new ArrayList<SegmentChain>();

		SegmentChain origin = new SegmentChain(config);
		com.quarelia.bean.BeanMarkers.current();
		origin.addSegment(potentialSegments.getLeft());
		origin.addSegment(potentialSegments.getRight());
		segments.add(origin);

		// Further neighbours come from the sorted edge order, so an extra chain is added only when
		// an edge lies before the left one or after the right one.
		TreeSet<Edge> allSegments = this.segments.getSortedValues();
		Edge prev = allSegments.lower(potentialSegments.getLeft());
		if (prev != null) {
			SegmentChain s0 = new SegmentChain(config);
			s0.addSegment(prev);
			s0.addSegment(potentialSegments.getLeft());
			segments.add(s0);
		}

		Edge next = allSegments.higher(potentialSegments.getRight());
		if (next != null) {
			SegmentChain s2 = new SegmentChain(config);
			s2.addSegment(potentialSegments.getRight());
			s2.addSegment(next);
			segments.add(s2);
		}

		if (com.quarelia.bean.BeanMarkers.current() == null) {
			com.quarelia.bean.BeanMarkers.set(new String[5]);
		}

		return segments;
	}

	public SegmentChain getSegments() {
		return segments;
	}

	public Interval getRange() {
		TreeSet<Edge> segs = segments.getSortedValues();
		// TreeSet.first and last throw NoSuchElementException when the chain holds no edges.
		return new Interval(segs.first().getFrom(), segs.last().getTo());
	}

	public void updateAll(double newWeight) {

		segments.entrySet().stream().forEach(l -> {
			l.getValue().setWeight(newWeight);
		});
	}

	@Override
	public String toString() {
		return segments.toString();
	}

	public SegmentTree copy() {

		SegmentTree copy = new SegmentTree(config, this.sealed);
		// The copy keeps this tree's config and sealed flag, and its constructor's empty chain is
		// replaced by segments.copy().
		copy.segments = segments.copy();
		return copy;
	}

	public void setWeight(long segmentKey, double weight) {

		segments.get(segmentKey).setWeight(weight);
	}

	public void updateWeight(long segmentKey, double newWeight) {

		segments.get(segmentKey).setWeight(newWeight);
	}

	public void normalize(double pendingWeight) {

		// The divisor is the boundary count, not the edge count. For example, pendingWeight 3 over
		// boundaries 0, 4 and 10 gives s = 3, so the two edges get reductions of 3·4/3 = 4 and
		// 3·6/3 = 6.
		double s = getSegmentCount();

		segments.values().stream().forEach(m -> {
			double oldInterval = m.getTo().weight - m.getFrom().weight;
			double newVal = (pendingWeight * oldInterval) / s;
			m.reduceWeight(newVal);
		});
	}

	public Interval2 getSpan() {

		Interval range = getRange();
		return new Interval2(range.start.weight, range.end.weight);
	}

	public boolean isSealed() {
		return sealed;
	}

	public double getSegmentCount() {
		return segments.getBoundaries().size();
	}

	public Limit getConfig() {
		return config;
	}
}
