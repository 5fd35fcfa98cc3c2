package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;
import com.quarelia.util.ContextualException;

import javax.swing.JPanel;

/**
 * The owner of a legacy import panel's actions: its button (ActionForwarder) hands each press on to it, and its spec
 * factory (OwnedSpecFactory) is made for it. An overlay panel (OverlayPanel) shows one beside its button: it reads the
 * overlay of the chosen file's settings and tells whether one was read.
 */
@SuppressWarnings("serial")
abstract class Owner extends JPanel {

    /** Carries out the owner's action. */
    abstract void onAction();

    /** Reads the overlay of the file that {@code settings} opens. */
    abstract void load(FileDataSource settings) throws ContextualException;

    /** Whether an overlay was read. */
    abstract boolean isLoaded();
}
