/*
 * Scroll pane sized from a separate TextPanel: as wide as that panel's preferred width and three
 * times its preferred height, so 200×20 gives 200×60.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class TripleHeightSizer
  extends ScrollPaneWithFont
{
  final TextPanel sourceComponent;
  final ColumnFormula owner;
  
  TripleHeightSizer(ColumnFormula owner, Component component, TextPanel parent)
  {
    super(component);
    this.owner = owner;
    this.sourceComponent = parent;
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    Dimension r = super.getPreferredSize();
    r.width = this.sourceComponent.getPreferredSize().width;
    r.height = (this.sourceComponent.getPreferredSize().height * 3);
    return r;
  }
}
