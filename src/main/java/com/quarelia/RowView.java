/*
 * Holds row indices bound to an owning DataTable2, copying arrays in and out, and moves to another
 * table by asking that table to rebase it.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class RowView
{
  private DataTable2 owner;
  private int[] indices;

  public RowView(DataTable2 owner, int[] indices) {
    this.owner = owner;
    // Cloned so later changes to the caller's array do not alter this view.
    this.indices = indices.clone();
  }

  public RowView(DataTable2 owner, IntSet vector) {
    this.owner = owner;
    this.indices = vector.toArray();
  }

  public DataTable2 getOwner() {
    return owner;
  }

  public int[] getIndices() {
    return indices.clone();
  }

  public int size() {
    return indices.length;
  }

  public IntSet toBitVector() {
    return IntSets.ofUnsorted(indices);
  }

  public RowView rebase() {
    return rebaseTo(owner.getCurrent());
  }

  public RowView rebaseTo(DataTable2 newOwner) {
    // Same owner: this instance is returned unchanged and no rebasing happens.
    if (newOwner == owner) {
      return this;
    }
    return newOwner.rebaseRow(this);
  }
}
