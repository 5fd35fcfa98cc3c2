/*
 * Checks that ChangedVariable.toEntry carries the name that a variable had before it was renamed.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.datamodel.BeanArrayHolder;

import org.junit.jupiter.api.Test;

class ChangedVariableTest {

    @Test
    void aRenameEntryKeepsTheOldName() {
        // Clears the shared BeanArrayHolder before the variable is built.
        BeanArrayHolder.set(null);
        final ChangedVariable changed = new ChangedVariable();
        changed.variable = new StringOption();
        changed.variable.name = "total";
        changed.oldName = "sum";

        assertEquals("sum", changed.toEntry().oldName);
    }
}
