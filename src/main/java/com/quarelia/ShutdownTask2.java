/*
 * Runnable that closes the owner's panel frame unless the owner is already disposed.
 */
package com.quarelia;

class ShutdownTask2 implements Runnable {
	final ImageFadeTask owner;

	ShutdownTask2 (ImageFadeTask owner) {
		this.owner = owner;
	};
	
  @Override
  public void run() {
    if (!owner.isDisposed()) owner.panel.frame.close();
  }
}
