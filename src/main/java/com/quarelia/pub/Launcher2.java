package com.quarelia.pub;

public class Launcher2 {
	
	/** Start initialisation tasks */
	public static void start() {
		MessageFormatter.initialize();
	}

}
