/*
 * Holds a fixed label, color and checked and visible flags for an action, with a perform hook that
 * returns true unless a subclass overrides it. Several subclasses copy a parent through the copy
 * constructor and replace perform with their own check.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.event.ActionEvent;

public class ActionBase implements CloseableAction {

	public final String label;
	public final Color color;
	public final boolean checked;
	public final boolean visible;

	public ActionBase(String label, Color color, boolean checked, boolean visible) {
		this.label = label;
		this.color = color;
		this.checked = checked;
		this.visible = visible;
	}

    public ActionBase(ActionBase parent) {
        this(parent.label, parent.color, parent.checked, parent.visible);
    }

    @Override
	public String toString() {
		return label;
	}

	/** Perform the action. */
	public boolean perform (ActionEvent ev) {
		return true;
	}

    /**
     * Equal to a String matching the label or to any ActionBase with the same label; color and
     * flags play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) return label.equals(obj);
        if (obj instanceof ActionBase) return ((ActionBase)obj).label.equals(label);
        return false;
    }

    private static String[] messages;

    static {
        if (getMessages() != null) setMessages(new String[2]);
    }

    public static void setMessages(String[] messages) {
        ActionBase.messages = messages;
    }
    public static String[] getMessages() {
        return messages;
    }

}
