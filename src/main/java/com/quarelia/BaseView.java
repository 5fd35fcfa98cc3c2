/*
 * Base for views whose component is a DocumentPanel. A panel can be attached only while none is
 * held, and detaching ignores any panel other than the current one.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.entity.ResourceFactory;
import com.quarelia.util.res.Resource;

public abstract class BaseView {

  protected DocumentPanel panel;

  public Component getComponent() {
    return panel;
  }

  public boolean canClose() {
    return false;
  }

  public void setEnabled(boolean b) {
    reset();
    com.quarelia.util.BusyIndicator.setBusy(false);
  }

  protected void attachPanel(DocumentPanel panel) {
    // Attaching twice throws, even for the same panel, so detachPanel must run first.
    if (this.panel != null) {
      throw new IllegalStateException();
    }
    this.panel = panel;
  }

  protected void detachPanel(DocumentPanel panel) {
    if (this.panel != panel) {
      return;
    }
    this.panel = null;
  }

  public void reset() {
  }

  protected void onAdded(NodeHost info) {
  }

  protected void onRemoved(NodeHost info) {
  }

  public void loadResource(Resource resource) throws Exception {
    ResourceFactory.load(resource);
  }

  public void onTransition(Resource r, Resource work, int modeNew) throws Exception {
  }

}
