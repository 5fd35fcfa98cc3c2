package com.quarelia;

import com.teamdev.jxbrowser.chromium.PopupHandler;

/** The base of a browser core's popup handler: it knows the core whose popups it opens. */
public abstract class ActivityOwner implements PopupHandler
{
    final BrowserFrame owner;

    ActivityOwner(BrowserFrame owner)
    {
        this.owner = owner;
    }
}
