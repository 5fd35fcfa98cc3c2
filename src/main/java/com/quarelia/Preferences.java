package com.quarelia;

/**
 * The preferences that a document keeps with its saved settings ({@link DocumentSettings#getPreferences(boolean)});
 * a document without preferences gives null.
 */
public interface Preferences {
}
