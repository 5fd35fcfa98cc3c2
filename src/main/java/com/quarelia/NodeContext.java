package com.quarelia;

import com.quarelia.util.IntSet;

/**
 * An item of a breakdown view that stands for a group of rows (RowSelection, FlaggedValue): an {@link IndexedItem}
 * whose cells are worked out once, by {@link #computeCells()}, when they are first asked for.
 */
public abstract class NodeContext extends IndexedItem {

  private IntSet cells;

  protected NodeContext(RenderContext context, int index) {
    super(context, index);
  }

  /** The cells of the group, worked out from its rows. */
  protected abstract IntSet computeCells();

  @Override
  public IntSet getContext() {
    if (cells == null) {
      cells = computeCells();
    }
    return cells;
  }

  @Override
  public IntSet getCellSet() {
    return getContext();
  }
}
