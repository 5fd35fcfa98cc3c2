/*
 * Pairs a page setup with a secondary part.
 */
package com.quarelia;

public interface TypedPair {
    PageSetup getPrimary();
    SecondaryPart getSecondary();
}
