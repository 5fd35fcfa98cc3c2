/*
 * Trims a grid result to per-axis ranges. Cells are nested lists with one level per axis, and each
 * level and its axis headers are cut to the same [first, last) window. A null range leaves its
 * axis as it is.
 */
package com.quarelia.queryapi;

import com.quarelia.util.Pair3;

import java.util.ArrayList;

class RangeTrimmer {

	/**
	 * Trims the result grid to the range specified on each aligned input axis.
	 */
	static void trimToAxisRanges(GridQueryInput in, GridQueryOutput out) {
		ArrayList<Range> ranges = new ArrayList<>(in.axes.size());
		// Loops over the output axes, so in.axes needs at least that many entries.
		for(int a = 0; a < out.axes.size(); a++) {
			Range r = in.axes.get(a).range;
			ranges.add(r);
		}
		trimToRanges(ranges, out);
	}

	static void trimToRanges(ArrayList<Range> ranges, GridQueryOutput out) {
		// Skips all work when every range is null, including an empty list.
		if (!ranges.stream().anyMatch(r -> r != null)) return;
		out.cells = trimCellsRecursive(ranges, out, (ArrayList<Object>)out.cells, 0);
		for(int a = 0; a < out.axes.size(); a++) {
			Pair3<Integer,Integer> range = computeHeaderRange(ranges.get(a), out, a);
			if (range!=null) {
				GridAxisOutput axis = out.axes.get(a);
				axis.headers = new ArrayList<>(axis.headers.subList(range.first, range.second));
			}
		}
	}

	private static ArrayList<Object> trimCellsRecursive(ArrayList<Range> ranges, GridQueryOutput out, ArrayList<Object> cells, int axisNo) {
		if (cells==null) return cells;
		Pair3<Integer,Integer> range = computeHeaderRange(ranges.get(axisNo), out, axisNo);
		if (range!=null) {
			cells = new ArrayList<>(cells.subList(range.first, range.second));
		}
		// Recurses until the last axis, whose list items are cell values, not sub-lists.
		if (axisNo < out.axes.size()-1) {
			for(int i = 0; i < cells.size(); i++) {
				cells.set(i, trimCellsRecursive(ranges, out, (ArrayList<Object>)cells.get(i), axisNo+1));
			}
		}
		return cells;
	}

	private static Pair3<Integer,Integer> computeHeaderRange(Range range, GridQueryOutput out, int axisNo) {
		if (range == null) return null;
		
		GridAxisOutput axis = out.axes.get(axisNo);
		int first = 0, last = axis.headers.size();
		// With 10 headers, start 3 and length 4 give [3,7). Start 12 clamps to the empty window
		// [10,10), and a null length keeps everything to the end.
		first = (int) Math.min(range.start, last);
		if (range.length != null) {
			last = (int) Math.min(first + range.length, last);
		}
		// A window that covers every header returns null, so callers skip copying.
		if (first == 0 && last == axis.headers.size()) {
			// no changes
		} else {
			return new Pair3<Integer,Integer>(first,last);
		}
		return null;
	}
}
