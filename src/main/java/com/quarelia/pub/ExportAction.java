/*
 * Action listener that, when fired, passes the context row's delete button, its model's project
 * and item key, and the row's index to ComponentHelper2.isAccessible, then discards the boolean
 * result.
 */
package com.quarelia.pub;

import com.quarelia.ComponentHelper2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener {
  final TagRowPanel context;
  final ItemListPanel model;

  ExportAction(TagRowPanel context, ItemListPanel model) {
    this.context = context;
    this.model = model;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ComponentHelper2.isAccessible(context.deleteButton, context.model.project, context.index, context.model.itemKey);
  }
  
}
