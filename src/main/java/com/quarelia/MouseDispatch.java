/*
 * Puts mouse events onto the AWT event queue and keeps shared pressed and dragging flags for them.
 * Each post method wraps the event in its own Runnable and hands it to EventQueue.invokeLater, so
 * the work happens later on the event dispatch thread. Presses are queued through the same path as
 * clicks. hitsAnyTarget finds the ScrollListener around the event's target and asks
 * ScrollDirectionCalculator whether the pointer movement leads in a scroll direction.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;


public class MouseDispatch {

	/**
	 * Guards writes to pressed in setPressed.
	 */
	private static Object lock = new Object();
	private static boolean pressed;
	private static boolean dragging;
	
	static {
		setDragging(false);
	}
	
	public static void setPressed(boolean pressed_p) {
		synchronized (lock) {
			pressed = pressed_p;
		}
	}
	
	public static boolean isPressed() {
		return pressed;
	}
	
	/**
	 * A press is queued exactly like a click, as a MouseEventNew task.
	 */
	public static void postMousePressed(MouseEvent e) {
		postMouseClicked(e);
	}
	
	public static void postMouseDragged(MouseEvent e) {
		EventQueue.invokeLater(new MouseEventDispatcher(e));
	}
	
	/** Returns whether the movement between the two events points in any scroll direction of the enclosing ScrollListener. */
	public static boolean hitsAnyTarget(MouseEvent e1, MouseEvent e) {
		
		final boolean canProcessEvents = isNotDragging();
		
		final ScrollListener ancestor = findAncestorForEvent(e1);
		
		// The second event's point is passed first. Index 0 of the result is read as the vertical
		// direction and index 1 as the horizontal one.
		final List<ScrollDirection> arr =  ScrollDirectionCalculator.directionsFor(ancestor, e.getPoint(), e1.getPoint());
		
		ScrollDirection verticalDirection = arr.get(0);
		ScrollDirection horizontalDirection = arr.get(1);
		// True if either axis has a direction other than NONE.
		final boolean hits = verticalDirection != ScrollDirection.NONE || horizontalDirection!= ScrollDirection.NONE;

		// While a drag is in progress, StateFlags also receives a two-element array of nulls.
		if (!canProcessEvents)
			com.quarelia.bean.StateFlags.setFlags(new String[2]);
		return hits;
	}

	/** Returns the ScrollListener enclosing the target component of the event. */
	public static ScrollListener findAncestorForEvent(MouseEvent e1) {
		Component destination = MouseClickFilter.findTargetComponent(e1);
		 
		return findAncestor(destination);
	}
	
	
	/** Returns the nearest ScrollListener ancestor of the component. */ 
	public static ScrollListener findAncestor(Component destination) {
		// SwingUtilities returns null when no ancestor of that class exists.
		return (ScrollListener) SwingUtilities.getAncestorOfClass(ScrollListener.class, destination);
	}

	public static void postMouseClicked(MouseEvent e) {
		EventQueue.invokeLater(new MouseEventNew(e));
	}

	public static void postMouseReleased(MouseEvent e) {
		EventQueue.invokeLater(new MouseEventDispatcher2(e));
	}

	public static void setDragging(boolean dragging) {
		MouseDispatch.dragging = dragging;
	}
	public static boolean isDragging() {
		return dragging;
	}
	
	public static boolean isNotDragging()
		{
		return !isDragging();
		}
	
}
