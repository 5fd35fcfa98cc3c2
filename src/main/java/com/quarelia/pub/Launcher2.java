/*
 * Startup hook whose only task is loading the message formatter.
 */
package com.quarelia.pub;

import com.quarelia.util.MessageFormatter;

public class Launcher2 {
	
	/** Start initialisation tasks */
	public static void start() {
		MessageFormatter.load();
	}

}
