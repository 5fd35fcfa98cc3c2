package com.quarelia;

/**
 * A change of the model that views apply to themselves: of one item of a context, or, where it names no
 * item, of everything (the change a view applies once it is built).
 */
public class ModelChange {

	private final ChangeType type;
	private final Object context;
	private final Object key;

	public ModelChange() {
		this(null, null, null);
	}

	public ModelChange(ChangeType type, Object context, Object key) {
		this.type = type;
		this.context = context;
		this.key = key;
	}

	/** Whether the change touches the given item. */
	public boolean affects(Object item) {
		return key == null || key.equals(item);
	}
}
