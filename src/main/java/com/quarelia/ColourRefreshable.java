package com.quarelia;

/**
 * A component drawn in the colours of its table's preferences: it follows their changes.
 */
public interface ColourRefreshable
{
    /**
     * The preferences of the table changed: the component shows them again.
     */
    void handle(ChangeEvent2 event);
}
