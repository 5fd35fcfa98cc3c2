/*
 * Passes this task's node to the window's view cast to ListItem; any other view type throws
 * ClassCastException.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class RefreshWindowTask extends BaseTask3 {

  final MinorWindow window;

  RefreshWindowTask(MinorWindow window) {
    super();
    this.window = window;
  }

  @Override
  public void run() {
    ((ListItem) window.getView()).accept(getNode());
  }

}
