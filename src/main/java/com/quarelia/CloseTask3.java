package com.quarelia;

/**
 * Stops the timers of the controller's panels and resets the component state.
 */
class CloseTask3 implements Runnable {

  final	 CyclingController	classInstance;
CloseTask3(CyclingController cyclingController){
	classInstance=cyclingController;
}
		@Override
		public void run() {
			classInstance.panel.focusPanel.stopTimer();
			classInstance.panel.hoverPanel.stopTimer();
			classInstance.panel.cyclePanel.stopTimer();
			ComponentUtil.reset();		
		}

}
