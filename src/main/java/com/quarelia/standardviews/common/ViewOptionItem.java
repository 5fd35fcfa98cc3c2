/*
 * Menu item bound to one ItemModel and titled from its descriptor; syncState copies the option's
 * enabled and visible flags and selects the item only when it is the given current option.
 */
package com.quarelia.standardviews.common;

import com.quarelia.OptionMenuItem;

public class ViewOptionItem extends OptionMenuItem {
  
  public final ItemModel option;
  
  ViewOptionItem(final ItemModel option) {
    super(option.descriptor.title, option.description);
    this.option = option;
  }
  
  private void syncState(final ItemModel currentOption) {
    setEnabled(option.isEnabled());
    setVisible(option.isVisible());
    setSelected(option == currentOption);
  }
}
