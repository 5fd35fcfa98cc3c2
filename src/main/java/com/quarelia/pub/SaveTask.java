/*
 * Background task that saves through the updater and then releases the updater's session. With
 * force set, it calls the long save overload with its own task node and fixed flags; otherwise it
 * calls the short overload.
 */
package com.quarelia.pub;

import com.quarelia.WindowSpec;
import com.quarelia.util.BackgroundTask;

class SaveTask extends BackgroundTask {

  final AppContext2 updater;

  final boolean force;

  final boolean verbose;

  final WindowSpec request;

  final String fileName;

  final String title;

  SaveTask(boolean force, AppContext2 updater, WindowSpec request, boolean verbose, String pubPath, String title) {
    super();
    this.force = force;
    this.updater = updater;
    this.request = request;
    this.verbose = verbose;
    this.fileName = pubPath;
    this.title = title;
  }

  @Override
  public void run() throws Exception {
    if (force) {
      updater.save(true, request, getNode(), true, null, null, verbose, fileName, title);
    } else {
      updater.save(request, verbose, fileName, title);
    }
    // Reached only when save returns normally.
    updater.getSession().release();
  }
}
