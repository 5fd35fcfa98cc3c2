package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Loggers {

	/** The logger of the chat requests (ChatSession, ChatRequestExecutor2, RetryUtil). */
	public static final Logger logger = LogManager.getLogger(Loggers.class);
}
