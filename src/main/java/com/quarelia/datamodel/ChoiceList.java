/*
 * Wraps a list of choices and finds the one whose kind is STOP; the list given to the constructor
 * is stored and returned as the same instance.
 */
package com.quarelia.datamodel;

import java.util.Iterator;
import java.util.List;

public class ChoiceList<CHOICE extends LinkNameResolver> implements Iterable<CHOICE> {

	private final List<CHOICE> choices;

	public ChoiceList(List<CHOICE> choices) {
		this.choices = choices;
	}

	public boolean hasStop() {
		return this.choices.stream().anyMatch(c -> c.getKind() == ChoiceKind.STOP);
	}

	public LinkNameResolver findStop() {
		// First STOP choice in list order, or null when there is none.
		return this.choices.stream().filter(c -> c.getKind() == ChoiceKind.STOP).findFirst().orElse(null);
	}

	@Override
	public Iterator<CHOICE> iterator() {
		return this.choices.iterator();
	}

	public List<CHOICE> getChoices() {
		return this.choices;
	}
}
