/*
 * Orders tag sets by their summaries, putting summaries by their position in an optional order
 * list and falling back to plain string order.
 */
package com.quarelia.standardviews;

import com.quarelia.ColoredTagSet;
import com.quarelia.OrderedValues;

import java.util.Comparator;

class OrderComparator2 implements Comparator<ColoredTagSet> {
	
	final OrderedValues order;
	
	OrderComparator2(OrderedValues order) {
		this.order = order;
	}
	
	public int compare(ColoredTagSet tag1, ColoredTagSet tag2) {
		String summary1 = tag1.getSummary();
		String summary2 = tag2.getSummary();
		
		if(order!=null) {
			int order1 = order.orderOf(summary1);
			int order2 = order.orderOf(summary2);
			// A negative orderOf is treated as not listed; if either summary is unlisted, or there
			// is no order, String.compareTo decides.
			if(order1>=0 && order2>=0) {
				// both values are in the order list
				return order1<order2 ? -1 : (order1==order2 ? 0 : 1);
			}
		}
		
		return summary1.compareTo(summary2);
	}
	
}
