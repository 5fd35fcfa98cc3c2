package com.quarelia;

import java.util.List;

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

  /** A group of rows stands on no filter node: its source is an empty selection, as for AllOption and ParameterizedItem. */
  @Override
  public AbstractCachedBitSet getSource() {
    return new NoSelection();
  }

  /** The value that the group stands for, which {@link #getValue()} answers; none for a plain selection of rows. */
  public Object snapshot() {
    return null;
  }

  @Override
  public Object getValue() {
    return snapshot();
  }

  /**
   * Whether the group marks a segment of the breakdown rather than a value: a plain selection of rows, which stands
   * for no value of its own (see {@link #snapshot()}).
   */
  public boolean isSegmentMarker() {
    return snapshot() == null;
  }

  /** The label of the group, as {@link #format} gives it; by default its description ({@link #toString()}). */
  public String formatLabel(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options) {
    return toString();
  }

  @Override
  public String format(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options) {
    return formatLabel(quoted, expanded, depth, options);
  }

  /**
   * The values that the group covers, as one text, where its breakdown also shows an "All" item: the group's text as
   * {@link #format} gives it (quoted, expanded, up to depth characters).
   */
  public Object collectValues(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options) {
    return format(quoted, expanded, depth, options);
  }

  /** The group's text as a cell shows it (GenericRenderer), as {@link #format} gives it. */
  public Object toDisplayValue(boolean quoted, boolean expanded, int depth, List<? extends BaseOptions> options) {
    return format(quoted, expanded, depth, options);
  }

  /** Whether the group stands for a flag's state (true or false); a plain selection of rows does not. */
  public boolean isSet() {
    return false;
  }

  /** Whether the group stands for the flag's true state. */
  public boolean isTrue() {
    return false;
  }

  /** Whether the group stands for the flag's false state. */
  public boolean isFalse() {
    return false;
  }
}
