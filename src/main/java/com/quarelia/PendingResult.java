package com.quarelia;

/**
 * The entry of a {@link ComponentRegistry} for a completion whose result is not there yet:
 * an {@link EmbeddedButton} registered under it keeps its small size until the result comes.
 */
public class PendingResult extends Completion {
}
