package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;

import java.awt.Rectangle;

/**
 * A box of the layout chain that lays out the items of one breakdown level side by side, one slot per item.
 */
public class ChartBar extends LayoutBox {

	/** The breakdown levels of the chart. */
	public final ChartItemList source;

	/** The same as {@link #source}. */
	public final ChartItemList breakdowns;

	/** The breakdown level whose items this bar lays out. */
	public final int index;

	/** The index of the level in an attribute's items. */
	public final int attributeIndex;

	/** The position of this bar among the bars of its chain; levels that make no bar are not counted. */
	public final int barIndex;

	/**
	 * A bar for the given level that follows the bars already in the chain.
	 */
	public ChartBar(ItemChain chain, int index) {
		this(chain, index, countBars(chain));
	}

	public ChartBar(ItemChain chain, int index, int barIndex) {
		super(chain);
		this.source = chain.context;
		this.breakdowns = this.source;
		this.index = index;
		this.attributeIndex = index;
		this.barIndex = barIndex;
	}

	private static int countBars(ItemChain chain) {
		int count = 0;
		for (LayoutBox box : chain.getItems()) {
			if (box instanceof ChartBar) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The slot of the given item in this bar, or -1 where the item is none of the level's.
	 */
	public int indexFor(CompositeView view, BaseDataItem item) {
		for (int i = 0; i < getSlotCount(); i++) {
			if (source.getChildren(index).getItem(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Lays out the given attributes of the chart in the given bounds.
	 */
	public ViewLayout layout(ChartView context, Attribute2 attributes, Rectangle bounds) {
		return computeLayoutFor(context, attributes, bounds);
	}

	@Override
	protected int getSizeFor(Attribute2 attributes) {
		return getSlotCount();
	}

	@Override
	protected int getSlotCount() {
		return source.getChildren(index).getItemCount();
	}

	@Override
	protected AzaleaLayerRef buildContext(CompositeView parent, int slotIndex) {
		return new AzaleaLayerRef(this, parent, slotIndex, index + 1, parent.measureBinding);
	}
}
