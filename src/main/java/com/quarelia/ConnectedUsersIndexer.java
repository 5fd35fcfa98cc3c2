/*
 * Builds an IndexRegistry from client entries, visited in their natural sorted order. Each entry
 * with access records its mode under its name, and, for at most about a hundred users, an editor
 * or viewer setting keyed by its source identity. Entries that share an identity are merged by
 * counting their sessions.
 */
package com.quarelia;

import java.util.Set;
import java.util.stream.Collectors;

class ConnectedUsersIndexer {

    static IndexRegistry buildIndex(Set <ClientEntry> docs, String primarySessionId_, String secondarySessionId_) {
        final IndexRegistry index = new IndexRegistry();

        // Sorting makes the result repeatable: the cap and the first entry kept for an identity
        // both depend on the visit order.
        for (final ClientEntry doc : docs.stream().sorted().collect(Collectors.toList())) {

            boolean isSecondary = ClientKinds.isEmbedded(doc.kind) || ClientKinds.isExternal(doc.kind);

            DocumentAccess docInfo = doc.getDocumentAccess();
            // Embedded and external clients use the secondary mode; every other kind uses the
            // primary mode.
            AccessMode mode = isSecondary ? docInfo.getSecondaryMode() : docInfo.getPrimaryMode();
            if (mode == AccessMode.NONE) {
                continue;
            }

            // A later entry with the same name overwrites the mode stored here.
            index.namedEntries.put(doc.name, mode);

            // Past 100 users only the named entries keep being recorded.
            if (index.entriesByKey.size() > 100) {
                // The check is strict, so the keyed map can reach 101 entries before new ones
                // stop.
                continue;
            }

            final ConnectedUserSettings connection = new ConnectedUserSettings();
            connection.identity = docInfo.getSourceCopy();

            if (connection.identity == null) {
                continue;
            }

            if (mode == AccessMode.EDITING) {
                connection.scope = UserScope.EDITOR;
            } else if (mode == AccessMode.VIEWING) {
                connection.scope = UserScope.VIEWER;
            } else {
                // Only EDITING and VIEWING can reach this point, because NONE was skipped above.
                throw new IllegalStateException();
            }

            final ConnectedUserSettings existing = index.entriesByKey.get(connection.identity);

            // The first entry keeps its scope; a later duplicate only adds to its session count,
            // even if its mode differs.
            if (existing != null) {
                ++existing.noOfConnectedSessions;
            } else {
                index.entriesByKey.put(connection.identity, connection);
            }
        }

        return index;
    }
}
