/*
 * Contract for a component that can be activated, reports whether it is ready, and manages
 * DataEventListeners.
 */
package com.quarelia;

public interface SelectionListener5 {

	public void setActive4(boolean active);
	
	public boolean isReady5();
	
	public void addListener(DataEventListener listener);
	
	public void removeListener(DataEventListener listener);
	
}
