package com.quarelia.pub;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

/**
 * The focus listener that BasePanel installs on the keyboard focus manager: when a component inside a panel takes the
 * focus, the panel keeps it as its focus component, so that the focus can be given back to it later. It vetoes no
 * change.
 */
class TileRenderer implements VetoableChangeListener {

  @Override
  public void vetoableChange(PropertyChangeEvent event) {
    final Object value = event.getNewValue();
    if (value instanceof Component) {
      final BasePanel panel = BasePanel.findAncestor((Component) value);
      if (panel != null) {
        panel.setFocusComponent((Component) value);
      }
    }
  }
}
