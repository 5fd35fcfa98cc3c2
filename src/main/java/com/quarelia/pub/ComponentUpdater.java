/*
 * Runnable that passes its ActionContext to PluginManager.showErrors, cast to an AWT Component;
 * the cast throws unless the context is one.
 */
package com.quarelia.pub;

import com.quarelia.PluginManager;

import java.awt.Component;

class ComponentUpdater implements Runnable {
  final UpdateOwner owner;
  final ActionContext component;

  // Runnable interface

  ComponentUpdater(UpdateOwner owner, ActionContext component) {
    this.owner = owner;
    this.component = component;
  }

  public void run() {
    PluginManager.showErrors((Component)component);
  }
}
