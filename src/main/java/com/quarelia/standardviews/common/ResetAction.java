/*
 * A UI task that, when run, makes its preview overlay update its animation.
 */
package com.quarelia.standardviews.common;

import com.quarelia.UiTask;

class ResetAction extends UiTask {


	ResetAction(PreviewOverlay owner) {
		this.owner = owner;
	}



	final PreviewOverlay owner;




	@Override
	public void run() {
		this.owner.updateAnimation();
	}
}
