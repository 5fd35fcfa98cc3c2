/*
 * Background task that captures a window and the arguments for its check when constructed, then on
 * call runs window.check with them and the task's status, returning the outcome boxed as a
 * Boolean.
 */
package com.quarelia.pub;

import com.quarelia.SubsetOptions;
import com.quarelia.ViewConfig;
import com.quarelia.WindowRequest;
import com.quarelia.util.ResultTask;

class WindowCheckTask extends ResultTask<Boolean> {
  final MinorWindow window;
  final SubsetOptions wi;
  final String text;
  final ViewConfig ws;
  final ViewVersion version;
  final WindowRequest wr;

  /**
   * Arguments arrive in the order check takes them, except that the task's status is inserted
   * fourth at call time.
   */
  WindowCheckTask(MinorWindow window, SubsetOptions wi, WindowRequest wr, ViewVersion version, ViewConfig ws, String text) {
    this.window = window;
    this.wi = wi;
    this.wr = wr;
    this.version = version;
    this.ws = ws;
    this.text = text;
  }

  @Override
  public Boolean call() throws Exception {
    return new Boolean(window.check(wi, wr, version, getStatus(), ws, text));
  }
}
