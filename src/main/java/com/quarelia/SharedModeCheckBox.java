/*
 * A base check item that creates a PressTracker and a CheckBoxItemListener for itself in every
 * constructor, attaches the item listener through initListeners, and leaves onMouseToggle to
 * subclasses. It also holds one static mode value shared by all instances. Class loading sets that
 * value to 80 when it is still 0, so computeDefaultMode returns 47 only after setSharedMode(0) has
 * been called.
 */
package com.quarelia;

import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public abstract class SharedModeCheckBox extends StyledCheckBoxMenuItem {

	final PressTracker mouseHandler;
	final ItemListener itemListener;

	public SharedModeCheckBox() {
		this.mouseHandler = new PressTracker(this);
		this.itemListener = new CheckBoxItemListener(this);
		this.initListeners();
	}

	public SharedModeCheckBox(String name, boolean select) {
		super(name, select);
		this.mouseHandler = new PressTracker(this);
		this.itemListener = new CheckBoxItemListener(this);
		this.initListeners();
	}

	public SharedModeCheckBox(String name) {
		super(name);
		this.mouseHandler = new PressTracker(this);
		this.itemListener = new CheckBoxItemListener(this);
		this.initListeners();
	}

	public SharedModeCheckBox(String name, Icon icon) {
		super(name, icon);
		this.mouseHandler = new PressTracker(this);
		this.itemListener = new CheckBoxItemListener(this);
		this.initListeners();
	}

	protected void initListeners() {
		// Removing before adding keeps itemListener registered only once, even if this method is
		// called again.
		this.detachItemListener();
		this.addItemListener(itemListener);
	}

	protected void detachItemListener() {
		this.removeItemListener(itemListener);
	}

	/**
	 * Always true here; subclasses may override it.
	 */
	protected boolean shouldFireEvent() {
		return true;
	}

	protected abstract void onMouseToggle(boolean curent, MouseEvent e);

	private static int sharedMode = 0;

	public static void setSharedMode(int mode) {
		sharedMode = mode;
	}

	public static int getSharedMode() {
		return sharedMode;
	}

	public static int computeDefaultMode() {
		if (SharedModeCheckBox.getSharedMode() == 0)
			return 47;
		else
			return 0;
	}

	static {
		if (getSharedMode() == 0)
			setSharedMode(80);
	}
}
