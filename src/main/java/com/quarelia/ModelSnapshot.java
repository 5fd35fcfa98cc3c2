package com.quarelia;

/**
 * The state of a model, taken at one moment: a copy of its current value, which its history keeps.
 */
public final class ModelSnapshot<T> {

	private final T value;

	private ModelSnapshot(T value) {
		this.value = value;
	}

	/** Takes a snapshot of the given current value; later changes to the value do not reach it. */
	public static <T> ModelSnapshot<T> of(T current) {
		return new ModelSnapshot<T>(ModelValues.copy(current));
	}
}
