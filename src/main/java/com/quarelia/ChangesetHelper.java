package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.quarelia.util.SessionLog;
import com.quarelia.util.res.Resource;

/**
 * Helpers of changeset processing, and the logger that it writes its trace to.
 */
public class ChangesetHelper
{
    public static final Logger logger = LogManager.getLogger(ChangesetHelper.class);

    /**
     * Tidies the revisions' changesets: drops the changes that change nothing and sorts the rest by the key order of
     * the context's value handler.
     */
    public static void tidyChangesets(ChangesetContext<?> context, List<ServerStateRevision> revisions)
    {
        for (ServerStateRevision revision : revisions) {
            Changesets.removeIgnorable(revision.serverChangeset);
            if (context.formatter != null) {
                ChangesetApplier.sortChangesetByAdapter(revision.serverChangeset, context.formatter.adapter);
            }
        }
    }

    /** Puts each change's values in their plain form (see {@link FragmentChange#resolve()}), as an archived change keeps them. */
    public static void initBinding(List<FragmentChange> changes)
    {
        for (FragmentChange change : changes) {
            change.resolve();
        }
    }

    /** Writes the archived change into the resources that it is applied to (see {@link FragmentChange#setOutput}). */
    public static void applyResources(FragmentChange change, com.quarelia.util.res.Resource resources)
    {
        change.setOutput(resources);
    }

    /**
     * Whether the revision holds one change only, of a custom key: a key that is none of the model's fragment keys
     * (DeviceFilterListener), as the history replay leaves such a tip alone.
     */
    public static boolean isSingleCustomChange(ServerStateRevision revision)
    {
        return revision.serverChangeset.changes.size() == 1
            && !(revision.serverChangeset.changes.get(0).key instanceof DeviceFilterListener);
    }

    /** Whether the change is an update that leaves the value as it was. */
    public static boolean isNoOpUpdate(FragmentChange fragmentChange)
    {
        return fragmentChange.isUnchanged();
    }

    /**
     * Whether there are identities and all of them are of this installation (system identities, as the squash merges them into one)
     * rather than the server's record of the users who made the changes.
     */
    public static boolean allOriginatedLocally(Collection<Identity> identities)
    {
        if (identities.isEmpty()) {
            return false;
        }
        for (Identity identity : identities) {
            if (!(identity instanceof SystemIdentity)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the revision was made here: all of its authors are system identities (see {@link #allOriginatedLocally}). */
    public static boolean isOriginatedLocally(ServerStateRevision revision)
    {
        return revision.authors != null && allOriginatedLocally(revision.authors);
    }

    /** Whether the revision can be dropped: each of its changes leaves its value as it was (see {@link #isNoOpUpdate}). */
    public static boolean isDiscardable(ServerStateRevision revision)
    {
        for (FragmentChange change : revision.serverChangeset.changes) {
            if (!isNoOpUpdate(change)) {
                return false;
            }
        }
        return true;
    }

    /** Writes the changesets to the log under the given heading, each one to a child of the log. */
    public static void labelChangesets(List<ServerStateRevision> changesets, Resource log, String label)
    {
        SessionLog.appendShortLine(log, label);
        for (int i = 0; i < changesets.size(); i++) {
            changesets.get(i).writeTo(log.child(label + i));
        }
    }

    /** The revisions of the history from the one with the given uuid to its end, in their order; none where no revision has it. */
    public static List<ServerStateRevision> changesFrom(List<ServerStateRevision> history, String uuid)
    {
        for (int i = 0; i < history.size(); i++) {
            if (uuid.equals(history.get(i).uuid)) {
                return new ArrayList<ServerStateRevision>(history.subList(i, history.size()));
            }
        }
        return new ArrayList<ServerStateRevision>();
    }
}
