/*
 * Mutable text style record with public flags, colours, font and limit fields, plus a list of
 * change listeners that fireStateChanged notifies.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StyleState {

	public boolean bold = false;
	public boolean italic = false;
	public boolean underline = false;
	public boolean strikethrough = false;
	public boolean shadow = false;
	public boolean outline = false;

	public Color foreground;
	public boolean foregroundSet;

	public Color background;

	public boolean visible;

	public String fontName;

	public boolean fontSizeSet;
	public Integer fontSize;

	public boolean enabled;

	/**
	 * Starts at -1, unlike the other numeric fields, which are unset or zero.
	 */
	public int limit = -1;

	/**
	 * An ArrayList keeps duplicate registrations, and remove drops only the first match.
	 */
	private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public void fireStateChanged() {
		// A single event with this state as its source is shared by every listener called.
		ChangeEvent e = new ChangeEvent(this);
		int level = BuildFlags.level();
		for (ChangeListener l : listeners) {
			l.stateChanged(e);
			if (level == 0) {
				break;
			}
		}
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}
}
