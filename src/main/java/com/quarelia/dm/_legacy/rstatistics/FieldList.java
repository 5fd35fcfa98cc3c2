/*
 * A Swing list that shows OptionSummary entries for a FindPanel, allowing one selected row at a
 * time and drag-out through its own transfer handler. The transfer handler and cell renderer are
 * both given this list.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ScalableList;

import java.util.List;

import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
class FieldList extends ScalableList {
  private final FindPanel owner;

  FieldList(FindPanel owner) {
    this.owner = owner;
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setDragEnabled(true);
    setTransferHandler(new SelectionTransferHandler(this));
    setCellRenderer(new FieldCellRenderer(this));
  }

  /**
   * Replaces every row with an array snapshot of the given list, so later changes to that list
   * show only after another call.
   */
  void setItems(List<OptionSummary> fields) {
    setListData(fields.toArray());
  }

  @SuppressWarnings("unused")
  private boolean containsItem(String fieldName) {
    // Plain substring test, so a name that appears inside a longer word of the find text also
    // matches.
    return owner.getFindText().contains(fieldName);
  }
}
