/*
 * Builds a row comparator from column descriptions, or fails with ValidationException when they
 * cannot be used.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

import java.util.Comparator;
import java.util.List;

public interface RowComparatorFactory {
	Comparator<List> createComparator(List<FormattedColumn> columns) throws ValidationException;
}
