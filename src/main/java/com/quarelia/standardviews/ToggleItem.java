/*
 * A selectable item bound to a panel model and a measure key. Two items can be paired as
 * negations: the second constructor starts with the opposite selection, unlinks the given item
 * from any old partner, then links the two as peers.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

public abstract class ToggleItem {
	
	public static boolean debugMode = false;

	public static boolean enabledByDefault = true;
	protected StandardViewPanel2 model;
	protected Measure2 key;

	protected boolean selected;
	protected ToggleItem peer;
	
	public ToggleItem(final StandardViewPanel2 model, final Measure2 key, boolean selected) {
		this.selected = selected;
		this.model = model;
		this.key = key;
	}
	
	public ToggleItem(final StandardViewPanel2 model, final Measure2 key, ToggleItem negation) {
		this(model, key, negation.selected == false);
		negation.detach();
		peer = negation;
		negation.peer = this;
	}

	/**
	 * Clears both sides of the current pairing, so an item is never left linked to a partner that
	 * has moved on.
	 */
	private void detach() {
		if (peer != null) {
			peer.peer = null;
			peer = null;
		}
	}

	public abstract void paint(final Graphics g, final Dimension size);
	public abstract boolean containsPoint(Point p);
	public abstract void handleMouse(final MouseEvent e);
	
	public String getLabel() {
		return model.getDataSet().formatItem(key);
	}

	/**
	 * True when selected equals debugMode, so while debugMode is false only unselected items count
	 * as active.
	 */
	public final boolean isActive() {
		return selected == debugMode;
	}

}
