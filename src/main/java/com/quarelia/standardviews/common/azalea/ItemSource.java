package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;

public interface ItemSource {
	
	boolean isEmpty();
	
	int size();

	/** The number of items: the same as {@link #size()}. */
	default int count() {
		return size();
	}

	ChartHit getItem(int valueIndex);

	ChartHit getItemAt(int valueIndex);

	ArrayList<ChartHit> getLeafItems();

	ArrayList<ChartHit> getAllItems();

	/** The child at {@code index}: the same as {@link #getItemAt(int)}. */
	default ChartHit getChildAt(int index) {
		return getItemAt(index);
	}

	/** The items themselves: the same as {@link #getAllItems()}. */
	default ArrayList<ChartHit> items() {
		return getAllItems();
	}

}
