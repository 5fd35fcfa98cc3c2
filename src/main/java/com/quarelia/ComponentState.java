/*
 * Mutable holder tying a component, its check box, view model and preferences to one fixed
 * BaseTask2 parent.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.SortableName;

class ComponentState {
  ComponentState(BaseTask2 parent) {
    this.parent = parent;
  }
  final BaseTask2 parent;
  ViewModel model;
  SortableName preferences;
  Component component;
  Component checkBox;
}
