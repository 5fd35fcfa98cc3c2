/*
 * Starts and stops the background services through static calls: starting launches Launcher2 and
 * then resets Bootstrap, and stopping calls Bootstrap.init.
 */
package com.quarelia;

public class ServiceController {
	
	public static void startServices() {
		com.quarelia.pub.Launcher2.start();
		com.quarelia.bean.restapi.Bootstrap.reset();
	}
	
	public static void stopServices() {
		com.quarelia.bean.restapi.Bootstrap.init();
	}
}
