/*
 * Button handler that opens the item-list dialog for the owning panel's current selection, passing
 * the selection's items and target.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectAction implements ActionListener
{
  final ConnectPanel owner;

  ConnectAction( ConnectPanel owner )
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    ItemListPanel.showDialog( owner.selection.getItems(), owner.selection.getTarget() );
  }
}
