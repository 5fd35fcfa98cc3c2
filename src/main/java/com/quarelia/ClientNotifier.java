/*
 * Task that updates the owner panel source's client when one is set, else does nothing.
 */
package com.quarelia;

class ClientNotifier implements Runnable {

  final HostPanel owner;

  ClientNotifier(HostPanel owner) {
    this.owner = owner;
  }

  /**
   * @see Runnable#run()
   */
  @Override
  public void run() {
    if (owner.source.getClient() != null) {
      owner.source.getClient().update();
    }
  }

}
