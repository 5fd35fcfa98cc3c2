package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;

import javax.swing.JMenuItem;

/**
 * A menu action that is only available when the feature flag is enabled.
 */
class ConditionalMenuItem extends AbstractMenuAction {

  ConditionalMenuItem(String id, String baseText) {
    super(id, baseText);
  }

  @Override
  protected JMenuItem buildItem(String text) {
    JMenuItem mi = new WheelMenuItem(text);
    mi.addActionListener(new ForwardingActionListener(this));
    return mi;
  }

  /** What choosing the item runs (ForwardingActionListener); set by whoever offers the item. */
  private Runnable action;

  public Runnable getAction() {
    return action;
  }

  public void setAction(Runnable action) {
    this.action = action;
  }

  @Override
  protected boolean isAvailable() {
    return super.isAvailable() && FeatureFlags.isFeatureEnabled();
  }

}
