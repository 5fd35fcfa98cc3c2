package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the logger that the request interceptors of the AI providers write to.
 */
final class InterceptorLogging {

	static final Logger logger = LogManager.getLogger(RequestInterceptor.class);

	private InterceptorLogging() {
	}
}
