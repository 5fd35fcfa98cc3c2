/*
 * Action handler that asks the tree to confirm deleting the node list it was built with, passing
 * true on every event.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ListActionListener implements ActionListener {
  final ItemTree tree;
  final List nodes;

  ListActionListener(ItemTree tree, List nodes) {
    this.tree = tree;
    this.nodes = nodes;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    tree.confirmDeleteNodes(nodes, true);
  }
}
