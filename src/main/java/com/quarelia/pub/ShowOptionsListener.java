/*
 * Action listener that, on each action, asks the AppServices instance to open the target that
 * OptionsMenuEntry.getTarget returns for its owner entry.
 */
package com.quarelia.pub;

import com.quarelia.util.AppServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowOptionsListener implements ActionListener
{
  final OptionsMenuEntry owner;

  ShowOptionsListener(OptionsMenuEntry owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    AppServices.getInstance().open(OptionsMenuEntry.getTarget(this.owner));
  }
}
