package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ordered list of items that can be stepped through forwards and backwards.
 *
 */
public final class ItemChain {

  public final ChartItemList context;
  public final AxisModelFactory schema;
  /** The chain's axis models under the name the breakdown views read them by (the same factory as {@link #schema}). */
  public final AxisModelFactory dataSet;
  private final ArrayList<LayoutBox> items = new ArrayList<LayoutBox>();
  private int[] indices = null;

  public ItemChain(ChartItemList context, AxisModelFactory schema) {
    this.context = context;
    this.schema = schema;
    this.dataSet = schema;
  }

  public final void add(LayoutBox item) {
    items.add(item);
  }

  public final List<LayoutBox> getItems() {
    return Collections.unmodifiableList(items);
  }

  public final List<LayoutBox> getReversedItems() {
    ArrayList<LayoutBox> reversed = new ArrayList<LayoutBox>(items);
    Collections.reverse(reversed);
    return Collections.unmodifiableList(reversed);
  }

  public final LayoutBox next(LayoutBox currentItem) {
    int i = currentItem == null ? 0 :
        items.indexOf(currentItem) + 1;
    return i < items.size() ? items.get(i) : null;
  }

  public final LayoutBox previous(LayoutBox currentItem) {
    int i = currentItem == null ? items.size() - 1 :
        items.indexOf(currentItem) - 1;
    return i >= 0 ? items.get(i) : null;
  }

  /** The number of breakdown levels that the chain lays out. */
  public int getCount() {
    return context.size();
  }

  public void setIndices(int[] indices) {
    this.indices = indices;
  }

  public int indexAt(int i) {
    if (indices == null) {
      throw new IllegalStateException();
    }
    return indices[i];
  }

}
