package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the choice stored with the opened model, where one is.
 */
class ChoiceBinding extends Binding {
	final LegacyModelChecker host;

	ChoiceBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> choices = new ArrayList<String>();
		final Boolean choice = context.getStoredChoice();
		if (choice != null)
			choices.add(choice.toString());
		return choices;
	}

}
