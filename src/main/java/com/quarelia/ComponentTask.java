/*
 * A foreground profiled task that passes one component to TrialChecker.showNotice and produces no
 * value.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.ProfiledTask;

public class ComponentTask extends ProfiledTask<Void> {
  final Component component;

  
  ComponentTask(String name, Component component) {
    super(name);
    this.component = component;
  }

  
  /**
   * Returns null because the result type is Void; the showNotice call is the task's whole effect.
   */
  @Override protected Void compute()  {
    TrialChecker.showNotice(component);
    return null;
  }
  
  
  @Override protected boolean isBackground() {
    return false;
  }
}
