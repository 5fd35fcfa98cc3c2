package com.quarelia.standardviews;

import com.quarelia.SelectionMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionMenuActionListener implements ActionListener {
   
   final SelectionMenu owner;
   SelectionMenuActionListener( SelectionMenu owner2 ) {
      owner = owner2;
   }
   public void actionPerformed(ActionEvent e) {
      owner.confirmLeft();
   }
}
