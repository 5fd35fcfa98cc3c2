/*
 * Turns a recorded mouse gesture into scrolling of the nearest scrollable ancestor. handleEvents
 * takes the batch that starts a gesture, requires it to begin with a press, re-posts that press,
 * finds the ScrollListener target and records the press point in the target's coordinates.
 * handleEventList handles later events: each drag scrolls by the distance moved, and a release
 * hands the collected events and last directions to KineticScroller. Synthetic mouse events for
 * the reference event are posted through AppEventQueue, deferred to the dispatch thread when
 * needed.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class MouseDragHandler extends MouseGestureHandler {

	/**
	 * Events of the current gesture, press first; handleEventList and KineticScroller both read
	 * it.
	 */
	private List<MouseEvent> pendingEvents = new ArrayList <MouseEvent>();
	/**
	 * Reference event for drag directions and synthetic events; while null, the fire methods do
	 * nothing. After each scrolling drag it becomes that drag, so directions are measured step by
	 * step.
	 */
	private MouseEvent pressEvent = null;
	private ScrollListener target;
	/**
	 * Directions of the last drag that scrolled, passed to KineticScroller on release.
	 */
	private List<ScrollDirection> segments;
	/**
	 * Last pointer position in the scroll component's coordinates; the next drag scrolls by its
	 * distance from here.
	 */
	private Point lastPoint = new Point();
	private MouseEvent lastEvent = null;

	public MouseEvent getPreviousEvent() {
		return this.lastEvent;
	}

	public void setLastEvent(MouseEvent e) {
		this.lastEvent = e;
	}

	@Override
	protected void handleEvents(MouseEvent events[]) {
		// Reset our collection of events.
		// Start collecting
		if (events == null) {
			pendingEvents.clear();
		}
		pendingEvents.clear();
		// An empty array makes the following get(0) throw IndexOutOfBoundsException.
		for (MouseEvent e : events) {
			pendingEvents.add(e);
		}

		// Snoop on the DRAG's MOUSE_PRESSED.
		MouseEvent first = pendingEvents.get(0);
		if (first.getID() != MouseEvent.MOUSE_PRESSED) {
			throw new IllegalStateException(messages[2]);
		}
		// The press is re-posted before the receiver is looked up.
		MouseDispatch.postMousePressed(pendingEvents.get(0));

		// Find receiver
		target = MouseDispatch.findAncestorForEvent(first);
		if (target == null) {
			throw new IllegalStateException(messages[1]);
		}
		Component comp = target.getScrollComponent();
		// Converting into the scroll component's space keeps all later drag distances in one
		// coordinate system.
		final Point first_point = SwingUtilities.convertPoint((Component)first.getSource(), first.getPoint(), comp);
		lastPoint.setLocation(first_point);
	}

	@Override
	protected void reset() {
		super.reset();
		pendingEvents.clear();
		// Runs before pressEvent is cleared, so the last reference event is the one passed.
		MouseDispatch.postMouseDragged(pressEvent);
		pressEvent = null;
		if (segments != null) {
			segments = null;
		}
		target = null;
	}

	@Override
	protected boolean handleEventList(List<MouseEvent> events) {
		// Depends on handleEvents having filled pendingEvents first.
		MouseEvent firstEvent = pendingEvents.get(0);
		if (firstEvent == null) {
			throw new IllegalStateException(messages[0]);
		}

		// On the first call, the stored press becomes the reference and a synthetic enter event is
		// fired for it.
		if (pressEvent == null) {
			pressEvent = pendingEvents.get(0);
			fireDragEvent();
		}

		// Process the new events.
		for (final MouseEvent e : events) {
			// Presses are skipped, and event types other than drag and release are ignored.
			if (e.getID() == MouseEvent.MOUSE_PRESSED) {
				continue;
			}
			if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
				handleDrag(firstEvent, e);
				continue;
			}
			if (e.getID() == MouseEvent.MOUSE_RELEASED) {
				// On release: fire an exit event, remember and append the release, start kinetic
				// scrolling with the collected events and last directions, then reset the event
				// filter.
				fireMoveEvent();
				setLastEvent(e);
				pendingEvents.add(e);
				// Try to track speed
				KineticScroller.start(pendingEvents, segments);
				// Reset
				MouseEventFilter.INSTANCE.reset();
				continue;
			}
		}

		// Every path returns false.
		return false;
	}

	private void handleDrag(MouseEvent firstEvent, MouseEvent e) {
		// No target component under the event: stop here.
		Component targetComp = MouseClickFilter.findTargetComponent(e);
		if (targetComp == null) {
			fireMoveEvent();
			return;
		}

		if (pressEvent == null) {
			pressEvent = e;
		}

		// Directions run from the reference point to the current point; index 0 is horizontal and
		// index 1 vertical.
		List<ScrollDirection> directions = ScrollDirectionCalculator.directionsFor(target, pressEvent.getPoint(), e.getPoint());
		ScrollDirection scrollDirectionX = directions.get(0);
		ScrollDirection scrollDirectionY = directions.get(1);
		// Returns before pressEvent and lastPoint change, so the next drag is measured from the
		// older point.
		if (scrollDirectionX == ScrollDirection.NONE && scrollDirectionY == ScrollDirection.NONE) {
			return;
		}

		// The pressed flag is cleared in finally even if scrolling throws.
		try {
			MouseDispatch.setPressed(true);

			KineticScroller.stopTracking();
			// True when the drag is over the same component as the reference event.
			final boolean overlap = targetComp == MouseClickFilter.findTargetComponent(pressEvent);
			if (!overlap) {
				fireMoveEvent();
			}

			final Point convertedPoint = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), target.getScrollComponent());
			// The amount is the straight-line distance rounded to the nearest int, with directions
			// passed separately; moving from (10,10) to (13,14) scrolls by 5.
			target.scrollBy((int)Math.rint(lastPoint.distance(convertedPoint)),
			          scrollDirectionX,
			          scrollDirectionY);
			lastPoint.setLocation(convertedPoint);

			pendingEvents.add(e);
			segments = directions;
			// This drag becomes the reference for the next drag's direction.
			pressEvent = e;

			// Leaving the reference component fires an enter event for this drag; staying on it
			// fires a moved event.
			if (!overlap) {
				fireDragEvent();
			} else {
				fireReleaseEvent();
			}
		} finally {
			MouseDispatch.setPressed(false);
		}
	}

	/**
	 * Posts MOUSE_ENTERED at the reference event's position on its source; off the dispatch thread
	 * it instead queues a RefreshTask5 holding this handler.
	 */
	final void fireDragEvent() {
		if (pressEvent == null) {
			return;
		}

		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new RefreshTask5(this));
			return;
		}

		AppEventQueue.INSTANCE.postEvent(new MouseEvent((Component)pressEvent.getSource(), MouseEvent.MOUSE_ENTERED,
		                                                System.currentTimeMillis(), 0, pressEvent.getX(), pressEvent.getY(), 0, false));
	}
	/**
	 * Posts MOUSE_MOVED the same way, queuing a StopTask off the dispatch thread.
	 */
	final void fireReleaseEvent() {
		if (pressEvent == null) {
			return;
		}
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new StopTask(this));
			return;
		}
		AppEventQueue.INSTANCE.postEvent(new MouseEvent((Component)pressEvent.getSource(), MouseEvent.MOUSE_MOVED,
		                                                System.currentTimeMillis(), 0, pressEvent.getX(), pressEvent.getY(), 0, false));
	}
	/**
	 * Posts MOUSE_EXITED the same way, queuing a MoveTask off the dispatch thread.
	 */
	final void fireMoveEvent() {
		if (pressEvent == null) {
			return;
		}
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new MoveTask(this));
			return;
		}
		AppEventQueue.INSTANCE.postEvent(new MouseEvent((Component)pressEvent.getSource(), MouseEvent.MOUSE_EXITED,
		                                                System.currentTimeMillis(), 0, pressEvent.getX(), pressEvent.getY(), 0, false));
	}

	/**
	 * Texts for the IllegalStateException throws: index 2 for a batch not starting with a press, 1
	 * for no receiver, 0 for a null first event.
	 */
	private static final String[] messages = new String[3];
	static {
		// Messages are stored encoded, each segment preceded by its length.
		String packed = "";
		int[] key = {15, 16, 103, 56, 82, 66, 33};
		int count = 0;
		int segmentLength = 31;
		int start = 0;
		// The first segment is 31 characters long. Each later one is preceded by one character
		// giving its length, and every character is XORed with 95 XOR a key indexed by its
		// position mod 7 within the segment.
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= 95 ^ key[i % 7];
			}
			messages[count++] = new String(chars).intern();
			start += segmentLength;
			if (start >= packed.length()) {
				break;
			}
			segmentLength = packed.charAt(start);
			start++;
		}
	}
}
