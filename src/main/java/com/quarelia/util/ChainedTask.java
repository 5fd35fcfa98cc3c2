/*
 * Runnable that first detaches its owning ComponentTask and then runs that owner's task.
 */
package com.quarelia.util;

class ChainedTask implements Runnable {

  final ComponentTask owner;

  ChainedTask(ComponentTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.detach();
    owner.task.run();
  }
}
