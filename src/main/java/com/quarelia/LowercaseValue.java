package com.quarelia;

/**
 * A value whose name is held in lower case; like {@link DefaultValue} and {@link CaseInsensitiveName} it is a
 * source that a filter lets have children ({@link ItemFilter5}).
 */
public abstract class LowercaseValue extends OwnedValue {
}
