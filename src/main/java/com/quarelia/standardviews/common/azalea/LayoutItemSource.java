package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;

/**
 * The child views of a {@link CompositeView}, one per slot of its layout: each is made by the composite's child
 * container ({@link LayoutBox#resolveView}) when first asked for, and laid out into its slot.
 */
final class LayoutItemSource implements ItemSource {

	private final AbstractLayout layout;
	private final CompositeView parent;
	private final ChartHit[] items;
	private final boolean[] resolved;

	LayoutItemSource(AbstractLayout layout, int count, CompositeView parent) {
		this.layout = layout;
		this.parent = parent;
		this.items = new ChartHit[count];
		this.resolved = new boolean[count];
	}

	@Override
	public boolean isEmpty() {
		return items.length == 0;
	}

	@Override
	public int size() {
		return items.length;
	}

	@Override
	public ChartHit getItem(int valueIndex) {
		return getItemAt(valueIndex);
	}

	/** The view of slot {@code valueIndex}, made and laid out on first use; null where the container gives none. */
	@Override
	public ChartHit getItemAt(int valueIndex) {
		if (!resolved[valueIndex]) {
			resolved[valueIndex] = true;
			LayoutBox container = parent.getChildContainer();
			if (container != null) {
				CompositeView child = container.resolveView(parent, valueIndex);
				if (child != null) {
					layout.layoutInto(child);
				}
				items[valueIndex] = child;
			}
		}
		return items[valueIndex];
	}

	/** The views at the ends of this tree: the children that have no children of their own, and theirs. */
	@Override
	public ArrayList<ChartHit> getLeafItems() {
		ArrayList<ChartHit> result = new ArrayList<ChartHit>();
		for (ChartHit item : getAllItems()) {
			if (item instanceof CompositeView && !((CompositeView) item).children.isEmpty()) {
				result.addAll(((CompositeView) item).children.getLeafItems());
			} else {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public ArrayList<ChartHit> getAllItems() {
		ArrayList<ChartHit> result = new ArrayList<ChartHit>(items.length);
		for (int i = 0; i < items.length; i++) {
			ChartHit item = getItemAt(i);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}
}
