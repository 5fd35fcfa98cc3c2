package com.quarelia;

/**
 * The click handling of a document panel, as DocumentPanel asks for it: it is ClickListenerInstaller's.
 */
public class ClickSupport
{
    /** Puts the click listeners on the panel's buttons (the panel has laid out its parts). */
    public static void installClickListeners(DocumentPanel documentPanel)
    {
        ClickListenerInstaller.installClickListeners(documentPanel);
    }

    /** Registers the panel: its handle puts the click listeners on it. */
    public static void register(DocumentPanel documentPanel)
    {
        ClickListenerInstaller.apply(documentPanel);
    }
}
