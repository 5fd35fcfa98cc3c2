/*
 * Runnable that inverts the model's toggled flag, reading the current value from its state.
 */
package com.quarelia;

class ToggleTask implements Runnable {

	final Controller owner;
	
	ToggleTask(Controller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.model.setToggled(!owner.model.getState().isToggled());
	}

}
