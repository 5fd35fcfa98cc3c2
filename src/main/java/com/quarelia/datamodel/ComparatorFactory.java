/*
 * Supplies row comparators: each call builds a new RowComparator from the tokenise options shared
 * by this factory and the given column order.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ComparatorException;

import java.util.Comparator;
import java.util.List;

public class ComparatorFactory implements RowComparatorFactory {

   private final TokeniseOptions options;

   public ComparatorFactory(TokeniseOptions options) {
      this.options = options;
   }

   @Override
   public Comparator<List> createComparator(List<FormattedColumn> orderedColumns) throws ComparatorException {
      return new RowComparator(options, orderedColumns);
   }

}
