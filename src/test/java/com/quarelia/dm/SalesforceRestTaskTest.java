/*
 * Checks that SalesforceRestTask.selectedFields extracts the trimmed field names between SELECT
 * and FROM, even when FROM starts a new line.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SalesforceRestTaskTest {

    @Test
    void readsTheFieldsOfAQueryWrittenOverSeveralLines() {
        assertEquals(Arrays.asList("Id", "Name"), SalesforceRestTask.selectedFields("SELECT Id, Name\nFROM Account"));
    }
}
