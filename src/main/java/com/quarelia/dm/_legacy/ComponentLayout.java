/*
 * Holds the sizes and bounds a row layout keeps for one child component, and adds itself to the
 * layout's children list when built. updateSize measures the component, resetBounds zeroes the
 * rectangle and applyBounds pushes it onto the component.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import com.quarelia.StyledButton;

class ComponentLayout {
  final Component component;
  /**
   * These Dimension and Rectangle objects are reused and changed in place, so references to them
   * held elsewhere stay valid.
   */
  final Dimension preferredSize;
  final Dimension currentSize;
  final Rectangle bounds;
  final DatasetRowLayout layout;

  ComponentLayout(DatasetRowLayout layout, Component component) {
    this.layout = layout;
    this.preferredSize = new Dimension();
    this.currentSize = new Dimension();
    this.bounds = new Rectangle();
    this.component = component;
    layout.children.add(this);
  }

  /**
   * Both sizes start as the component's preferred size; for a StyledButton with non-blank text, an
   * active ancestor sets the current size to computeSize(false, false), and the preferred height
   * can be taken from computeSize(true, false).
   */
  void updateSize() {
    String[] strings = DatasetRowPanel.getStrings();
    this.preferredSize.setSize(this.component.getPreferredSize());
    this.currentSize.setSize(this.preferredSize);
    if (this.component instanceof StyledButton && ((StyledButton) this.component).getText() != null && ((StyledButton) this.component).getText().trim().length() > 0) {
      if (((StyledButton) this.component).isAncestorActive()) {
        this.currentSize.setSize(((StyledButton) this.component).computeSize(false, false));
        if (strings != null) {
          return;
        }
      }
      this.preferredSize.height = ((StyledButton) this.component).computeSize(true, false).height;
    }
  }

  void resetBounds() {
    this.bounds.setBounds(0, 0, 0, 0);
  }

  void applyBounds() {
    this.component.setBounds(this.bounds);
  }
}
