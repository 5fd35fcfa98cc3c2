package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Archive
{
    /** The log of the archive (zip) files: what failed while they were read or written. */
    public static final Logger PROTOCOL_ZIP = LogManager.getLogger(Archive.class.getName());
}
