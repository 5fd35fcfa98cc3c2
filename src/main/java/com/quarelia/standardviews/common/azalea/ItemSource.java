package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;

public interface ItemSource {
	
	boolean isEmpty();
	
	int size();

	ChartHit getItem(int valueIndex);

	ChartHit getItemAt(int valueIndex);

	ArrayList<ChartHit> getLeafItems();

	ArrayList<ChartHit> getAllItems();

}
