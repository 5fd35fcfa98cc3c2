package com.quarelia.pub;

import com.quarelia.BlockSource;
import com.quarelia.RowScope;
import com.quarelia.Scope;
import com.quarelia.util.TaskNode;
import com.quarelia.util.VoidTask;

/**
 * Writes the values of a workbook's formula columns into its table for the scope that the data menu chose
 * (DataContextMenu's apply items: all columns, or the selected ones), as the workbook calculates them. It throws no
 * checked exception: the menu catches only a wrapped one.
 */
class SaveTask2 extends VoidTask<RuntimeException> {

  final BlockSource workbook;

  final Scope scope;

  SaveTask2(BlockSource workbook, Scope scope) {
    super();
    this.workbook = workbook;
    this.scope = scope;
  }

  @Override
  public void run() {
    workbook.load(scope, RowScope.ALL, true, null, false);
    final TaskNode node = getTaskNode();
    if (node != null) {
      node.setProgress(1f);
    }
  }
}
