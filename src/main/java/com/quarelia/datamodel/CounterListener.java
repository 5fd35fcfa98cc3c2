/*
 * Forwards progress events to a CounterOwner: start and handle each raise their own counter on the
 * owner, then ask it to refresh.
 */
package com.quarelia.datamodel;

import com.quarelia.ProgressHandler;
import com.quarelia.Triple;

class CounterListener implements ProgressHandler {
  final CounterOwner owner;
  
  CounterListener(CounterOwner owner) {
    this.owner = owner;
  }
  
  @Override
  public void start() {
    owner.startCount.incrementAndGet();
    owner.refresh();
  }
  
  @Override
  public void handle(Triple evt) {
    owner.handleCount.incrementAndGet();
    owner.refresh();
  }
}
