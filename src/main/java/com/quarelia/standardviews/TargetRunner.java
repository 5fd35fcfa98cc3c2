/*
 * Wraps the target's fireChange call as a Runnable for whatever code runs it.
 */
package com.quarelia.standardviews;

class TargetRunner implements Runnable {
	final StandardView3 target;
  TargetRunner( final StandardView3 target ){
		this.target = target;
	}
  @Override
	public void run() {
		this.target.fireChange();
	}
	
}
