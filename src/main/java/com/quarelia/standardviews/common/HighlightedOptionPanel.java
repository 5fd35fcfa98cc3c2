/*
 * Builds the usual choice buttons through the base class and then gives any button whose text
 * StandardViewRegistry.matchesSpecial accepts the Palette.highlight foreground colour. The
 * choices, button group and orientation pass unchanged to ChoiceGroupPanel.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChoiceGroupPanel;
import com.quarelia.DataTable2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.Property;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

class HighlightedOptionPanel extends ChoiceGroupPanel {
   HighlightedOptionPanel(DataTable2 columnTableSource, PanelSource panelSource, Key2 columnGroupSource, Property labelSourceSource, Object labelSourceRestrictions, List choices, ButtonGroup group, boolean vertical) {
      super(columnTableSource, panelSource, columnGroupSource, labelSourceSource, labelSourceRestrictions, choices, group, vertical);
   }

   @Override
   protected void buildButtons() {
      // The base class must create the buttons first, because getChoiceComponents only returns
      // what that build produced.
      super.buildButtons();
      List components = this.getChoiceComponents();
      // Read once before the loop. When it is false the loop breaks after index 0, so only the
      // first component can be recoloured. When it is true every component is examined.
      boolean flag = SettingsControls.isActive();
      int i = 0;

      while(i < components.size()) {
         Component component = (Component)components.get(i);
         // Only AbstractButton instances have text to match. Other components keep their colour
         // but still advance the index.
         if (component instanceof AbstractButton && StandardViewRegistry.matchesSpecial(((AbstractButton)component).getText())) {
            component.setForeground(com.quarelia.util.Palette.highlight);
         }

         ++i;
         if (!flag) {
            break;
         }
      }

   }
}
