/*
 * Adds enablement, settings, a list of limits and a primary limit to two lookups.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface ColumnInfoSource extends CentreProvider, ResultLookup {
    boolean isEnabled();

    Mode getSettings();

    List<Limit> getFlags();

    Limit getPrimaryColumn();
}
