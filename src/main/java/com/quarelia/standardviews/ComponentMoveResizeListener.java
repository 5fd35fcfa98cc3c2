package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Refreshes the view layout when the view is moved or resized
 */
class ComponentMoveResizeListener extends ComponentAdapter 
{
  final ActionTarget owner;


  ComponentMoveResizeListener(ActionTarget owner) 
  {
    super();
    this.owner = owner;
  }

  @Override
  public void componentResized(final ComponentEvent e) 
  {
    owner.refreshLayout();
  }

  @Override
  public void componentMoved(ComponentEvent e) 
  {
    owner.refreshLayout();
  }


}
