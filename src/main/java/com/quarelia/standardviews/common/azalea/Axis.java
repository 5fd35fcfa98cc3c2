package com.quarelia.standardviews.common.azalea;

import java.util.List;

import com.quarelia.bean.Bean;

/**
 * One level of the chain of axis levels of a {@link LayoutContext}: its items ({@link ChainNode}s)
 * share the span of the node above, and each item may hold the level below.
 */
public abstract class Axis {

	private static Bean[] beanFlags;

	public static Bean[] getBeanFlags() {
		return beanFlags;
	}

	public static void setBeanFlags(Bean[] flags) {
		beanFlags = flags;
	}

	public static Bean[] getBeans() {
		return beanFlags;
	}

	/** The layout the level belongs to. */
	public final LayoutContext owner;

	/** The layout, under the name the header cells read it by. */
	public final LayoutContext layout;

	/** The layout, under the name the series read it by. */
	public final LayoutContext context;

	/** The layout of the axis, under the name the grid sections read the chart by. */
	public final LayoutContext chart;

	/** The layout, under the name the header cells read its chart view by ({@code mapSource.context}). */
	public final LayoutContext mapSource;

	/** The layout, under the name the grid reads its colours by ({@code config.parent}). */
	public final LayoutContext config;

	/** The node this level lies below, or null for the first level. */
	public final ChainNode parentNode;

	/** The attribute of the level; a series puts its canonical item here, or null when it selects nothing. */
	public Attribute2 attribute;

	/** The span the level divides among its items. */
	public final Span2 span;

	/** The depth of the level in the chain (0 for the first). */
	public final int level;

	/** The depth of the level, under the name the header sections index their lengths by. */
	public final int index;

	/** The depth of the level, from which the grid fades its line colour. */
	public final int offset;

	/** The sizes of the level's items. */
	public final Sizing sizing;

	/** The sizes of a level's items: a level of fixed width gives it all to each item. */
	public static final class Sizing {

		/** The width of an item of a fixed-width level: the whole span, in pixels. */
		public final float fixedWidth;

		public Sizing(float fixedWidth) {
			this.fixedWidth = fixedWidth;
		}
	}

	public Axis(LayoutContext owner, ChainNode parent, Attribute2 attribute, Span2 span, int level) {
		this.owner = owner;
		this.layout = owner;
		this.context = owner;
		this.chart = owner;
		this.mapSource = owner;
		this.config = owner;
		this.parentNode = parent;
		this.attribute = attribute;
		this.span = span;
		this.level = level;
		this.index = level;
		this.offset = level;
		this.sizing = new Sizing(span == null ? 0f : span.length);
	}

	public abstract List<ChainNode> getItems();

	/** Whether the lines of the axis sit one pixel back: its values run against it (see {@link LayoutContext#inverted}). */
	public boolean isShifted() {
		return owner.inverted;
	}

	public int getItemCount() {
		return getItems().size();
	}

	public int getCount() {
		return getItemCount();
	}

	public int getSize() {
		return getItemCount();
	}

	public List<ChainNode> getNodes() {
		return getItems();
	}

	public int getFirstIndex() {
		return 0;
	}

	public int getMaxIndex() {
		return getItemCount() - 1;
	}

	public boolean isEmpty() {
		return getItems().isEmpty();
	}

	/** Whether no item of the level holds a level below. */
	public boolean isLeaf() {
		for (ChainNode node : getItems()) {
			if (node.next != null) {
				return false;
			}
		}
		return true;
	}

	public boolean isSingleValue() {
		return false;
	}

	public boolean isRowAligned() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	public float getWeight() {
		return 1f;
	}

	/** The width of one item: the span shared among the items. */
	public float getItemWidth() {
		int count = getItemCount();
		return count == 0 || span == null ? 0f : (float) span.length / count;
	}

	/** The deepest node whose values hold the value, or null. */
	public ChainNode getNode(int value) {
		for (ChainNode node : getItems()) {
			if (node.isValueAt(value)) {
				ChainNode deeper = node.getNode(value);
				return deeper != null ? deeper : node;
			}
		}
		return null;
	}

	public String getName() {
		return String.valueOf(attribute);
	}
}
