package com.quarelia.standardviews;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A label of a {@link LabelOverlay} was selected, deselected or changed: the item that the label
 * stands for, and the mouse event that did it, if any.
 */
public class TileEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Object payload;

	private final MouseEvent trigger;

	public TileEvent(Object source, Object payload, MouseEvent trigger) {
		super(source);
		this.payload = payload;
		this.trigger = trigger;
	}

	/** The item that the label stands for. */
	public Object getPayload() {
		return payload;
	}

	/** The key of the label the event is about (the item it stands for): active while that item is highlighted. */
	public Toggleable getEventSource() {
		return (Toggleable) payload;
	}

	public MouseEvent getTrigger() {
		return trigger;
	}

	public boolean isConsumed() {
		return trigger != null && trigger.isConsumed();
	}

	public boolean isPopupTrigger() {
		return trigger != null && trigger.isPopupTrigger();
	}
}
