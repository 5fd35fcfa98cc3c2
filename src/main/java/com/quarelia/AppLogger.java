package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * The log that the program's processes and requests write to (ExternalServerTask's failures): the logger of
 * {@link LoggerHolder}.
 */
public class AppLogger
{
    public static final Logger LOG = LoggerHolder.logger;
}
