/*
 * Adapts an ActionTarget to a named action: each firing calls the target's performAction and drops
 * the event.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class DelegatingAction
    extends BaseAction
{

  final ActionTarget owner;

  DelegatingAction(ActionTarget owner, String name)
  {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.performAction();
  }

}
