package com.quarelia;

import java.util.List;

import com.quarelia.util.IntSet;

/**
 * An item of an appending column (GroupingAppendView): the item of the appended view that it wraps,
 * at its own place among the appended items and in the cell that the appended view made for it.
 * The colour and name resolvers look through it to the wrapped item ({@link #wrapped}, {@link #base}).
 */
public class IndexedItem2 extends IndexedItem {

  /** The item of the appended view. */
  public final IndexedItem wrapped;

  /** The same item, under the name that FieldNameResolver reads. */
  public final IndexedItem base;

  /** The cell of the appended view that the item stands in. */
  public final Cell cell;

  public IndexedItem2(RenderContext context, int index, IndexedItem wrapped, Cell cell) {
    super(context, index);
    this.wrapped = wrapped;
    this.base = wrapped;
    this.cell = cell;
  }

  @Override
  public IntSet getCellSet() {
    return wrapped.getCellSet();
  }

  @Override
  public IntSet getContext() {
    return wrapped.getContext();
  }

  @Override
  public SelectionTreeNode getSource() {
    return wrapped.getSource();
  }

  @Override
  public Object getValue() {
    return wrapped.getValue();
  }

  @Override
  public String format(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options) {
    return wrapped.format(quoted, expanded, depth, options);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IndexedItem2 && ((IndexedItem2) o).index == index && ((IndexedItem2) o).wrapped.equals(wrapped);
  }

  @Override
  public String toString() {
    return wrapped.toString();
  }
}
