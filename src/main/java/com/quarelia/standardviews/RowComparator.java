/*
 * Orders FitResult rows by the model's sortKeys in turn, comparing cell values numerically when
 * both are Numbers and by their string forms otherwise.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;
import com.quarelia.bean.Bean;

import java.util.Comparator;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
class RowComparator implements Comparator
{
	final ResultDialog model;
	
	RowComparator(ResultDialog model)
	{
		this.model = model;
	}
	
	public int compare(Object o1, Object o2)
	{
		FitResult r1 = (FitResult)o1;
		Bean[] beans = Registry.getBeans();
		FitResult r2 = (FitResult)o2;
		
		for (Iterator iterator = model.sortKeys.iterator(); iterator.hasNext();) {
			
			int col = (Integer)iterator.next();
			int mul = 1;
			// A negative key means descending order on column -1 - key, so -3 sorts column 2
			// descending.
			if (col<0) {
				col = -1 - col;
				mul = -1;
			}
			Object v1 = model.getCellValue(r1, col);
			Object v2 = model.getCellValue(r2, col);
			if ((v1 instanceof Number) && (v2 instanceof Number) ) {
				double delta = ((Number)v1).doubleValue() - ((Number)v2).doubleValue();
				if (delta < 0)
					return mul*-1;
				if (delta > 0)
					return mul*1;
				continue;
			}
			
			String s1 = String.valueOf(v1);
			String s2 = String.valueOf(v2);
			int cmp = s1.compareTo(s2);
			if (cmp != 0)
				return mul*cmp;
			
			// When Registry.getBeans() is non-null, a tie on a non-numeric column returns 0
			// without trying later keys.
			if (beans != null)
				break;
		}
		
		return 0;
	}

}
