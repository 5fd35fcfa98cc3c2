/*
 * Mouse listener for a LookupComboPopup list: releasing the button copies the list's selected
 * value into the combo box and closes the popup, while presses are ignored.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ComboMouseHandler extends MouseAdapter {
   final LookupComboPopup owner;

   protected ComboMouseHandler(LookupComboPopup popup) {
      this.owner = popup;
   }

   @Override
   public void mousePressed(MouseEvent event) {
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      // Selection is applied on release, so a press-and-drag over the list chooses whichever item
      // is selected when the button is lifted.
      LookupComboPopup.getComboBox(this.owner).setSelectedItem(LookupComboPopup.getList(this.owner).getSelectedValue());
      LookupComboPopup.getComboBoxView(this.owner).setPopupVisible(false);
   }
}
