package com.quarelia.datamodel;

/**
 * The metadata of an option that {@link SelectableOptions} offers for selection.
 */
public interface OptionInfo {
}
