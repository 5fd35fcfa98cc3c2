/*
 * Copies a mouse event's id, time, modifiers, position, click count and popup flag, and records a
 * WrappedTextView as its source. A consumed original gives a consumed copy.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.event.MouseEvent;

public class TextViewMouseEvent extends MouseEvent {
	public TextViewMouseEvent(WrappedTextView source, MouseEvent event) {
		this(source, event.getComponent(), event.getID(), event.getWhen(), event.getModifiers(), event.getX(), event.getY(), event.getClickCount(), event.isPopupTrigger());
		if (event.isConsumed())
			this.consume();
	}
	
	private TextViewMouseEvent(WrappedTextView source, Component component, int id, long when, int modifiers, int x, int y, int clickCount, boolean popupTrigger) { 
		super(component, id, when, modifiers, x, y, clickCount, popupTrigger); 
		// Replaces the event source that the superclass constructor set to the component with the
		// text view, which getEventSource relies on.
		this.source = source;
	}
	
	/**
	 * Always returns null, so callers must go through getEventSource instead.
	 */
	@Override
	public Component getComponent() {
		return null;
	}
	
	public WrappedTextView getEventSource() {
		return (WrappedTextView)getSource();
	}
	
	/**
	 * Returns the source view's themeSource.
	 */
	public Object getPayload() {
		return getEventSource().themeSource;
	}
}
