/*
 * Moves the ItemChooser's selection to the first item, the last item or one relative to the
 * current item in the NodeTree2's list, and confirms the selection on activate. Every move reads
 * the item list again and does nothing when the list is null or empty. Each selection is made with
 * false as the second argument.
 */
package com.quarelia;

import java.util.List;

public class ListSelectionNavigator extends ActionHost {
  private final ItemChooser selectionModel;
  private final NodeTree2 listModel;
  
  public ListSelectionNavigator(final ItemChooser selectionModel, final NodeTree2 listModel) {
    this.selectionModel = selectionModel;
    this.listModel = listModel;
  }
  
  @Override
  protected void moveToStart() {
    final List<?> items = this.listModel.getItems();
    if (items != null && !items.isEmpty()) {
      this.selectionModel.select(items.get(0), false);
    }
  }
  
  @Override
  protected void moveToEnd() {
    final List<?> items = this.listModel.getItems();
    if (items != null && !items.isEmpty()) {
      this.selectionModel.select(items.get(items.size() - 1), false);
    }
  }
  
  @Override
  protected void moveBy(final int change) {
    final List<?> items = this.listModel.getItems();
    if (items != null && !items.isEmpty()) {
      final Object selectedItem = this.selectionModel.getSelectedItem();
      // With nothing selected, a change of exactly 1 goes to the first item; any other change,
      // such as -1 or 2, goes to the last item.
      if (selectedItem == null) {
        if (change == 1) {
          this.moveToStart();
        }
        else {
          this.moveToEnd();
        }
      }
      else {
        // The index is clamped to the list bounds: with 5 items, index 3 and change +4 give 4. If
        // the selection is not in the list, indexOf returns -1, so a change of +1 selects index 0.
        final int index = Math.min(Math.max(items.indexOf(selectedItem) + change, 0), items.size() - 1);
        this.selectionModel.select(items.get(index), false);
      }
    }
  }
  
  @Override
  protected void activate() {
    this.selectionModel.confirmSelection();
  }
}
