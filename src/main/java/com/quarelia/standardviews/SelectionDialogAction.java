/*
 * An action listener that, each time it fires, passes its owning SelectionDialog to
 * ResourceStore.checked; the owner is its only state.
 */
package com.quarelia.standardviews;

import com.quarelia.util.res.ResourceStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionDialogAction implements ActionListener
{
  final SelectionDialog owner;
  SelectionDialogAction(SelectionDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ResourceStore.checked(owner);
  }
}
