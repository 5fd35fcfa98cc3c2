package com.quarelia;

import com.teamdev.jxbrowser.chromium.DownloadHandler;

/** The base of a browser core's download handler: it knows the core whose downloads it handles. */
public abstract class BrowserHost implements DownloadHandler
{
    final BrowserFrame owner;

    /** The same core, under the name that the download messages read (whether its view is closed). */
    final BrowserFrame view;

    BrowserHost(BrowserFrame owner)
    {
        this.owner = owner;
        this.view = owner;
    }
}
