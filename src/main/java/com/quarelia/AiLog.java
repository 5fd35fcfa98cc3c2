package com.quarelia;

import org.apache.logging.log4j.Logger;

/** The log of the AI integrations (providers, response parsing, session limits). */
public final class AiLog
{
    public static final Logger logger = LoggingSetup.getLogger("ai");

    private AiLog()
    {
    }
}
