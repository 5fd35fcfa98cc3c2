package com.quarelia.standardviews.common.azalea;

/**
 * The range that a series is laid out on (see {@link IndexedSeries}): the number of its items, the pixels
 * they span, and the items that a value stands at.
 */
public abstract class SeriesLayout extends RangeBase {

	/** The number of items laid out: the slots of the range. */
	public final int itemCount;

	/** The pixels that the items span along the axis; 0 where the series has no room. */
	public final int extent;

	/** The pixels that each item gets along the axis; 0 where there are no items. */
	public final float weight;

	/**
	 * Whether the items run against the span, so that the line between two items sits at the end of the later one
	 * (GridView): a range lays its items out from the start of its span, so never.
	 */
	public final boolean flag = false;

	protected SeriesLayout(int count, Span2 span, float aspectRatio, int margin, boolean exactResult) {
		super(count, span, aspectRatio, margin, exactResult);
		this.itemCount = this.count;
		this.extent = this.span.length;
		this.weight = this.count <= 0 ? 0f : (float) this.extent / this.count;
	}

	protected SeriesLayout(RangeBase cloneFrom, int newCount) {
		super(cloneFrom, newCount);
		this.itemCount = this.count;
		this.extent = this.span.length;
		this.weight = this.count <= 0 ? 0f : (float) this.extent / this.count;
	}

	/**
	 * The span of item {@code i} on the axis: its whole slot, where the lines between the items sit (GridView). Where
	 * the values run against the axis ({@code forward} false), the items are counted from the end of the range.
	 */
	public Span2 firstSpan(ChartView view, int i, Span2 axisSpan, boolean forward) {
		return getSpan(forward ? i : itemCount - 1 - i);
	}

	/** The span that the next level of item {@code i} divides: its cell, the slot less the margin. */
	public Span2 lastSpan(ChartView view, int i, Span2 axisSpan, boolean forward) {
		return getCellSpan(forward ? i : itemCount - 1 - i);
	}

	/**
	 * The first and last item that {@code index} stands at: the item itself where it is one of the range's
	 * items, else (a negative index: no value picked) all the items.
	 */
	public int[] range(int index) {
		if (index >= 0 && index < itemCount) {
			return new int[] { index, index };
		}
		return new int[] { 0, Math.max(0, itemCount - 1) };
	}
}
