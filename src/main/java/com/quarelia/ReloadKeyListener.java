/*
 * Reloads the given browser when F5 is released; other keys and key presses are ignored.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReloadKeyListener extends KeyAdapter {
    ReloadKeyListener(Browser browser) {
      this.browser = browser;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
      if (keyEvent.getKeyCode() == KeyEvent.VK_F5)
        browser.reload();
    }

    final Browser browser;
  }
