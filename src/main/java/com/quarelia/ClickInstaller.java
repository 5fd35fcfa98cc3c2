package com.quarelia;

/**
 * The click handling of a document panel under the name TaskRunner uses: it is ClickListenerInstaller's.
 */
public class ClickInstaller
{
    /** Puts the click listeners on the panel's buttons. */
    public static void installClickListeners(DocumentPanel documentPanel)
    {
        ClickListenerInstaller.installClickListeners(documentPanel);
    }
}
