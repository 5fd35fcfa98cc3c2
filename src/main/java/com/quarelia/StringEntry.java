package com.quarelia;

/**
 * One entry of a {@link StringTable}: its primary string and the optional secondary one.
 */
final class StringEntry {

    final String primary;
    final String secondary;

    StringEntry(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
