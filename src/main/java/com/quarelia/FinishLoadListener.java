/*
 * Releases one count of a latch when a browser finishes loading its main frame, so a thread
 * waiting on that latch can continue.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import java.util.concurrent.CountDownLatch;

class FinishLoadListener extends LoadAdapter {
  final CountDownLatch latch;
  final BrowserFrame browser;


  FinishLoadListener(BrowserFrame browser, CountDownLatch latch) {
    this.browser = browser;
    this.latch = latch;
  }


  @Override public void onFinishLoadingFrame(FinishLoadingEvent event) {
    // Subframe loads are ignored, so an embedded frame finishing first cannot release the waiter
    // early.
    if (event.isMainFrame()) {
      latch.countDown();
    }
  }
}
