/*
 * Task that, when run, applies the stored enabled and visible flags to the panel in a single
 * setState call.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class ToggleTask extends BaseTask3 {

  final ViewController panel;

  final boolean enabled;

  final boolean visible;

  ToggleTask(ViewController panel, boolean enabled, boolean visible) {
    super();
    this.panel = panel;
    this.enabled = enabled;
    this.visible = visible;
  }

  @Override
  public void run() {
    panel.setState(enabled, visible);
  }
}
