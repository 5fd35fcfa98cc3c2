package com.quarelia;

import java.util.Collection;

public interface DataItemCollection extends ModelObject, com.quarelia.bean.PropertyChangeListener2<TreeNode2> {
  Collection<TreeNode2> getItems();
  
  void setItems(final Collection<TreeNode2> items);
}
