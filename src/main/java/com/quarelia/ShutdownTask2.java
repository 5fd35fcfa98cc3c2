package com.quarelia;

class ShutdownTask2 implements Runnable {
	final PanelController owner;

	ShutdownTask2 (PanelController owner) {
		this.owner = owner;
	};
	
  @Override
  public void run() {
    if (!owner.isDisposed()) owner.panel.frame.close();
  }
}
