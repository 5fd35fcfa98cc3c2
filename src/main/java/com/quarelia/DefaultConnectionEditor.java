package com.quarelia;

/**
 * The editor that the connection wizard shows for a location kind that has no editor of its own: it edits the
 * address of the options as text, so it supports any options that are given.
 */
public class DefaultConnectionEditor extends ConnectionEditor
{
    public boolean supports(final Object options)
    {
        return options != null;
    }
}
