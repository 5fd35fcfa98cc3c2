/*
 * Implements the preferences interface while keeping no state: every setter and reset does
 * nothing.
 */
package com.quarelia;

public class NoOpPreferences implements Preferences2 {

	@Override
	public boolean containsKey(String key) {
		// Reports every key as present, so callers never take their missing-key branch.
		return true;
	}

	@Override
	public boolean isFlagged(String key) {
		// Every flag reads as set, whatever setFlag was given.
		return true;
	}

	@Override
	public void setBusy(boolean busy) {
	}

	@Override
	public boolean toggleBusy(boolean busy) {
		// Hands the requested busy value straight back, since there is no stored state to toggle.
		return busy;
	}

	@Override
	public void clearAll() {
	}

	@Override
	public void setFlag(String key, boolean value) {
	}

	@Override
	public void removeKey(String key) {
	}

	@Override
	public void setVisible3(boolean visible) {
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void reset() {
	}

}
