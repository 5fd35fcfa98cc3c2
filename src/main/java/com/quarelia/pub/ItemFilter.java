/*
 * Filter that accepts only keys rooted at ItemRegistry4.ITEM_J, allows children only under
 * DefaultValue nodes, and scopes properties by the title and footer view settings.
 */
package com.quarelia.pub;

import com.quarelia.AcceptAllFilter3;
import com.quarelia.Constants;
import com.quarelia.DefaultValue;
import com.quarelia.ItemRegistry4;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ViewSettings;

class ItemFilter extends AcceptAllFilter3 {

  @Override
  public boolean accepts(Key2 key) {
    return key.getRoot().equals(ItemRegistry4.ITEM_J);
  }

  @Override
  public boolean allowsChildren(PanelSource node) {
    return node instanceof DefaultValue;
  }

  @Override
  public boolean acceptsScope(Property prop) {
    if (prop == Constants.ROOT_PROPERTY) return true;
    // Hidden properties are rejected before the allowed lists are checked, so a hidden property
    // that is also listed as allowed is still refused.
    if (prop == ViewSettings.getTitleContext().hiddenProperty) return false;
    if (prop == ViewSettings.getFooterContext().hiddenProperty) return false;
    if (ViewSettings.getTitleContext().getAllowedProperties().contains(prop)) return true;
    if (ViewSettings.getFooterContext().getAllowedProperties().contains(prop)) return true;

    return false;
  }

}
