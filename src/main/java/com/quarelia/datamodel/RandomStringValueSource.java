package com.quarelia.datamodel;

import java.util.Random;

/**
 * A random text source ({@link RangeLabelSource}): each row's value is a choice of the given generator (the labels
 * of a graph's nodes, say) or, where it gives none, a run of random characters between the minimum and maximum
 * length ({@link #maxLength} included unless inclusive is false). The draw is seeded by the start and the row, so a
 * row always gets the same value.
 */
public class RandomStringValueSource extends StringValueSource {

	private final Boolean inclusive;

	private final int minLength;

	private final int maxLength;

	private final ValueGenerator choices;

	private final CharacterGenerator characters;

	public RandomStringValueSource(long start, long end, Boolean inclusive, int minLength, int maxLength, ValueGenerator choices, CharacterGenerator characters) {
		super(start, end);
		this.inclusive = inclusive;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.choices = choices;
		this.characters = characters;
	}

	@Override
	public String getValue(long row) {
		Random random = new Random(start * 31 + row);
		String choice = choices == null ? null : choices.generate((int) row, random);
		if (choice != null) {
			return choice;
		}
		int bound = maxLength - minLength + (inclusive == null || inclusive.booleanValue() ? 1 : 0);
		int length = minLength + (bound > 0 ? random.nextInt(bound) : 0);
		StringBuilder value = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			value.append(characters.randomCharacter(random));
		}
		return value.toString();
	}

	@Override
	public long identityKey() {
		return RandomStringValueSource.class.getName().hashCode();
	}

	@Override
	public AbstractValueSource<String> copy() {
		return new RandomStringValueSource(start, end, inclusive, minLength, maxLength, choices, characters);
	}
}
