package com.quarelia.pub;

public interface WelcomeFlags {
	boolean isReady();
	
	boolean isSelectable();
	
	boolean isEditable();
	
	boolean isVisible();
	
	boolean isEnabled();
	
	boolean isLocked();
	
	boolean isDirty();
}
