package com.quarelia.dm._legacy;

/**
 * An entry of a legacy list, shown and ordered by its text ({@link ToStringComparator}).
 */
interface LegacyEntry {
}
