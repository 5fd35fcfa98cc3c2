/*
 * Action listener that, when fired, passes the list captured at construction to the owning
 * ItemTree's editFolders; the event itself is ignored.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ListActionListener2
    implements ActionListener {
  final ItemTree owner;
  final List items;

  ListActionListener2(ItemTree owner,
                           List items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.editFolders(items);
  }
}
