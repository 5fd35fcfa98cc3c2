/*
 * Model object that holds a replaceable collection of SelectionTreeNode items and also acts as a
 * PropertyChangeListener2 typed on SelectionTreeNode.
 */
package com.quarelia;

import java.util.Collection;

public interface DataItemCollection extends ModelObject, com.quarelia.bean.PropertyChangeListener2<SelectionTreeNode> {
  Collection<SelectionTreeNode> getItems();
  
  void setItems(final Collection<SelectionTreeNode> items);
}
