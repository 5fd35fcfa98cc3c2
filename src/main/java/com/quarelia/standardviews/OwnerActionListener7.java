/*
 * Forwards each action event to its owning colour effects panel so that the panel reloads its
 * values. The event itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener7
implements ActionListener
{
  final ColourEffectsPanel owner;
  
  OwnerActionListener7(ColourEffectsPanel owner)
  {
    // SUPER Object
    
    // SET PROPERTIES
    this.owner = owner;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.reloadValues();
  }
}
