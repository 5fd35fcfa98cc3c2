/*
 * Singleton type descriptor reached through INSTANCE. It gives a localized name, no description, a
 * new SentimentKeywordSettings for options, and a new SentimentKeywordsPanel built from the
 * caller's owner, table, editor factory, value source and threading flag.
 */
package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

public class TaskFactory extends TypeBase<TaskFactory, SentimentKeywordSettings, SentimentKeywordsPanel> {

	/**
	 * Message key looked up through Messages.getString on each getName call.
	 */
	private static final String TITLE_KEY;
	static {
		final char[] characters = "".toCharArray();
		int index = 0;
		// each character is masked with a fixed seed and a key cycling through seven values
		if (characters.length > 0) do {
			final int key;
			switch (index % 7) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 112;
				break;
			case 4:
				key = 1;
				break;
			case 5:
				key = 71;
				break;
			default:
				key = 56;
				break;
			}
			characters[index] = (char) (characters[index] ^ (91 ^ key));
			index++;
		} while (index < characters.length);
		TITLE_KEY = new String(characters).intern();
	}

	/**
	 * Declared after the static block, and static initializers run in textual order, so TITLE_KEY
	 * is already set when this instance exists.
	 */
	public static final TaskFactory INSTANCE = new TaskFactory();

	@Override
	public String getName() {
		return Messages.getString(TaskFactory.TITLE_KEY);
	}

	@Override
	public String getDescription() {
		// No description is offered, so callers receive null.
		return null;
	}

	@Override
	public SentimentKeywordSettings createOptions() {
		// Each call returns a new settings object, so callers never share option state.
		return new SentimentKeywordSettings();
	}

	@Override
	public SentimentKeywordsPanel createModel(final Callback4 owner, final DataTable2 DataTable, final EditorFactory editorFactory, final SortedValueSource source, final boolean multiThreaded) {
		// All arguments go to the panel unchanged.
		return new SentimentKeywordsPanel(owner, DataTable, editorFactory, source, multiThreaded);
	}

}
