/*
 * Debugging repaint manager: on each invalidation it climbs to the enclosing validate root and
 * prints a stack trace for matching components beneath it.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

class DebugRepaintManager extends RepaintManager {
  final Class targetClass;

  DebugRepaintManager(Class c) {
    this.targetClass = c;
  }

  @Override
  public void addInvalidComponent(JComponent component) {
    super.addInvalidComponent(component);

    // The climb stops at the last JComponent when a parent is not one.
    while (!component.isValidateRoot()) {
      if (component.getParent() instanceof JComponent) {
        component = (JComponent) component.getParent();
      } else {
        break;
      }
    }
    dumpIfMatching(component);
  }

  private void dumpIfMatching(Component component) {
    if (component == null) return;

    Class c = component.getClass();
    // Exact class comparison, so subclasses never match; below a match nothing more is searched.
    if (c == targetClass) {
      Thread.dumpStack();
    } else if (component instanceof Container) {
      Container container = (Container) component;
      for (int i = 0; i < container.getComponentCount(); i++) {
        Component sub = container.getComponent(i);
        dumpIfMatching(sub);
      }
    }
  }

}
