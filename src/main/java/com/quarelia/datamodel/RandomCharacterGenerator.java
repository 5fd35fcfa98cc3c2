package com.quarelia.datamodel;

import java.util.Random;

public class RandomCharacterGenerator implements CharacterGenerator {

	public RandomCharacterGenerator(final WeightedBag<Character> source) {
		this.source = source;
	}
	
	final private WeightedBag<Character> source;

	/**
	 * @return a random character drawn from the source bag, using the given generator
	 */
	@Override public Character randomCharacter(Random dice) {
		return source.next(dice);
	}

	
}
