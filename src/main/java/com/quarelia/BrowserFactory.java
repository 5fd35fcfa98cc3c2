package com.quarelia;

/** Hands out the browser cores that the embedded browser panels show (a content view's web page). */
public class BrowserFactory
{
    private static BrowserPool pool;

    /** A browser core from the browser pool (an empty core where no browser engine could be made). */
    public static synchronized AbstractBrowser create()
    {
        if (pool == null) {
            pool = new BrowserPool();
        }
        return pool.getModel();
    }
}
