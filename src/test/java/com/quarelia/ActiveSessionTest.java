/*
 * Checks that invoking the second of two applied selection operations from the session's history
 * moves the current index to it, index 1.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ActiveSessionTest {

    @Test
    void invokingAnEntryOfTheHistoryMakesItTheCurrentOne() {
        final ActiveSession session = new ActiveSession(null, null);
        session.apply(new SelectionOperation(null, true, false));
        session.apply(new SelectionOperation(null, false, false));

        session.invoke(session.getItem(1));

        assertEquals(1, session.getCurrentIndex());
    }
}
