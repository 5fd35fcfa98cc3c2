/*
 * Task whose run only asks the given selection panel to refresh itself.
 */
package com.quarelia;

class RefreshTask8 extends com.quarelia.util.BaseTask3 {
  final ServiceSelectionPanel target;

  RefreshTask8(ServiceSelectionPanel target) {
    this.target = target;
  }

  @Override
  public void run() {
    this.target.refresh();
  }
}
