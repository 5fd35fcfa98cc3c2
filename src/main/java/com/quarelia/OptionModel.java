package com.quarelia;

/** The controller of an option control: an {@link ItemController} bound to the option's source. */
public class OptionModel extends ItemController {

	public OptionModel(Object owner, Object source) {
		super(owner, source);
	}

	public OptionModel(Object owner, Object source, boolean overridable) {
		super(owner, source, overridable);
	}
}
