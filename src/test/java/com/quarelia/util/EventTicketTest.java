/*
 * Checks that an error recorded after a nested ticket is released goes to the enclosing ticket.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class EventTicketTest {

    @Test
    void anErrorAfterANestedTicketEndsGoesToTheOuterTicket() {
        final EventTicket outer = EventTicket.create(null);
        final EventTicket inner = EventTicket.create(null);
        final Binding outerBinding = outer.bind(null);
        // The inner ticket is bound and released before the error, so it is no longer current.
        inner.release(null, inner.bind(null));
        final RuntimeException error = new RuntimeException("after the inner work");
        // The test expects track to send the error to the ticket still bound, here the outer one.
        EventTicket.track(error);
        outer.release(null, outerBinding);
        assertEquals(Collections.singletonList(error), outer.getErrors());
        assertTrue(inner.getErrors().isEmpty());
    }
}
