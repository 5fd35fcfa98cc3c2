package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.quarelia.util.ContextException;

/**
 * Generate Row comparator from an ordered list of criteria. By calling
 * TableOps.findColumn, this knows not only about Row field names, but also the
 * formatted column representation.
 */
public class CriteriaComparatorFactory implements RowComparatorFactory {

	private final List<SortCriteria> criteria;
		
	public CriteriaComparatorFactory(SortOptions sortOptions) {
		// The options' list is shared, not copied.
		this.criteria = sortOptions.criteria;
	}

	public CriteriaComparatorFactory(List<SortCriteria> criteria) {
		this.criteria = criteria;
	}

	public CriteriaComparatorFactory(SortCriteria... criteria) {
		// Arrays.asList gives a fixed-size list backed by the varargs array.
		this.criteria = Arrays.asList(criteria);
	}

	// Factory method
	@Override
	public Comparator<List> createComparator(List<FormattedColumn> formatDetails) throws ContextException {
		List<CriterionComparator> cccList = new ArrayList<CriterionComparator>();
		// One comparator per criterion, kept in the same order as the criteria.
		for (SortCriteria sc : criteria) {
			// Register the field comparator
			FormattedColumn detail = TableOps.findColumn(formatDetails, sc.fieldName, true);
			cccList.add(new CriterionComparator(sc, detail));
		}
		return new ComparatorChain(cccList);
	}

}
