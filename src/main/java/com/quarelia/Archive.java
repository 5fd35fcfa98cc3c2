package com.quarelia;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Archive
{
    /** The log of the archive (zip) files: what failed while they were read or written. */
    public static final Logger PROTOCOL_ZIP = LogManager.getLogger(Archive.class.getName());

    /** The stream of the archive's entry of that name (StreamBundle.open). */
    abstract DataStream open(String name, long length, boolean flag) throws IOException;
}
