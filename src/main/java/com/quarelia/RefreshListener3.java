/*
 * Forwards every action event to the owning Controller2's refresh, ignoring the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener3 implements ActionListener
{
  final Controller2 owner;
  
  RefreshListener3(Controller2 owner)
  {
    super();
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.refresh();
  }
  
}
