package com.quarelia.datamodel;

import com.quarelia.bean.BeanRegistry;

import java.util.Comparator;
import java.util.List;

        /**
         * Compares result rows by their value lists.
         */
        class ListComparator implements Comparator<ResultRow> {

    final Comparator comparator;

    final RowSorter sorter;

    ListComparator(RowSorter sorter, Comparator comparator) {
      this.sorter = sorter;
      this.comparator = comparator;
    }

    @Override
    public int compare(ResultRow first, ResultRow second) {
      List firstValues = first.getValues();
      BeanRegistry[] registries = RowSorter.getRegistries();
      List secondValues = second.getValues();
      int result = this.comparator.compare(firstValues, secondValues);
      if (BeanRegistry.getRegistryInstance() == null) {
        RowSorter.setRegistries(new BeanRegistry[2]);
      }
      return result;
    }
  }
