/*
 * Read-only field that reports itself as resolved. When it is given a row model, it builds its
 * ordered values from the column's value in each row instead of using the superclass's order.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.ResourceStrings;

/**
 * A read-only field whose order is built from the values of a model's rows.
 */
class TableColumnOptions extends SortableField {

  final RowModel model;
  final AbstractNode column;
  final BreakdownResults view;

  TableColumnOptions(BreakdownResults view, AbstractNode self, RowModel model, AbstractNode column) {
    super(self);
    this.view = view;
    this.model = model;
    this.column = column;
  }

  @Override
  public String getDisplayName() {
    return Action4.LABEL;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  public boolean isResolved() {
    return true;
  }

  /**
   * Values are collected in row order as strings, with nulls left out and duplicates kept; a row
   * holding Integer 5 adds "5". With no model the superclass answers, and deep is passed on only
   * there.
   */
  @Override
  public OrderedValues getNumericalOrder(boolean deep) {
    int[] indexes = AbstractUnsupportedNode.getSharedIndexes();
    if (this.model != null) {
      ArrayList list = new ArrayList();
      int n = 0;
      while (n < this.model.getRowCount()) {

        // The column node's type selects which value each row gives.
        Object value = this.model.getRow(n).getValue(this.column.getType());
        if (value != null) {

          // the current text is skipped unless no shared indexes are set
          if (!(value instanceof String) || !value.equals(ResourceStrings.getCurrentText()) || indexes == null) {
            list.add(String.valueOf(value));
          }
        }

        if (indexes == null) {
          break;
        }
        n++;
      }
      return new OrderedValues(list.toArray());
    } else {
      return super.getNumericalOrder(deep);
    }
  }
}
