/*
 * Orders SortedRun entries by passing their value lists to a wrapped raw Comparator. As a side
 * effect, when the Bean registry instance is null, each comparison replaces MergeSortTask's pool
 * with a new two-element array.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Comparator;
import java.util.List;

        /**
         * Compares result rows by their value lists.
         */
        class ListComparator implements Comparator<SortedRun> {

    final Comparator comparator;

    final MergeSortTask sorter;

    ListComparator(MergeSortTask sorter, Comparator comparator) {
      this.sorter = sorter;
      this.comparator = comparator;
    }

    @Override
    public int compare(SortedRun first, SortedRun second) {
      List firstValues = first.getValues();
      Bean[] registries = MergeSortTask.getPool();
      List secondValues = second.getValues();
      // The result is taken before the pool check, so resetting the pool never changes the order
      // returned.
      int result = this.comparator.compare(firstValues, secondValues);
      if (Bean.getRegistryInstance() == null) {
        MergeSortTask.setPool(new Bean[2]);
      }
      return result;
    }
  }
