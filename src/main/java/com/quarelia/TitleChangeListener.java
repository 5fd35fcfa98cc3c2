package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;

class TitleChangeListener implements TitleListener {
  final BrowserFrame owner;

  TitleChangeListener(BrowserFrame owner) {
    this.owner = owner;
  }

  @Override
  public void onTitleChange(final TitleEvent paramTitleEvent) {
    BrowserFrame.getState(owner).title = paramTitleEvent.getTitle();
    owner.tabs.refresh();
  }
}
