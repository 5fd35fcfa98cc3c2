package com.quarelia;

import java.awt.Dimension;
import java.util.Comparator;

class AreaComparator implements Comparator<Dimension> {

	public int compare(Dimension o1, Dimension o2)
	{
		// we want the larger one first
		int a2 = o2.width * o2.height;
		int a1 = o1.width * o1.height;
		return a2-a1;
	}

}
