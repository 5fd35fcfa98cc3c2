/*
 * Copies each new page title into the owning browser frame's state, then refreshes that frame's
 * tabs.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;

class TitleChangeListener implements TitleListener {
  final BrowserFrame owner;

  TitleChangeListener(BrowserFrame owner) {
    this.owner = owner;
  }

  @Override
  public void onTitleChange(final TitleEvent event) {
    // The title is stored before the refresh, so the tabs read the new value.
    BrowserFrame.getState(owner).title = event.getTitle();
    owner.tabs.refresh();
  }
}
