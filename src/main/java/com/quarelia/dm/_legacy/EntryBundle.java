package com.quarelia.dm._legacy;

/**
 * Convenience class for bundling together a {@link ReportQuery} with an array of
 * {@link ConfigurableSetting}s.
 */
class EntryBundle
{
    /** The header of the bundle. */
    public final ReportQuery header;
    
    /** The entries bundled with the header. */
    public final ConfigurableSetting[] entries;
    
    
    /**
     * Creates a new bundle of entries.
     * 
     * @param header
     *            The ReportQuery for this entry.
     * @param entries
     *            The entries bundled with the header.
     */
    EntryBundle(final ReportQuery header, final ConfigurableSetting[] entries)
    {
        this.header = header;
        this.entries = entries;
    }
}
