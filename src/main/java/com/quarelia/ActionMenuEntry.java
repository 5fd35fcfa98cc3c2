/*
 * Menu action whose availability follows a static feature flag and whose item is a text button
 * wired to a refresh listener bound to this entry.
 */
package com.quarelia;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.RuntimeFlags;

class ActionMenuEntry extends AbstractMenuAction {

  ActionMenuEntry(String name, String label) {
    super(name, label);
  }

  @Override
  protected boolean isAvailable() {
    return FeatureFlags3.available;
  }

  @Override
  protected JMenuItem buildItem(String label) {
    int[] flags = RuntimeFlags.get();
    JMenuItem jmi = new TextButton(label);
    jmi.addActionListener(new RefreshActionListener2(this));
    // With no registry instance, the runtime flags are replaced by a fresh five-element array
    // before the item is returned.
    if (Bean.getRegistryInstance() == null) {
      RuntimeFlags.set(new int[5]);
    }
    return jmi;
  }
}
