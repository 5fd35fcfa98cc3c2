package com.quarelia;

/**
 * The key that a preference keeps a value under for one target, such as the key of a table
 * (PublishSettingsManager keeps a table's publish options under it).
 */
public interface PreferenceKey extends Key2 {
}
