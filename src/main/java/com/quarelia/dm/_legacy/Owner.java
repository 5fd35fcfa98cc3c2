package com.quarelia.dm._legacy;

/**
 * The owner of a legacy import panel's actions: its button (ActionForwarder) hands each press on to it, and its spec
 * factory (OwnedSpecFactory) is made for it.
 */
interface Owner {

    /** Carries out the owner's action. */
    void onAction();
}
