package com.quarelia;

/**
 * A window or component that an action shows or hides when it is done (WelcomeAction hides its own after it ran).
 */
public interface DialogWindow {

	void setShown(boolean shown);
}
