/*
 * An enum with three constants: LINK, NAVIGATION and WEBSERVICE.
 */
package com.quarelia;

public enum NavigationMode {
	LINK,
	NAVIGATION,
	WEBSERVICE;
}
