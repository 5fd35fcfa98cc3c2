/*
 * Callback that is handed the new set of selected settings.
 */
package com.quarelia;

import java.util.Set;

public interface SelectionListener {
    public void selectionChanged(Set<Setting> newSelection);
}
