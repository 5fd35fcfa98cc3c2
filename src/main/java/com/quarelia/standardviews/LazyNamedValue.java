package com.quarelia.standardviews;

/**
 * A {@link GridCell} where the value and name are loaded on demand, the first
 * time they are referenced.
 */
public abstract class LazyNamedValue extends GridCell {

	public LazyNamedValue(final CrossTabView parent, final int column, final int row) {
		super(parent, column, row);
	}

	private boolean initialized = false;
	private Object objectValue;
	private String stringValue;

	@Override
	public String toString() {
		return "\"" + stringValue + "\"";
	}

	@Override
	public final Object getValue() {
		if (!initialized) {
			initialized = true;
			load();
		}
		return objectValue;
	}

	@Override
	public final String getText() {
		if (!initialized) {
			initialized = true;
			load();
		}
		return stringValue;
	}

	protected abstract void load();

	/** Lets go of the loaded value and name; they are loaded again when next referenced. */
	public void close() {
		initialized = false;
		objectValue = null;
		stringValue = null;
	}

	public void setObjectValue(final Object value) {
		this.objectValue = value;
	}

	public void setStringValue(final String value) {
		this.stringValue = value;
	}

}
