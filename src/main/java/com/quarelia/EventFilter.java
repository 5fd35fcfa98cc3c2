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
}
