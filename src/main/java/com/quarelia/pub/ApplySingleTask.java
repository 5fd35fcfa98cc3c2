/*
 * Background task that, when run, hands the target table and only the first element of items to
 * the installer's apply; any further elements are ignored.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.res.DataFingerprint;

class ApplySingleTask extends BackgroundTask {

  final DataTable target;

  final DataFingerprint[] items;

  final EditorFactory installer;

  ApplySingleTask(EditorFactory installer, DataTable target, DataFingerprint[] items) {
    super();
    this.installer = installer;
    this.target = target;
    this.items = items;
  }

  @Override
  public void run() throws Exception {
    // An empty items array makes this throw ArrayIndexOutOfBoundsException.
    installer.apply(target, items[0]);
  }
}
