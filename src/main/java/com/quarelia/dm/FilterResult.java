package com.quarelia.dm;

import com.quarelia.datamodel.Limit;

/**
 * What a field made of one cell of a row: whether the row is dropped because the cell's value isn't
 * known to the field, whether the field changed so that its items must be built again, and the new
 * item that the value created, if any.
 */
public final class FilterResult {

	private static final FilterResult NONE = new FilterResult(false, false, null);
	private static final FilterResult ACCEPTED = new FilterResult(false, false, null);
	private static final FilterResult DISABLED = new FilterResult(false, true, null);
	private static final FilterResult NOT_FOUND = new FilterResult(true, false, null);

	private final boolean absent;
	private final boolean add;

	/** The item that the value created, or null. */
	public final Limit<?> limit;

	private FilterResult(boolean absent, boolean add, Limit<?> limit) {
		this.absent = absent;
		this.add = add;
		this.limit = limit;
	}

	/** The field is disabled and took no value. */
	public static FilterResult none() {
		return NONE;
	}

	/** The value was taken and created no item. */
	public static FilterResult accepted() {
		return ACCEPTED;
	}

	/** The field was disabled by this value; its items must be built again. */
	public static FilterResult disabled() {
		return DISABLED;
	}

	/** The value isn't one that the field knows: the row is dropped. */
	public static FilterResult notFound() {
		return NOT_FOUND;
	}

	/** The value was taken and created the given item, which may be null. */
	public static FilterResult of(Limit<?> item) {
		return item == null ? ACCEPTED : new FilterResult(false, false, item);
	}

	/** @return whether the row is dropped. */
	public boolean isAbsent() {
		return this.absent;
	}

	/** @return whether the field changed so that its items must be built again. */
	public boolean shouldAdd() {
		return this.add;
	}
}
