package com.quarelia;

/**
 * A value handed about on its own; {@code entity.NamedValue} pairs one with its key.
 */
public class ValueObject {
}
