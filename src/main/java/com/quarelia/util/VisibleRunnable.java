/*
 * Wraps an action so that it runs only while a weakly held AWT component still exists and is
 * showing; otherwise run() returns without doing anything.
 */
package com.quarelia.util;

import java.awt.Component;
import java.lang.ref.WeakReference;

class VisibleRunnable implements Runnable
    {

	/**
	 * A weak reference, so the wrapper does not keep the component reachable.
	 */
	final WeakReference componentRef;
	final Runnable action;

	VisibleRunnable(WeakReference theComponentRef, Runnable theAction) {
	    this.componentRef = theComponentRef;
	    this.action = theAction;
	}

	@Override
	public void run() {

	    Component component = (Component) componentRef.get();
	    if (component == null) 
		return;

	    if (!component.isShowing()) 
		return;

	    action.run();
	}
    }
