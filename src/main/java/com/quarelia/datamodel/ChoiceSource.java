package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates one of the given values, chosen by the seed; none (null) where there are none to choose from.
 *
 * @param <T> the values
 */
public class ChoiceSource<T> extends BaseValueSource<T> {

	private final List<T> choices;

	public ChoiceSource(final long seed, final long size, final List<T> choices) {
		super(seed, size);
		this.choices = new ArrayList<>(choices);
	}

	@Override
	public T generate(final long seed) {
		if (choices.isEmpty()) {
			return null;
		}
		return choices.get(Seeds.nextInt(seed, 0L, 0, choices.size() - 1));
	}

	@Override
	public long getTypeId() {
		return ChoiceSource.class.getName().hashCode();
	}

	@Override
	public ChoiceSource<T> copy() {
		return new ChoiceSource<>(seed, size, choices);
	}
}
