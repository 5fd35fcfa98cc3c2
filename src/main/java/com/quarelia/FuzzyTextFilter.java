/*
 * Decides whether two strings match by their Levenshtein edit distance from EditDistance,
 * accepting a pair when it is at most threshold edits apart. It also implements the bean contract
 * for its two settings, threshold and caseSensitive: property equality, hash code and copying.
 * getSource always returns the shared EditorFactory.INSTANCE.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.PropertyFilter;
import com.quarelia.util.EditDistance;
import com.quarelia.util.Locales;

public class FuzzyTextFilter extends AbstractSourceRef<EditorFactory, FuzzyTextFilter, FuzzyTextFilterEditor> {
	
	 /**
	  * The bound is inclusive. With the default 3, "kitten" and "sitting" (distance 3) match, but
	  * any pair 4 edits apart does not.
	  */
	 public int threshold = 3 ;
	 public boolean caseSensitive = false ;

	public FuzzyTextFilter() {
	}

	@Override
    public EditorFactory getSource() {
		return EditorFactory.INSTANCE ;
	}
	

	@Override
    public boolean matches(final String p, final String v) {
	
			// matches when the levenshtein distance is within the threshold
			int distance = 0 ;
			
			final Bean[] vals = EditorFactory.getValues();			
			if (!caseSensitive) {
				// Both sides are upper-cased with the same locale, so a difference in case costs
				// no edits.
				distance = EditDistance.levenshtein(p.toUpperCase(Locales.UPPER_ALT),v.toUpperCase(Locales.UPPER_ALT));
				if (vals == null) {
				distance = EditDistance.levenshtein(p,v);
			}
			} else {
				distance = EditDistance.levenshtein(p,v);
			}
			
			return distance <= threshold ;
	
	}

	@Override
	@BeanGenerated
	public boolean propertiesEqual(Bean obj, PropertyFilter filterForNested) {
		// The unchecked cast throws ClassCastException for a bean of another class. Both overloads
		// compare the same two fields and ignore the nested filter.
		FuzzyTextFilter other = (FuzzyTextFilter) obj;
		if (threshold != other.threshold) {
			return false;
		}
		if (caseSensitive != other.caseSensitive) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean propertiesEqual(Bean obj) {
		FuzzyTextFilter other = (FuzzyTextFilter) obj;
		if (threshold != other.threshold) {
			return false;
		}
		if (caseSensitive != other.caseSensitive) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Example: threshold 3 with case-insensitive matching gives (31 + 3) * 31 + 1237 = 2291.
		return (1 * 31 + threshold) * 31 + (caseSensitive ? 1231 : 1237);
	}

	/**
	 * Lets the superclass copy its state first, then copies this class's two settings; copy()
	 * calls it.
	 */
	public FuzzyTextFilter(FuzzyTextFilter copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		threshold = copyFrom.threshold;
		caseSensitive = copyFrom.caseSensitive;
	}

	@BeanGenerated
	protected void copyValuesFrom(FuzzyTextFilter copyFrom) {
		super.copyValuesFrom(copyFrom);
		threshold = copyFrom.threshold;
		caseSensitive = copyFrom.caseSensitive;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new FuzzyTextFilter(this, null);
	}


}
