package com.quarelia;

/** A browser pane in its compact form, whose edit bar shows only the navigation items. */
public abstract class CompactBrowser extends BrowserPane
{
}
