/*
 * Base for items identified by an index within a render context: the hash combines the owner's
 * hash with the index, and the colour is looked up in the context's bounds.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.IntSet;

public abstract class IndexedItem extends BaseDataItem implements CellGroup {

  protected IndexedItem(RenderContext context, int index) {
    super(context);
    this.index = index;
  }

  public final int index;

  public abstract IntSet getCellSet();

  /**
   * Final, so every subclass hashes alike; for an owner hash of 7 and index 2 the result is 7*31+2
   * = 219.
   */
  @Override
  public final int hashCode() {
    return context.getOwner().hashCode() * 31 + index;
  }

  public Color getColor() {
    return context.getBounds().colorOf(this);
  }

  private static String[] labels;

  static {
    // At class load labels is still unset, so it gets a three-slot array that all items share.
    if (getLabels() == null) setLabels(new String[3]);
  }

  public static void setLabels(String[] aFieldValue) {
    labels = aFieldValue;
  }

  public static String[] getLabels() {
    return labels;
  }

}
