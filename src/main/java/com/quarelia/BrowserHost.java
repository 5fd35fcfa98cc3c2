package com.quarelia;

import com.teamdev.jxbrowser.chromium.DownloadHandler;

/** The base of a browser core's download handler: it knows the core whose downloads it handles. */
public abstract class BrowserHost implements DownloadHandler
{
    final BrowserFrame owner;

    BrowserHost(BrowserFrame owner)
    {
        this.owner = owner;
    }
}
