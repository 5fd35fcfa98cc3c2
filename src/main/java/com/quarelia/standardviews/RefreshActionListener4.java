/*
 * Action listener that calls refresh on the panel given at construction each time an action fires.
 */
package com.quarelia.standardviews;

import com.quarelia.RefreshablePanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener4 implements ActionListener 
{

  final RefreshablePanel panel;

  RefreshActionListener4(RefreshablePanel panel) {
    
    this.panel = panel;

  }   

  @Override
  public void actionPerformed(ActionEvent ae) {
    panel.refresh();

  }

}
