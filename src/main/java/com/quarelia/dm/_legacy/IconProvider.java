/*
 * Supplies a row's title and icons for tree items. Arrays get the add icon, records the delete
 * icon and JSON field mappings the edit icon. Variant nodes collect the icons of their sub-nodes
 * that are not themselves variant nodes.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Item;
import com.quarelia.ArrayNode2;
import com.quarelia.VariantNode;
import com.quarelia.RecordNode;
import com.quarelia.JsonFieldMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public final class IconProvider
    implements RowSource<Item> {
  @Override
  public String getTitle(Item model) {
    return model.getLabel();
  }

  @Override
  public List<Icon> getIcons(Item model) {
    String[] icons = getCachedStrings();

    if (model instanceof ArrayNode2) {
      return Collections.singletonList(LegacyUiHelper.getAddIcon());
    }
    if (model instanceof RecordNode) {
      return Collections.singletonList(LegacyUiHelper.getDeleteIcon());
    }
    if (model instanceof JsonFieldMapping) {
      return Collections.singletonList(LegacyUiHelper.getEditIcon());
    }
    // Any other Item must be a VariantNode or this cast throws; sub-nodes that are VariantNodes
    // are skipped, not descended into.
    VariantNode vf = (VariantNode) model;
    List<Icon> ret = new ArrayList<Icon>();

    for (Item sub : vf.getSubNodes()) {
      if (!(sub instanceof VariantNode)) {
        ret.addAll(getIcons(sub));
      }
      if (icons == null) {
        break;
      }
    }
    return ret;
  }

  private static String[] cachedStrings;

  static {
    // cachedStrings starts as a four-element array, so getIcons walks every sub-node unless
    // setCachedStrings(null) has been called.
    if (getCachedStrings() == null) {
      setCachedStrings(new String[4]);
    }
  }

  public static void setCachedStrings(String[] cachedStrings) {
    IconProvider.cachedStrings = cachedStrings;
  }

  public static String[] getCachedStrings() {
    return cachedStrings;
  }

}
