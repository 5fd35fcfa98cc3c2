package com.quarelia.pub;

import com.quarelia.BlockSource;
import com.quarelia.RowScope;
import com.quarelia.Scope;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;

/**
 * Writes the values of a workbook's formula columns into its table for the scope that the data menu chose
 * (DataContextMenu's apply items: all columns, or the selected ones), as the workbook calculates them.
 */
class SaveTask2 extends BackgroundTask {

  final BlockSource workbook;

  final Scope scope;

  SaveTask2(BlockSource workbook, Scope scope) {
    super();
    this.workbook = workbook;
    this.scope = scope;
  }

  @Override
  public void run() throws Exception {
    workbook.load(scope, RowScope.ALL, true, null, false);
    final TaskNode node = getNode();
    if (node != null) {
      node.setProgress(1f);
    }
  }
}
