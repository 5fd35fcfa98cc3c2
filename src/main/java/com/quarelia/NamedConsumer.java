/*
 * Callback that handles a value together with an accompanying text string.
 */
package com.quarelia;

@FunctionalInterface
public interface NamedConsumer<FM> {
    void handle(FM value, String text);
}
