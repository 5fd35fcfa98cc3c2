package com.quarelia;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows whether the pointer is over a component: a change of that state,
 * while tracking is enabled, reaches {@link #onHoverChanged(boolean)}.
 */
public abstract class HoverTracker extends MouseAdapter {

	/** The component over which the pointer is followed. */
	protected final Component target;

	private boolean hover;

	protected HoverTracker(Component target) {
		this.target = target;
		target.addMouseListener(this);
	}

	/** Whether the hover state is followed now; when not, the component counts as not hovered. */
	protected boolean isTrackingEnabled() {
		return true;
	}

	/** The pointer came over the component ({@code hover}) or left it. */
	protected abstract void onHoverChanged(boolean hover);

	public boolean isHover() {
		return hover;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		setHover(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// the pointer may have moved onto a child of the component
		setHover(isPointerInside());
	}

	/** Bring the hover state up to date with where the pointer is now. */
	public void refresh() {
		setHover(isPointerInside());
	}

	private boolean isPointerInside() {
		if (!target.isShowing()) {
			return false;
		}
		final PointerInfo pointer = MouseInfo.getPointerInfo();
		if (pointer == null) {
			return false;
		}
		final Point p = pointer.getLocation();
		SwingUtilities.convertPointFromScreen(p, target);
		return target.contains(p);
	}

	private void setHover(boolean newHover) {
		final boolean value = newHover && isTrackingEnabled();
		if (value != hover) {
			hover = value;
			onHoverChanged(value);
		}
	}
}
