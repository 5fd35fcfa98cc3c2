package com.quarelia;

import com.quarelia.util.Task5;

/** Asks the interaction listeners, on the event dispatch thread, for the name of the event queue they watch. */
public class QueueNameLookup extends Task5<String, RuntimeException> {

	@Override
	public String call() {
		for (InteractionHandler listener : Accessibility.getListeners()) {
			String title = listener.getTitle();
			if (title != null) return title;
		}
		return null;
	}
}
