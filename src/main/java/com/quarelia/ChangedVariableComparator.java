/*
 * Orders changed variables by the names of their variables using a null-safe comparison, and sorts
 * an entry with a null variable first.
 */
package com.quarelia;

import java.util.Comparator;

class ChangedVariableComparator implements Comparator<ChangedVariable> {
    @Override
    public int compare(final ChangedVariable first, final ChangedVariable second) {
        if (first.variable == null) return -1;
        if (second.variable == null) return 1;
        return com.quarelia.util.ValueUtils.compareNullSafe(first.variable.name, second.variable.name);
    }
}
