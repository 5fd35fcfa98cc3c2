/*
 * An action chain builder whose constructor passes every argument except the owner to the base
 * class. When its popup is filled, the owner's menu item is added to it.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionChainBuilder2;
import com.quarelia.ColourScheme;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

class ContextMenuPanel extends ActionChainBuilder2
{
   final StandardViewsPanel owner97;
   
   ContextMenuPanel(StandardViewsPanel owner, DataTable2 context, PanelSource modelFactory, Key2 viewFilter, OptionValue option, Object property, ButtonGroup groupFilter, boolean isColor, Object extra, ColourScheme color, List v)
   {
      super(context, modelFactory, viewFilter, option, property, groupFilter, isColor, extra, color, v);
      this.owner97 = owner;
   }

  @Override
  protected void addPopupItems(JPopupMenu popup)
  {
    // The base class fills the popup first, so the owner's item is added after all of the base
    // items.
    super.addPopupItems(popup);
    owner97.addFirstMenuItem(popup);
  }
}
