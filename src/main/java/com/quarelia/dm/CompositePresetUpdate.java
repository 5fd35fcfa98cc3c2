/*
 * Fans one PresetUpdate out to many: accepts is true if any listener accepts, prepare and
 * setRunning reach every listener, and apply runs only listeners that accept the options. A static
 * active flag, true after class load, is shared by all instances.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.PresetUpdate;
import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.BlockOptions;

public class CompositePresetUpdate implements PresetUpdate {
	
	private final List<PresetUpdate> listeners;
	private static boolean active = false;

	static {
		if (isInactive())
			setActive(true);
	}
	
	public CompositePresetUpdate(List<PresetUpdate> listeners) {
		// Copies the list, so later changes to the caller's list do not reach this composite.
		this.listeners = new ArrayList<PresetUpdate>(listeners);
	}

	@Override
	public boolean accepts(BlockOptions options) {
		return listeners.stream().anyMatch(l -> l.accepts(options));
	}

	@Override
	public void prepare() {
		listeners.forEach(PresetUpdate::prepare);
	}

	@Override
	public void apply(BlockOptions options) {
    	boolean wasActive = isActive();
		listeners.stream().filter(l -> l.accepts(options)).forEach(l -> l.apply(options));
    	// The shared flag is flipped relative to its value before the listeners ran only when
    	// getFlags() returns null.
    	if (com.quarelia.bean.BeanFlags.getFlags() == null)
    		setActive(!wasActive);
	}

	@Override
	public void setRunning(boolean active) {
		listeners.forEach(l -> l.setRunning(active));
	}
	
	public static void setActive(boolean newStatus) {
		active = newStatus;
	}
	
	public static boolean isActive() {
		return active;
	}
	
	public static boolean isInactive() {
		return !isActive();
	}
	
}
