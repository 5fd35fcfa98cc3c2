/*
 * A UI task that, each time it runs, asks the owning popup to update its animation.
 */
package com.quarelia.standardviews;

import com.quarelia.UiTask;

class DelayedRefreshTask extends UiTask {

  final AnimatedPopup owner;

  DelayedRefreshTask(AnimatedPopup owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.updateAnimation();
  }
}
