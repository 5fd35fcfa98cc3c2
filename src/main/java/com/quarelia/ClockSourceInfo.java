package com.quarelia;

/**
 * What the licence server that vouched for the licence sent along with its time (Clock2.getSourceInfo): the
 * properties that grant the service and analytics uses (LicenseRecord).
 */
public class ClockSourceInfo
{
    private final PropertyMap properties;

    public ClockSourceInfo(final PropertyMap properties)
    {
        this.properties = properties;
    }

    /** The properties that the source sent; null where it sent none. */
    public PropertyMap getProperties()
    {
        return properties;
    }
}
