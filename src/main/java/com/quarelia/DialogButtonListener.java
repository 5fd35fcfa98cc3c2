/*
 * Handles the two main-panel buttons. The primary button runs DialogButtonTask through
 * ReentrantGate and stops if that returns false; it also refreshes the buttons and stops when
 * there is no cached path. The secondary button opens an update dialog, and the buttons are
 * refreshed afterwards.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    String filePath = Updater.getCachedPath();
        UpdateDialog d = new UpdateDialog(MainPanel.host, null);
            if (e.getSource() == MainPanel.primaryButton) {
                if (!ReentrantGate.runGuarded(new DialogButtonTask(this, d)).booleanValue())
                    return;
                if (null == filePath) {
                    MainPanel.updateButtons();
                    return;
                }
        }
        if (e.getSource() == MainPanel.secondaryButton)
            d.open();
        MainPanel.updateButtons();
  }
  
}
