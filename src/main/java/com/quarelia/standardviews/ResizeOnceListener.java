/*
 * On a resize, hands a ViewRefresher2 wrapping this listener to EdtUtil.invokeLater2, then removes
 * itself from the document host's core view so later resizes there do not repeat it.
 */
package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeOnceListener extends ComponentAdapter {

  final com.quarelia.standardviews.ProjectDocument view;

  ResizeOnceListener(com.quarelia.standardviews.ProjectDocument view) {
    this.view = view;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    com.quarelia.util.EdtUtil.invokeLater2(new com.quarelia.standardviews.ViewRefresher2(this));
    view.documentHost.getCore().getView().removeComponentListener(this);
  }

}
