package com.quarelia;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The parser of an {@link Environment}, built from its polling configuration; it also writes
 * the environment's trace (at the fine logging level).
 */
public class ConfigParser
{
    private static final Logger LOG = Logger.getLogger(ConfigParser.class.getName());

    final PollingConfig config;

    public ConfigParser(PollingConfig config)
    {
        this.config = config;
    }

    /** Writes one line of the synchronisation trace. */
    public void trace(String message)
    {
        LOG.log(Level.FINE, message);
    }
}
