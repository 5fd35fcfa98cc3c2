package com.quarelia.queryapi;

import com.google.common.base.Function;
import com.quarelia.bean.restapi.ApiException2;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FilterNormalizer {
	/**
	 * @param filterIn filter to copy and normalize
	 * @return a <em>new</em> instance of one or more Filter2 objects,
	 *  with all extraneous options 'normalized' to simpler form.
	 */
	public static Filter2 normalizedCopy(Filter2 filterIn) {
		try {
			final Filter2 filter = (Filter2) filterIn.deepCopy();
			new FilterNormalizer().normalize(filter);
			return filter;
			
		} catch (ValidatingRestException ex) {
			throw new ApiException2(ex);
		}
	}

	private FilterNormalizer() {}

	/** 
	 * Same as {@link #normalizedCopy} above, but mutates the filter
	 * argument in place, rather than return a copy 
	 * @throws ValidatingRestException */
	@SuppressWarnings("unused")
	private void normalize(Filter2 filter) throws ValidatingRestException {
		if (filter == null) return;
		
		if (filter.type == FilterType.FIELD_VALUE) {
			final boolean inRange = containsRangeValue(filter);

			if (inRange && filter.value instanceof List) {
				// OR-ed values for the same inputField: each range is expanded on its own
				final ArrayList<Filter2> orOfRanges = new ArrayList<Filter2>();
				for (Object valueField : (List) filter.value) {
					Filter2 orField;
					if ( valueField != null) {
						final ValueRange2 range = (ValueRange2) valueField;
						orField = new Filter2();
						expandRange(orField, range, filter.inputField);
						
					} else {
						orField = new Filter2();
						orField.operator = FilterOperator.EQUALS;
						orField.inputField = filter.inputField;
					}
					orOfRanges.add(orField);
				}
				filter.operator = null;
				filter.type = FilterType.OR;
				filter.inputField = null;
				filter.value = null;
				filter.filters = orOfRanges;
			
			} else if (inRange && filter.value != null) {
				// A single range of values against a single field.
				// So expand it into a pair of filters.
				final ValueRange2 range = (ValueRange2) filter.value;

				if (filter.operator == FilterOperator.EQUALS) {
					expandRange(filter, range, filter.inputField);

				} else if (filter.operator == FilterOperator.NOT_EQUALS) {
					final Filter2 notRange = new Filter2();
					expandRange(notRange, range, filter.inputField);
					
					filter.operator = null;
					filter.type = FilterType.NOT;
					filter.inputField = null;
					filter.value = null;
					
					filter.filters = new ArrayList<Filter2>();
					filter.filters.add(notRange);
					
				} else {
					throw new IllegalStateException(""+filter.operator);
				}
			}

		} else if (filter.filters != null) {
			for (Filter2 subFilter : filter.filters) {
				normalize(subFilter);
			}
		}
	}

	/**
	 * @return <code>true</code> if any of the argument's values is a range.
	 */
	protected boolean containsRangeValue(Filter2 filter) {
		boolean inRange = false;
		
		if (filter.value instanceof ValueRange2) {
			inRange = true;
			
		} else if (filter.value instanceof List) {
			for (Object val : (List) filter.value) {
				if (val instanceof ValueRange2) {
					inRange = true;
				}
			}
		}
		return inRange;
	}
	
	/**
	 * Expands the range to the equivalent range <code>(lower <= x < upper)</code>.
	 * The given filter is replaced by an <em>AND</em> of
	 *  two conditions on the given input field:
	 *  <code>input-field-greater-than-or-equal-lower-bound  AND  input-field-less-than-upper-bound</code>
	 * @param filter filter to overwrite with the expanded range
	 */
	private void expandRange(Filter2 filter, ValueRange2 range, String inputField
			) throws ValidatingRestException {
		final Filter2 greaterThanLower = lowerBoundFilter(range, inputField);
		final Filter2 lessThanUpper = upperBoundFilter(range, inputField);

		filter.operator = null;
		filter.type = FilterType.AND;
		filter.inputField = null;
		filter.value = null;
		
		final ArrayList<Filter2> andOfTwoRanges = new ArrayList<Filter2>();
		andOfTwoRanges.add(greaterThanLower);
		andOfTwoRanges.add(lessThanUpper);
		filter.filters = andOfTwoRanges;
	}
	/**
	 * @param range - input, from which to extract lower bounds
	 * @param inputField - input, used in the returned instance
	 * @return filter with input field, filter type, GREATER_THAN_OR_EQUAL operator
	 *  and range lower value
	 */
	private Filter2 lowerBoundFilter(final ValueRange2 range, String inputField) throws ValidatingRestException {
		final Filter2 greaterThanLower = new Filter2();
		greaterThanLower.inputField = inputField;
		greaterThanLower.type = FilterType.FIELD_VALUE;
		greaterThanLower.operator = FilterOperator.GREATER_THAN_OR_EQUAL;
		greaterThanLower.value = range.lower;
		greaterThanLower.setStrictMode(false);
		return greaterThanLower;
	}
	/**
	 * @param range - input, from which to extract upper bounds
	 * @param inputField - input, used in the returned instance
	 * @return filter with input field, filter type, LESS_THAN operator
	 *  and range upper value
	 */
	private Filter2 upperBoundFilter(final ValueRange2 range, String inputField) throws ValidatingRestException {
		final Filter2 lessThanUpper = new Filter2();
		lessThanUpper.inputField = inputField;
		lessThanUpper.type = FilterType.FIELD_VALUE;
		lessThanUpper.operator = FilterOperator.LESS_THAN;
		lessThanUpper.value = range.upper;
		lessThanUpper.setStrictMode(false);
		return lessThanUpper;
	}
	
	/**
	 * Visits a copy of the filter and all of its nested filters, breadth-first.
	 * @return true if the predicate holds for every visited filter
	 */
	public static boolean allFiltersMatch(Filter2 filter,
			Function<Filter2, Boolean> filterPredicate)
	{
		final Queue<Filter2> filters = new LinkedList<Filter2>();
		filters.add((Filter2) filter.deepCopy());
		
		while ( ! filters.isEmpty()) {
			final Filter2 currFilter = filters.poll();
			if ( ! filterPredicate.apply(currFilter)) {
				return false;
			}
			if (currFilter.filters != null) {
				filters.addAll(currFilter.filters);
			}
		}
		return true;
	}
}
