/*
 * Captures a context, a colour target and an override flag so that the context's apply call can
 * run later, whenever this Runnable is executed.
 */
package com.quarelia.standardviews;

class DeferredApplyRunnable implements Runnable {

  final ColorTarget target;
  final boolean checkOverride;
  final ViewContext2 context;

  DeferredApplyRunnable(ViewContext2 context, ColorTarget target, boolean checkOverride) {
    this.context = context;
    this.target = target;
    this.checkOverride = checkOverride;
  }

  @Override
  public void run() {
    context.apply(target, checkOverride);
  }

}
