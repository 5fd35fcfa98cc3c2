package com.quarelia;

/** The controller of an option control: an {@link ItemController} bound to the option's source. */
public class OptionModel extends ItemController {

	public OptionModel(Object owner, Object source) {
		super(owner, source);
	}

	public OptionModel(Object owner, Object source, boolean overridable) {
		super(owner, source, overridable);
	}

	/** Selects the value's item (see {@link #getItem(String)}); none where the value is null. */
	public void update(Object value, boolean adjusting) {
		final String name = value == null ? null : value.toString();
		selectItem(name, name == null ? null : getItem(name), adjusting);
	}
}
