package com.quarelia.entity;

import org.apache.logging.log4j.Logger;

/**
 * Something that hands out the logger its helpers write to (such as the LDAP membership check of a security
 * configuration).
 */
public interface LoggerProvider {

	Logger getLogger();
}
