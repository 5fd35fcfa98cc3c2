/*
 * Wraps a settings editor so that running the task refreshes that editor's content.
 */
package com.quarelia;

class ComponentRefreshTask implements Runnable {
  final SettingsEditor component;

  ComponentRefreshTask(SettingsEditor component) {
    this.component = component;
  }

  @Override
  public void run() {
    component.refreshContent();
  }
}
