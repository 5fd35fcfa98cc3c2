package com.quarelia;

/** Whether a toggle (a two-state control; ToggleTask flips it) is on. */
public class ToggleModel {

	private final State state = new State();

	/** The toggle's state as it stands. */
	public State getState() {
		return state;
	}

	/** Turns the toggle on or off. */
	public void setToggled(boolean toggled) {
		state.toggled = toggled;
	}

	/** A toggle's state. */
	public static final class State {
		private boolean toggled;

		public boolean isToggled() {
			return toggled;
		}
	}
}
