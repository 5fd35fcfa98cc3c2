/*
 * Boolean status queries, each answered by the implementing class.
 */
package com.quarelia.pub;

public interface WelcomeFlags {
	boolean isReady3();
	
	boolean isSelectable();
	
	boolean isEditable();
	
	boolean isVisible3();
	
	boolean isEnabled2();
	
	boolean isLocked();
	
	boolean isDirty();
}
