package com.quarelia;

import java.awt.AWTEvent;

public interface EventFilter {
	boolean accept(AWTEvent event);
}
