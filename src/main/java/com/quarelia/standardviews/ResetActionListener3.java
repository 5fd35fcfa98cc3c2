/*
 * On each action, resets the owning popup menu controller's model and then clears the check mark
 * on its all button.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener3 implements ActionListener 
{

  final PopupMenuController owner;

  ResetActionListener3(PopupMenuController owner) {
    
    this.owner = owner;

  }   

  @Override
  public void actionPerformed(ActionEvent ae) {
    owner.model.reset();
    owner.allButton.setChecked(false);

  }

}
