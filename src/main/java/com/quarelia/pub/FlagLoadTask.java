/*
 * Background task that returns the result of FlagHelper.check, boxed as a Boolean, for its three
 * fixed arguments and the task's own status object.
 */
package com.quarelia.pub;

import com.quarelia.util.ResultTask2;

class FlagLoadTask extends ResultTask2<Boolean> {
  final boolean enabled;
  final long timeout;
  final boolean force;

  FlagLoadTask(boolean enabled, long timeout, boolean force) {
    this.enabled = enabled;
    this.timeout = timeout;
    this.force = force;
  }

  @Override
  public Boolean call() {
    return new Boolean(FlagHelper.check(enabled, timeout, getStatus(), force));
  }
}
