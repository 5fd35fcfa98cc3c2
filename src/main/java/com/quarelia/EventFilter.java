package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;

public interface EventFilter {
	boolean accept(AWTEvent event);

	/**
	 * Whether listeners skip the event: its source is a component marked as ignored ({@link ComponentUtil#isIgnored}).
	 */
	static boolean isIgnored(AWTEvent event) {
		return event.getSource() instanceof Component && ComponentUtil.isIgnored((Component) event.getSource());
	}

	/** Whether a change of a table reaches the values of its settings ({@link ChangeEvent2#isRelevant()}). */
	static boolean isRelevant(ChangeEvent2 e) {
		return e.isRelevant();
	}

	/** Whether a change of a table is one of its structure, i.e. of all its items ({@link ChangeEvent2#isStructural()}). */
	static boolean isStructural(ChangeEvent2 e) {
		return e.isStructural();
	}
}
