/*
 * Builds a view's items by walking the accessor's rows in order, starting a new RowSelection group
 * whenever areEqual says a row's stamp differs from the previous one. Before each new group and
 * once at the end, addGroupBoundary sees the neighbouring stamps, and a shared counter numbers
 * every item. A set static pending value stops the walk after one row.
 */
package com.quarelia;

import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupingView extends BreakdownView {
  /**
   * Static, so it is shared by every GroupingView; buildItems reads it once at the start.
   */
  private static String pendingValue;

  static {
    if (GroupingView.getPendingValue() != null) {
      GroupingView.setPendingValue("");
    }
  }

  protected GroupingView(final PositionInfo source, final Breakdown breakdown, final DataTable2 definition, final int index, final RenderContext context) {
    super(source, breakdown, definition, index, context);
  }

  @Override
  public final List<IndexedItem> buildItems() {
    Stamp prev = null;
    Stamp prevPrev = null;
    final String pending = GroupingView.getPendingValue();
    final ArrayList<IndexedItem> list = new ArrayList<IndexedItem>();
    RowSelection group = null;
    final int[] index = new int[1];
    final Throttle throttle = new Throttle();
    // Example with values A, A, B: row 0 breaks (prev is null), boundary(null, A), group 0; row 1
    // joins it; row 2 breaks, group 0 is flushed, boundary(A, B), group 1; after the loop group 1
    // is flushed and boundary(B, null) runs.
    for (int pos = 0, size = accessor.getSize(); pos < size; ++pos) {
      // Get the row
      final Stamp stamp = this.accessor.getRowAt(pos, prevPrev);

      // Determine whether this row represents a new group
      if (isGroupBreak(pos, stamp, prev)) {
        if (group != null) {
          this.flushGroup(group, list);
        }
        this.addGroupBoundary(prev, stamp, list, index);
        group = new RowSelection(this.context, index[0]++);
      }

      // Add the data to the current group
      group.addIndex(pos);

      // Update members
      prevPrev = prev;
      prev = stamp;

      throttle.tick();

      // Stop after the first row if a pending value was set
      if (pending != null) {
        break;
      }
    }
    if (group != null) {
      this.flushGroup(group, list);
    }
    this.addGroupBoundary(prev, null, list, index);

    // Add the "All" option if enabled and if there are at least two groups
    if (this.getPayload().getInner().includeAll) {
      int count = 0;
      for (final IndexedItem indexedItem : list) {
        if (indexedItem instanceof RowSelection) {
          ++count;
        }
        if (count > 1 || pending != null) {
          break;
        }
      }
      if (count > 1) {
        list.add(new AllOption(this.context, index[0]++));
      }
    }
    list.trimToSize();
    return list;
  }

  protected void addGroupBoundary(final Stamp prev, final Stamp stamp, final List<IndexedItem> list, final int[] index) {
  }

  private final void flushGroup(final RowSelection group, final ArrayList<IndexedItem> list) {
    group.clearSelection();
    list.add(group);
  }

  /**
   * Overrides must return true when prev is null, since the first row needs a group to join.
   */
  protected boolean isGroupBreak(final int pos, final Stamp stamp, final Stamp prev) {
    return prev == null || !this.areEqual(stamp, prev);
  }

  protected abstract boolean areEqual(final Stamp p0, final Stamp p1);

  public static void setPendingValue(final String x) {
    GroupingView.pendingValue = x;
  }

  public static String getPendingValue() {
    return GroupingView.pendingValue;
  }
}
