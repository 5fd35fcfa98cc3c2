/*
 * Checks how the history answers a client's sync: the server changesets after the client's base
 * version, in order, plus only that client's accepted changeset numbers.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ServerHistoryTest {

    /**
     * Attaches one record of a client's accepted changeset numbers to a revision's server
     * changeset.
     */
    private static void accept(final ServerStateRevision revision, final String client, final Long... numbers) {
        final ClientChangesetRefs refs = new ClientChangesetRefs();
        refs.clientUUID = client;
        refs.acceptedChangesetNumbers.addAll(Arrays.asList(numbers));
        revision.serverChangeset.acceptedClientChangesets.add(refs);
    }

    @Test
    void answersAClientWithTheChangesetsAfterItsBaseVersionAndOnlyItsOwnAcceptances() {
        // The starting state counts as version 0; each appended tip adds one, so two appends give
        // tip version 2.
        final ServerHistory history = new ServerHistory(ServerHistory.create(null, null, "server", null, 1000L));
        final ServerStateRevision v1 = history.appendTip(2000L);
        accept(v1, "c1", 5L);
        final ServerStateRevision v2 = history.appendTip(3000L);
        accept(v2, "c2", 9L);
        accept(v2, "c1", 6L, 7L);
        assertEquals(2L, history.getTipVersion());

        final SyncResult fromStart = history.buildSyncResponse("c1", 0L);
        assertEquals(2, fromStart.serverChangesets.size());
        assertSame(v1.serverChangeset, fromStart.serverChangesets.get(0));
        assertSame(v2.serverChangeset, fromStart.serverChangesets.get(1));
        // c1's numbers from both revisions are gathered in order; c2's 9 is left out.
        assertEquals(Arrays.asList(5L, 6L, 7L), fromStart.acceptedClientChangesetNumbers);

        final SyncResult fromV1 = history.buildSyncResponse("c2", 1L);
        assertEquals(1, fromV1.serverChangesets.size());
        assertSame(v2.serverChangeset, fromV1.serverChangesets.get(0));
        assertEquals(Arrays.asList(9L), fromV1.acceptedClientChangesetNumbers);

        // A base version past the tip, 3 against 2, is refused.
        assertThrows(IllegalStateException.class, () -> history.buildSyncResponse("c1", 3L));
    }
}
