/*
 * Orders CountedName objects by count, highest first, and breaks ties by name through LongCompare
 * with the current text key, which is read on each call.
 */
package com.quarelia.standardviews;

import com.quarelia.CountedName;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ResourceStrings;

import java.util.Comparator;

class CountedNameComparator implements Comparator
{
	CountedNameComparator(AbstractGridView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int compare(Object o1, Object o2)
	{			
		CountedName cn1 = (CountedName)o1;
		CountedName cn2 = (CountedName)o2;
		// Subtracting in reverse order sorts descending, e.g. counts 5 and 2 give 2 - 5 = -3, so
		// the count of 5 comes first.
		int c = cn2.getCount() - cn1.getCount();
		if (c!=0) return c;
		return LongCompare.compare(cn1.getName(),cn2.getName(), ResourceStrings.getCurrentText());
	}
	
	final AbstractGridView owner;
}
