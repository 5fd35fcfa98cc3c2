/*
 * Handles a menu action by opening a new export dialog for the menu's host, calling open with true
 * each time.
 */
package com.quarelia.standardviews;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the export dialog for the menu's host
 */
class ExportMenuListener implements ActionListener 
{
  final StandardViewMenu menu;


  ExportMenuListener(StandardViewMenu menu) 
  {
    this.menu = menu;
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    new ExportDialog(menu.host).open(true);
  }
  
}
