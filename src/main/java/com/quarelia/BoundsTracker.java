/*
 * Caches a component's bounds and calls onBoundsChanged when bounds read afresh differ from the
 * cached copy. Listener objects built around this tracker are attached to the component, and
 * optionally to a scroll pane's viewport so scrolling is seen too. Subclasses override
 * onBoundsChanged to react.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class BoundsTracker {

	private final Boundable component;
	private Rectangle cachedBounds = null;
	private final HierarchyBoundsListener hierarchyListener = new AncestorBoundsListener(this);
	private final ComponentListener componentListener = new ComponentBoundsListener(this);

	public BoundsTracker(final Boundable component) {
		this.component = component;
		// The Boundable must also be a JComponent, or this cast throws ClassCastException.
		final JComponent child = (JComponent) component;
		child.addHierarchyBoundsListener(hierarchyListener);
		child.addComponentListener(componentListener);
	}

	public void addViewportListener(JScrollPane scrollPane) {
		// Detect scrolling:
		JViewport viewport = scrollPane.getViewport();
		viewport.addComponentListener(componentListener);
	}

	protected void onBoundsChanged() {
		// Override in subclass
	}

	public Rectangle getComponentBounds() {
		return component.getBounds();
	}

	public Rectangle getBounds() {
		if (cachedBounds == null) {
			cachedBounds = getComponentBounds();
		}
		// A copy is returned so callers cannot alter the cached rectangle.
		return new Rectangle(cachedBounds);	// Copy
	}

	public void checkBoundsChanged() {
		Rectangle newBounds = getComponentBounds();
		// Both null, or one null and not the other, is treated as a change; two equal rectangles
		// leave the cache and callback untouched.
		if (cachedBounds == newBounds) {
			return;
		} else if (cachedBounds == null || newBounds == null) {
			// Proceed
		} else if (cachedBounds.equals(newBounds)) {
			return;
		}
		// The cache is updated before the callback, so onBoundsChanged sees the new bounds through
		// getBounds.
		cachedBounds = newBounds;
		onBoundsChanged();
	}

}
