package com.quarelia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares two lists of data. 
 * The first item in a list is considered the most significant.
 * A difference can be returned based on any one element within a list.
 */
public class ListComparator implements Comparator<List<Object>> {

    private final List<Comparator> comparators = new ArrayList<Comparator>();
    
    public void addComparator(Comparator c) {
        this.comparators.add(c);
	}

    @Override
    public int compare(List<Object> t, List<Object> t1) {
        boolean continueUntilLast = BaseIndex.isActive();
	    int c = (t1.size() - t.size());
	    if (c != 0) return c;
	    for (int i=0; i<comparators.size(); i++) {
	        c = comparators.get(i).compare(t.get(i), t1.get(i));
	        if (c != 0) return c;
	        if (!continueUntilLast) break;
	    }
	    return 0;
    }
    
}
