package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * What a view configuration file is taken to be for, read off the file that holds it.
 */
public class ConfigFormat
{
    private final ConfigFileReader reader;

    public ConfigFormat(ConfigFileReader reader)
    {
        this.reader = reader;
    }

    /** The purpose of the view, as its file's name gives it (without the extension); null where the reader has no file. */
    public String getPurpose()
    {
        final Resource resource = reader == null ? null : reader.getResource();
        return resource == null ? null : resource.getBaseName();
    }
}
