package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

import java.awt.Rectangle;

/**
 * Divides a span of pixels on one axis into <code>count</code> equal slots, the cells of a layout.
 * Each cell is its slot less the margin that separates it from the next one.
 */
public abstract class RangeBase implements LayoutModel, LayoutAxis {

	public final int count;

	public final Span2 span;

	public final float aspectRatio;

	public final int margin;

	/**
	 * If set, every slot has the same whole number of pixels (the remainder of the span is left over);
	 * otherwise the remainder is spread over the slots.
	 */
	public final boolean exactResult;

	protected RangeBase(int count, Span2 span, float aspectRatio, int margin, boolean exactResult) {
		this.count = count;
		this.span = new Span2(span);
		this.aspectRatio = aspectRatio;
		this.margin = margin;
		this.exactResult = exactResult;
	}

	protected RangeBase(RangeBase cloneFrom, int newCount) {
		this.count = newCount;
		this.span = cloneFrom.span;
		this.aspectRatio = cloneFrom.aspectRatio;
		this.margin = cloneFrom.margin;
		this.exactResult = cloneFrom.exactResult;
	}

	public abstract RangeBase withCount(int newCount);

	public abstract IntSet findRange(Rectangle subArea, boolean extended);

	@SuppressWarnings("unchecked")
	public <R extends RangeBase> R derive(int newCount) {
		return (R) withCount(newCount);
	}

	private int slotStart(int i) {
		if (count <= 0) return span.start;
		if (exactResult) return span.start + i * (span.length / count);
		return span.start + (int) Math.round((double) i * span.length / count);
	}

	/**
	 * The whole slot of item <code>i</code>, margin included.
	 */
	public Span2 getSpan(int i) {
		final int start = slotStart(i);
		return new Span2(start, slotStart(i + 1) - start);
	}

	/**
	 * The cell of item <code>i</code>: its slot less the margin, half of it on each side.
	 */
	public Span2 getCellSpan(int i) {
		final Span2 slot = getSpan(i);
		final int m = Math.min(margin, slot.length);
		return new Span2(slot.start + m / 2, slot.length - m);
	}

	/**
	 * The bounds of item <code>i</code>: with the lines (margins) around it when <code>inclLines</code> is set,
	 * else its cell.
	 */
	public Span2 getBounds(int i, Boolean inclLines) {
		return Boolean.TRUE.equals(inclLines) ? getSpan(i) : getCellSpan(i);
	}

	public Span2 getCellBounds(int i) {
		return getCellSpan(i);
	}

	public IntSet hitTest(Rectangle area, boolean extended) {
		return findRange(area, extended);
	}

	private int indexAt(int x) {
		if (count <= 0) return 0;
		for (int i = 0; i < count; i++) {
			if (x < slotStart(i + 1)) return i;
		}
		return count - 1;
	}

	/**
	 * The index of the slot in which the given span starts.
	 */
	protected int firstIndexOf(Span2 s) {
		return indexAt(s.start);
	}

	/**
	 * The index of the slot in which the given span ends.
	 */
	protected int lastIndexOf(Span2 s) {
		return indexAt(s.getEnd() - 1);
	}

}
