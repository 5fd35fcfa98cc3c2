package com.quarelia.pub;

/**
 * Owns {@link OwnedAction}s and performs them when they are triggered.
 */
public interface ActionOwner {
    void perform(OwnedAction action);
}
