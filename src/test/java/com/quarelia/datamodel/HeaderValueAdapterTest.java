/*
 * Checks how HeaderValueAdapter turns a legacy pivot step into PivotOptions. The key field becomes
 * the header choice, the value fields become the value choice, and fieldLimitActive becomes
 * applyFieldLimit.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.quarelia.PivotDefinition;

class HeaderValueAdapterTest {

    @Test
    void turnsAPivotStepIntoTheOptionsOfThePivotBlock() {
        final PivotDefinition step = new PivotDefinition();
        step.keyField = "month";
        step.valueFields = new String[] {"sales", "cost"};
        step.fieldLimitActive = false;
        // Both trailing arguments are null, so the step alone drives the options.
        final PivotOptions options = HeaderValueAdapter.instance.createOptions(step, null, null);
        assertEquals("month", options.headerFieldChoice.getName());
        assertArrayEquals(new String[] {"sales", "cost"}, options.valueFieldChoice.toNameArray());
        // fieldLimitActive false carries straight over.
        assertFalse(options.applyFieldLimit);

        // no value fields chosen: every field is a value field; the field limit stays as the step has it
        final PivotDefinition allFields = new PivotDefinition();
        allFields.keyField = "month";
        final PivotOptions all = HeaderValueAdapter.instance.createOptions(allFields, null, null);
        // allFields is a Boolean object, so the test compares it with Boolean.TRUE.
        assertEquals(Boolean.TRUE, all.valueFieldChoice.allFields);
        assertTrue(all.applyFieldLimit);
    }
}
