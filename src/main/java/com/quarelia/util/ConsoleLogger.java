/*
 * Prints a reported exception and its stack dump to standard output; in test mode it also passes
 * Bean.setValues five nulls.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public class ConsoleLogger extends Platform {
	@Override
	public void report(final String exceptionString, final String stackTraceDump) {
		final boolean isTestMode = Platform.isTestMode();
		
		System.out.println(exceptionString);
		System.out.println(stackTraceDump);
		
		if (isTestMode) {
			Bean.setValues(new String[5]);
		}
	}
	
}
