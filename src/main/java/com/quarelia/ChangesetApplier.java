/*
 * Applies, composes, diffs and inverts changesets of keyed fragment changes against models of type
 * FM, and an AbstractValueHandler does all access to fragments by key. The main path,
 * applyWithValidation, rewrites stale old values of removals and rejects changesets that are
 * already applied or naively conflicting. It then applies the changeset to a copy, validates the
 * copy, replaces the changeset's entries with the real diff and copies the result back into the
 * caller's model. Keys inside a changeset are kept strictly ascending under the handler's
 * comparator; insertEntry maintains this order and checkKeysSorted enforces it. When
 * settings.enabled is set, many steps also check the changesets they touch and replay each diff
 * forwards and backwards, throwing IllegalStateException on any mismatch.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.util.Errors;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * FM is the model type whose fragments the handler reads and writes. Besides the two final fields
 * and the items list, instances keep no state, so all working data flows through arguments and
 * copies made with BeanUtils.copyOf.
 */
public class ChangesetApplier<FM> {

    /**
     * Its enabled flag turns on the costly consistency checks: key order, the changeset staying
     * unchanged while it is applied, and the forward and backward replay in verifyDiff.
     */
    public final PollingConfig settings;
    /**
     * Resolves a key to a Fragment (null when absent), stores and removes fragments, lists a
     * model's keys, orders keys and validates models.
     */
    public final AbstractValueHandler<FM> adapter;

    /**
     * Message and log-name texts, looked up by fixed index throughout the class and filled once by
     * the static block below.
     */
    private static final String[] strings;

    static {
        // Fills the table in up to two passes over encoded text, each with its own key and
        // starting chunk length; after each chunk, the character that follows gives the next
        // chunk's length, and each chunk goes through decodeString.
        String[] decoded = new String[91];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 8;
        int key = 36;
        boolean secondPart = false;
        int position = -1;
        if (encoded.length() > 0) while (true) {
            position++;
            decoded[count++] = decodeString(encoded.substring(position, position + chunkLength), key);
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = 25;
            key = 69;
            secondPart = true;
            position = -1;
        }
        strings = decoded;
    }

    public ChangesetApplier(PollingConfig settings, AbstractValueHandler<FM> adapter) {
        this.settings= settings;
        this.adapter= adapter;
    }

    /**
     * Returns null when the changeset was applied, otherwise the reason why it was not.
     */
    /** The client changesets that the last upload committed (ChangesetUploadTask.commit); none before one. */
    private List<? extends Changeset> items = Collections.emptyList();

    /**
     * Stores the given list reference as is; getItems returns that same reference.
     */
    public void setItems(List<? extends Changeset> items) {
        this.items = items;
    }

    public List<? extends Changeset> getItems() {
        return items;
    }

    /** Applies the server changesets of the revisions, in their order, to the model with the environment's applier. */
    public static <T> void apply(Environment<T> environment, T model, List<ServerStateRevision> revisions) {
        for (ServerStateRevision revision : revisions) {
            environment.converter.apply(revision.serverChangeset, model);
        }
    }

    /**
     * Same as applyWithValidation without forced reporting, so logging of conflicts and invalid
     * results then depends only on the debug flags.
     */
    public ApplyResult apply(Changeset changeset, FM otherFile) {
        return applyWithValidation(changeset, otherFile, false);
    }

    /**
     * Returns null on success, otherwise ALREADY_APPLIED, NAIVE_CONFLICT or INVALID_MODEL_RESULT.
     * The caller's model changes only on success, because the changeset is first applied to a
     * copy. On success the changeset's own entries are also replaced by the diff actually
     * produced. alwaysReportInvalid forces logging of conflicts and invalid results.
     */
    public ApplyResult applyWithValidation(Changeset changeset, FM otherFile, boolean alwaysReportInvalid) {
        if (settings.enabled) {
            checkChangeset(changeset);
        }

        // Runs before the conflict test, so a bidirectional removal with a stale recorded old
        // value does not count as a conflict; it may replace entries in changeset.changes.
        fixRemovedValues(changeset, otherFile);

        // Non-strict check: every entry must be an ADD or UPDATE whose key is present with the new
        // value, and any REMOVE makes the answer false. An empty changeset counts as already
        // applied, because allMatch over no entries is true.
        if (isAlreadyApplied(changeset, otherFile)) {
            return ApplyResult.ALREADY_APPLIED;
        }
        // A conflict is any entry whose old side disagrees with the model. Examples are an UPDATE
        // with old value 3 while the model holds 4, or an ADD for a key that already exists.
        if (hasNaiveConflicts(changeset, otherFile)) {
            if ((alwaysReportInvalid || DebugFlags.isChecking()) && !CrashReporter.isVerbose()) {
                logChangeset(changeset, otherFile);
            }
            return ApplyResult.NAIVE_CONFLICT;
        }
        // Working copy: an invalid result or an exception leaves otherFile untouched.
        FM revised= BeanUtils.copyOf(otherFile);

        applyChangesetTo(changeset, revised, true);

        Errors.enforceNoStall();

        ChangeSetKeys keys= new ChangeSetKeys(changeset);
        if (!adapter.isValid(revised, keys)) {
            if (alwaysReportInvalid || DebugFlags.isTracing()) {
                FM revised2= BeanUtils.copyOf(otherFile); // THIS time, we log it
                applyChangesetTo(changeset, revised2, true);
                // validate appends its details to sb and returns a summary, which is printed
                // before them; the changeset and the rejected model go into a session log when
                // logging is enabled.
                StringBuilder sb= new StringBuilder();
                System.err.println(strings[85] + adapter.validate(revised2, sb, keys));
                System.err.println(sb);
                if (SessionLog.isEnabled()) {
                    Resource alog= SessionLog.createLog(strings[29], strings[47] + sb);
                    changeset.writeTo(alog.child(strings[62]));
                    if (revised2 instanceof Bean) {
                        ((Bean)revised2).writeTo(alog.child(strings[72]));
                    }
                }
            }
            return ApplyResult.INVALID_MODEL_RESULT;
        }

        // Diff of the original model against the revised copy; it is null when no fragment
        // differs, meaning the changeset had no effect.
        Changeset diff= createDiff(otherFile, revised, false);
        if (diff == null) {
            return ApplyResult.ALREADY_APPLIED;
        }
        // From here the caller's changeset describes exactly the effective change, with no-op
        // entries dropped and old values taken from the model.
        changeset.changes= diff.changes;

        // copy the revised state back into the caller's model
        mergeFragment(revised, otherFile);

        // null signals success to the caller.
        return null;
    }

    /**
     * Copies state with Bean.assignFrom into the existing destination object, so references to the
     * caller's model stay valid; a source that is not a Bean is rejected.
     */
    private static <T> void mergeFragment(T src, T dest) {
        if (src instanceof Bean) {
            ((Bean)dest).assignFrom((Bean)src);
        } else {
            throw new UnsupportedOperationException(strings[27]);
        }
    }

    private boolean isAlreadyApplied(Changeset changeset, FM base) {
        return changeAlreadyApplied(changeset, base, false, false);
    }

    private boolean isAlreadyAppliedStrict(Changeset changeset, FM base) {
        return changeAlreadyApplied(changeset, base, true, true);
    }

    /**
     * checkNewValue decides whether a REMOVE counts as applied when its key is absent, and
     * reportInvalid prints why an entry is not applied. isAlreadyApplied passes false for both
     * flags and isAlreadyAppliedStrict passes true for both.
     */
    private boolean changeAlreadyApplied(Changeset changeset, final FM base, boolean checkNewValue, boolean reportInvalid) {
        return changeset.changes.stream().allMatch(entry -> entryAlreadyApplied(entry, base, checkNewValue, reportInvalid));
    }

    /**
     * Entries must carry a new value, so entries without one throw here. A REMOVE is applied only
     * in checkNewValue mode and only when its key is absent; a present key never counts. An ADD or
     * UPDATE is applied when its key is present with a value equal to newValue under
     * ValueUtils.equalObjects.
     */
    private boolean entryAlreadyApplied(FragmentChange entry, final FM base, boolean checkNewValue, boolean reportInvalid) {
        if (!entry.getDirection().hasNew) {
            throw new IllegalStateException(strings[44]);
        }
        Fragment baseFrag= adapter.createHandle(base, entry.key);

        switch (entry.type) {
        case REMOVE:
            if (baseFrag == null) {
                if (checkNewValue) {
                    return true;
                }
                if (reportInvalid) {
                    System.err.println(entry.key+strings[2]);
                }
                return false;
            }
            if (reportInvalid) {
                System.err.println(entry.key+strings[12]);
            }
            return false;

        case ADD:
        case UPDATE:
            if (baseFrag == null) {
                if (reportInvalid) {
                    System.err.println(entry.key+strings[55]);
                }
                return false;
            }
            boolean same= valuesEqual(baseFrag.value, entry.newValue);
            if (!same && reportInvalid) {
                System.err.println(entry.key+strings[7]);
                BeanUtils.reportDifference(baseFrag.value, entry.newValue, strings[4], strings[74]);
            }
            return same;

        default:
            throw new IllegalStateException();
        }
    }

    /**
     * Composes the given changesets into a single changeset.
     */
    public Changeset merge(Changeset... changesets) {
        return merge(Arrays.asList(changesets));
    }

    /**
     * Composes in list order, each entry combining with whatever the result already holds for its
     * key. For example, [ADD k=1] followed by [UPDATE k 1→2] yields ADD k=2, and a further [REMOVE
     * k] drops k entirely. The scope receives a callback that writes every input changeset to a
     * session log under an indexed child name.
     */
    public Changeset merge(final List<? extends Changeset> changesets) {
        try (ResourceScope2 scope= new ResourceScope2((Resource log)->{
            SessionLog.appendShortLine(log, strings[37]);
            for(int i=0;i<changesets.size();i++) {
                Changeset changeset= changesets.get(i);
                changeset.writeTo(log.child(strings[65] + i + strings[60]));
            }
        })) {
            final Changeset ret= new Changeset();
            for (Changeset changeset : changesets) {
                if (settings.enabled) {
                    sortChangeset(changeset);
                }
                for (FragmentChange entry : changeset.changes) {
                    // A linear search per entry, so merging n entries costs on the order of n² key
                    // comparisons.
                    FragmentChange oldEntry= findEntryByKey(ret, entry.key);
                    if (oldEntry == null) {
                        insertEntry(entry, ret);
                    }
                    else {
                        FragmentChange composedEntry= composeEntries(oldEntry, entry);
                        // The old entry is removed before insertion because insertEntry throws
                        // when the key is already present.
                        ret.changes.remove(oldEntry);
                        if (composedEntry != null) {
                            insertEntry(composedEntry, ret);
                        }
                    }
                }
            }
            // With checks enabled, the result's keys are verified to be strictly ascending, and
            // ChangeProcessor.validate then runs on the result.
            if (settings.enabled) {
                sortChangeset(ret);
            }
            if (settings.enabled) {
                sortChangeset(ret);
                ChangeProcessor.validate(ret);
            }
            return ret;
        }
    }

    /**
     * Inserts the entry at its sorted position; its key must not be present yet.
     */
    private void insertEntry(final FragmentChange entry, Changeset ret) {
        // The binary search needs ret.changes to be sorted by the handler's comparator already,
        // which holds while entries are only added here. For keys [a, c] and a new key b, the
        // search returns -2, so the entry goes to index 1.
        Comparator<Object> comp= adapter.comparator();
        int i= Collections.binarySearch(ret.changes, entry, (o1, o2)->comp.compare(o1.key, o2.key));
        // A non-negative result means the key already exists, which breaks the one-entry-per-key
        // rule.
        if (i >= 0) {
            throw new IllegalStateException(strings[11]+entry.key);
        }
        ret.changes.add(-(i+1), entry);
    }

    /**
     * Composes two successive changes of the same key into one; returns null when they cancel out.
     */
    static FragmentChange composeEntries(FragmentChange oldEntry, final FragmentChange newEntry) {
        // Both entries must have the same key. Each inner switch returns or throws, so no outer
        // case falls through into the next. The sequences that cannot happen (ADD after ADD or
        // UPDATE, REMOVE after REMOVE, UPDATE after REMOVE) throw IllegalStateException.
        assert ValueUtils.equalObjects(oldEntry.key, newEntry.key);

        FragmentChange ret;
        switch (oldEntry.type) {
        case ADD:
            switch (newEntry.type) {
            // Adding and then removing a key leaves nothing to record.
            case REMOVE:
                return null;

            case ADD:
                throw new IllegalStateException(strings[0]+oldEntry.key);

            // The result stays an ADD, since the key did not exist before the first change, and it
            // carries the latest value; a REVERSE-only update yields a REVERSE ADD with no value.
            case UPDATE:
                ret= new FragmentChange();
                ret.key= newEntry.key;
                ret.type= ChangeType.ADD;
                if (newEntry.getDirection().hasNew) {
                    ret.setDirection(ChangeDirection.BIDI);
                    ret.newValue= newEntry.newValue;
                    return ret;
                }
                assert newEntry.getDirection()==ChangeDirection.REVERSE;
                assert oldEntry.getDirection()==ChangeDirection.REVERSE || oldEntry.getDirection()==ChangeDirection.BIDI;
                ret.setDirection(ChangeDirection.REVERSE);
                return ret;

            default:
                throw new IllegalStateException();
            }

        case UPDATE:
            switch(newEntry.type) {
            case REMOVE:
                // The net effect is a REMOVE, whose old value is the one from before the first
                // update when that update carries one.
                ret= new FragmentChange();
                ret.key= newEntry.key;
                ret.type= ChangeType.REMOVE;
                if (oldEntry.getDirection().hasOld) {
                    ret.setDirection(ChangeDirection.BIDI);
                    ret.oldValue= oldEntry.oldValue;
                    return ret;
                }
                assert oldEntry.getDirection()==ChangeDirection.FORWARDS;
                assert newEntry.getDirection()==ChangeDirection.FORWARDS || newEntry.getDirection()==ChangeDirection.BIDI;
                ret.setDirection(ChangeDirection.FORWARDS);
                return ret;

            case ADD:
                throw new IllegalStateException(strings[48]+oldEntry.key);

            case UPDATE:
                // composing two updates leads to a single update with an old value and a new value
                ret= new FragmentChange();
                ret.key= newEntry.key;
                ret.type= ChangeType.UPDATE;
                // Keeps whichever ends exist: the old value comes from the first update and the
                // new value from the second. For example, 1→2 followed by 2→3 gives BIDI 1→3.
                if (oldEntry.getDirection().hasOld && newEntry.getDirection().hasNew) {
                    ret.setDirection(ChangeDirection.BIDI);
                    ret.oldValue= oldEntry.oldValue;
                    ret.newValue= newEntry.newValue;
                }
                else
                if (oldEntry.getDirection().hasOld) {
                    ret.setDirection(ChangeDirection.REVERSE);
                    ret.oldValue= oldEntry.oldValue;
                }
                else
                if (newEntry.getDirection().hasNew) {
                    ret.setDirection(ChangeDirection.FORWARDS);
                    ret.newValue= newEntry.newValue;
                }
                else
                    throw new IllegalStateException(strings[20]);

                // For example, 1→2 followed by 2→1 composes to 1→1, which is dropped when
                // isUnchanged reports it.
                if (ret.isUnchanged()) {
                    return null;
                }
                return ret;

            default:
                throw new IllegalStateException();
            }

        case REMOVE:
            switch(newEntry.type) {
            case REMOVE:
                throw new IllegalStateException(strings[54]+oldEntry.key);

            case ADD:
                // removed then added again: becomes an update
                ret= new FragmentChange();
                ret.key= newEntry.key;
                ret.type= ChangeType.UPDATE;
                // The direction combines both entries' directions, and values are kept only for
                // the ends that direction has. Removing 5 and then adding 5 again gives an update
                // 5→5, which is dropped when unchanged.
                ret.setDirection(oldEntry.getDirection().combine(newEntry.getDirection()));
                ChangeDirection direction= ret.getDirection();
                ret.oldValue= direction.hasOld ? oldEntry.oldValue : null;
                ret.newValue= direction.hasNew ? newEntry.newValue : null;
                if (ret.isUnchanged()) {
                    return null;
                }
                return ret;

            case UPDATE:
                throw new IllegalStateException(strings[45]+oldEntry.key);

            default:
                throw new IllegalStateException();
            }

        default:
            throw new IllegalStateException();
        }
    }

    /**
     * Linear scan using ValueUtils.equalObjects rather than the comparator; returns the first
     * match or null.
     */
    private FragmentChange findEntryByKey(Changeset changeset, final Object key) {
        for (FragmentChange entry : changeset.changes) {
            if (ValueUtils.equalObjects(entry.key, key)) {
                return entry;
            }
        }
        return null;
    }

    private boolean hasNaiveConflicts(Changeset changeset, final FM targetFile) {
        // Uses anyMatch, so an empty changeset never conflicts.
        return changeset.changes.stream().anyMatch(c -> hasNaiveConflict(c, targetFile));
    }

    private boolean hasNaiveConflict(FragmentChange entry, final FM targetFile) {
        if (!entry.getDirection().hasOld) { // without an old value there is nothing to conflict with
            return false;
        }
        // A REMOVE or UPDATE conflicts when its key is missing or holds a value other than
        // oldValue; an ADD conflicts when its key already exists.
        Fragment targetFrag = adapter.createHandle(targetFile, entry.key);

        switch (entry.type) {
        case REMOVE:
        case UPDATE:
            return targetFrag == null || !valuesEqual(targetFrag.value, entry.oldValue);

        case ADD:
            return targetFrag != null;

        default:
            throw new IllegalStateException();
        }
    }

    /**
     * Diagnostics for a conflicting changeset. It prints each conflicting entry through logEntry,
     * then lists all entries, showing old/new differences for bidirectional ones. When session
     * logging is on, it also writes the changeset and a Bean base to the log; otherwise sessionLog
     * stays null and every write checks for that.
     */
    private void logChangeset(Changeset changeset, FM base) {
        Resource sessionLog= SessionLog.isEnabled() ? SessionLog.createLog(strings[70], strings[76]) : null;
        System.err.println(strings[16]);
        for(int e=0;e<changeset.changes.size();e++) {
            FragmentChange entry= changeset.changes.get(e);
            logEntry(entry, base, sessionLog, e);
        }
        System.err.println(strings[46]);
        changeset.changes.forEach(entry -> {
            if (entry.isBidi()) {
                System.err.println(strings[19]+entry.key+" "+entry.type+strings[63]);
                BeanUtils.getField(entry.oldValue, entry.newValue, strings[83], strings[56], strings[36]);
            }
            else {
                System.err.println(strings[19]+entry.key+" "+entry.type);
            }
        });
        System.err.println("\n");
        if (sessionLog != null) {
            changeset.writeTo(sessionLog.child(strings[71]));
        }
        if (sessionLog != null && base instanceof Bean) {
            ((Bean)base).writeTo(sessionLog.child(strings[42]));
        }
    }

    /**
     * Only bidirectional entries are inspected. It reports the same conditions hasNaiveConflict
     * tests and returns silently for entries without a conflict. The index e keeps each entry's
     * log child names distinct.
     */
    private void logEntry(FragmentChange entry, FM base, Resource sessionLog, int e) {
        if (!entry.isBidi()) {
            return;
        }
        Fragment baseFrag= adapter.createHandle(base, entry.key);

        switch (entry.type) {
        case ADD:
            if (baseFrag == null) {
                return;
            }
            System.err.println(strings[78]+entry+strings[8]);
            if (sessionLog == null)
                return;
            entry.writeTo(sessionLog.child(strings[82]+e+strings[51]+entry.type+strings[80]));
            if (entry.newValue instanceof Bean) {
                ((Bean)entry.newValue).writeTo(sessionLog.child(strings[57]+e+strings[77]));
            }
            if (baseFrag.value instanceof Bean) {
                ((Bean)baseFrag.value).writeTo(sessionLog.child(strings[57]+e+strings[90]));
            }
            return;

        case REMOVE:
        case UPDATE:
            if (baseFrag == null) {
                System.err.println(strings[40]+entry+strings[24]);
                if (sessionLog == null)
                    return;
                entry.writeTo(sessionLog.child(strings[57]+e+strings[73]+entry.type+strings[50]));
                if (entry.oldValue instanceof Bean) {
                    ((Bean)entry.oldValue).writeTo(sessionLog.child(strings[57]+e+strings[5]));
                }
                return;
            }
            if (valuesEqual(baseFrag.value, entry.oldValue)) {
                return;
            }
            System.err.println(strings[40]+entry+strings[9]);
            BeanUtils.getField(baseFrag.value, entry.oldValue, strings[14], strings[26], strings[19]);
            if (sessionLog == null)
                return;
            entry.writeTo(sessionLog.child(strings[57]+e+strings[73]+entry.type+strings[31]));
            if (entry.oldValue instanceof Bean) {
                ((Bean)entry.oldValue).writeTo(sessionLog.child(strings[57]+e+strings[18]));
            }
            if (baseFrag.value instanceof Bean) {
                ((Bean)baseFrag.value).writeTo(sessionLog.child(strings[57]+e+strings[58]));
            }
            sessionLog.child(strings[57]+e+strings[86]).setValue(BeanUtils.describeDifference(baseFrag.value, entry.oldValue, strings[61], strings[26]));
            return;

        default:
            throw new IllegalStateException();
        }
    }

    /**
     * Applies the changeset to the target. When checks are enabled the changeset must not change
     * while being applied, and the result is verified against copies of the original.
     */
    public void applyChangesetTo(Changeset changeset, FM targetFile, boolean paranoid) {
        FM copy= null;
        Changeset copyChangeset= null; // only used in the case of a check
        // Unlike applyWithValidation, a conflict here throws instead of returning a result. Copies
        // of the target and the changeset are taken first, so afterwards the changeset can be
        // checked as unchanged and verifyDiff can replay it from the original state.
        if (settings.enabled) {
            checkChangeset(changeset);
            if (hasNaiveConflicts(changeset, targetFile)) {
                throw new IllegalStateException(strings[39]);
            }
            copy= BeanUtils.copyOf(targetFile);
            copyChangeset= BeanUtils.copyOf(changeset);
        }
        // The model is changed in place before any post-check, so if a later check throws,
        // targetFile keeps the applied changes.
        applyWithoutChecks(changeset, targetFile);
        if (!settings.enabled) {
            return;
        }
        if (!ValueUtils.equalObjects(copyChangeset, changeset)) {
            BeanUtils.logDifference(copyChangeset, changeset, strings[68], strings[25]);
            throw new IllegalStateException(strings[88]);
        }
        verifyDiff(copy, changeset, targetFile, paranoid);
    }

    public void applyWithoutChecks(Changeset changeset, FM touchFile) {
        // Entries are applied in the comparator order of their keys through a sorted stream, which
        // leaves changeset.changes itself in its order. A failing entry is printed and its
        // exception rethrown; the outer handler then prints the whole changeset and, for
        // UnsupportedOperationException, writes a session log. Entries applied before the failure
        // stay applied.
        try {
            changeset.changes.stream()
                .sorted(this::compareEntries)
                .forEach(entry -> {
                try {
                    applyEntry(entry, touchFile);
                } catch (Exception ex) {
                    System.err.println(strings[30] + ex);
                    System.err.println(strings[19] + entry);
                    throw ex;
                }
            });
        } catch (Exception ex) {
            System.err.println(strings[69] + ex);
            System.err.println(strings[32] + changeset.changes.stream().map(c->c.toString()).collect(Collectors.joining(strings[53])));
            if (ex instanceof UnsupportedOperationException && SessionLog.isEnabled()) {
                SessionLog.createLog(strings[6], strings[1]+ObjectDescriber.describe(ex));
            }
            throw ex;
        }
    }

    private int compareEntries(FragmentChange x, FragmentChange y) {
        return adapter.comparator().compare(x.key, y.key);
    }

    private void applyEntry(FragmentChange entry, FM targetFile) {
        // REMOVE deletes the key through restore. ADD and UPDATE both store a fragment holding the
        // new value, leaving insert versus overwrite to the handler. In check mode, the stored
        // fragment is compared with a copy taken just before storing.
        if (!entry.getDirection().hasNew) {
            throw new IllegalStateException(strings[81]);
        }
        switch (entry.type) {
        case REMOVE:
            adapter.restore(targetFile, entry.key);
            return;

        case ADD:
        case UPDATE:
            break;

        default:
            throw new IllegalStateException();
        }

        Fragment frag= new Fragment();
        frag.key= entry.key;
        frag.value= entry.newValue;
        Fragment fragCopy= null;
        if (settings.enabled) {
            fragCopy= BeanUtils.copyOf(frag);
        }
        adapter.storeHandle(targetFile, frag);
        if (!settings.enabled) {
            return;
        }
        // the handler must not modify the fragment it stores
        if (valuesEqual(frag, fragCopy)) {
            return;
        }
        BeanUtils.logDifference(fragCopy, frag, strings[87], strings[64]);
        throw new IllegalStateException(strings[13]);
    }

    /**
     * Replaces the old value of bidirectional removals with the value actually present in the base.
     */
    private void fixRemovedValues(Changeset changeset, FM base) {
        if (settings.enabled) {
            checkChangeset(changeset);
        }
        // Only bidirectional REMOVE entries are touched, and only when their key has a tracked old
        // value and still exists in base. A differing old value is replaced by base's value in a
        // copy of the entry, which is then set into the list. For example, REMOVE k with old value
        // 3, while base holds 4, becomes REMOVE k with old value 4.
        for (int i= 0; i < changeset.changes.size(); i++) {
            FragmentChange entry= changeset.changes.get(i);
            if (entry.type != ChangeType.REMOVE || !entry.isBidi()) {
                continue;
            }
            if (!adapter.isOldValueTracked(entry.key)) {
                continue;
            }
            Fragment baseFrag= adapter.createHandle(base, entry.key);
            if (baseFrag == null) {
                continue;
            }
            Object oldValue= entry.oldValue;
            Object value= baseFrag.value;
            if (!valuesEqual(oldValue, value)) {
                System.err.println(strings[35] + entry);
                FragmentChange fixed= (FragmentChange) entry.copy();
                fixed.oldValue= value;
                changeset.changes.set(i, fixed);
            }
        }
        if (settings.enabled) {
            checkChangeset(changeset);
        }
    }

    public Changeset createDiff(final FM oldFile, FM newFile, boolean paranoidXXXX) {
        // Keys of both models are concatenated, old first, and deduplicated, so each key yields at
        // most one entry. Every entry goes through insertEntry, so the result is sorted.
        // adapter.clear runs on newFile before keys are collected. Returns null when no fragment
        // differs.
        Changeset changeset= new Changeset();
        adapter.clear(newFile);
        Stream.concat(collectKeys(adapter, oldFile, settings.enabled).stream(), collectKeys(adapter, newFile, settings.enabled).stream())
            .distinct()
            .forEach(key-> diffFragment(key, adapter.createHandle(oldFile, key), adapter.createHandle(newFile, key), changeset));

        if (changeset.changes.isEmpty()) {
            return null;
        }
        verifyDiff(oldFile, changeset, newFile, paranoidXXXX);
        return changeset;
    }

    /**
     * Check-mode proof that the changeset turns oldFile into newFile and that its inverse turns
     * newFile back into oldFile. It works only on copies, so neither argument changes, and it
     * throws IllegalStateException at the first step that fails.
     */
    private void verifyDiff(FM oldFile, final Changeset changeset, FM newFile, boolean paranoid) {
        if (!settings.enabled) {
            return;
        }
        checkChangeset(changeset);

        oldFile= BeanUtils.copyOf(oldFile);
        validateFragment(oldFile, false);

        newFile= BeanUtils.copyOf(newFile);
        validateFragment(newFile, paranoid);

        // the new file must already contain every change
        if (!isAlreadyAppliedStrict(changeset, newFile)) {
            throw new IllegalStateException(strings[38]);
        }

        // apply to a copy of the old file and make sure we get the new file
        FM applied= BeanUtils.copyOf(oldFile);

        BEFORE_APPLYING:
        {
            // The old state must not already look applied, and every old value in the changeset
            // must match the old state.
            if (isAlreadyApplied(changeset, applied)) throw new IllegalStateException(strings[89]);
            if (hasNaiveConflicts(changeset, applied)) throw new IllegalStateException(strings[28]);
        }

        AFTER_APPLYING:
        {
            applyWithoutChecks(changeset, applied);
            validateFragment(applied, paranoid);
            // Compares the whole models with ValueUtils.equalObjects. On a mismatch it prints the
            // entries, calls normalizeFields on the changeset itself, and reports the difference
            // before throwing.
            if (!valuesEqual(applied, newFile)) {
                System.out.println(strings[49]);
                for (FragmentChange entry : changeset.changes) {
                    System.out.println(strings[19]+ entry);
                }
                changeset.normalizeFields();
                BeanUtils.reportDifference(applied, newFile, strings[15], strings[59]);
                throw new IllegalStateException(strings[52]);
            }
        }

        UNDO_FROM_COPY:
        {
            // revert a copy of the new file and make sure we get the old file
            Changeset inverted= reverseChangeset(changeset);

            // Strict check against the old state: each key the inverse removes must be absent
            // there, and each key it adds or updates must hold the value it sets.
            if (!isAlreadyAppliedStrict(inverted, oldFile)) {
                throw new IllegalStateException(strings[23]);
            }

            FM reverted= BeanUtils.copyOf(newFile);

            BEFORE_UNDOING:
            {
                if (isAlreadyApplied(inverted, reverted)) throw new IllegalStateException(strings[10]);
                if (hasNaiveConflicts(inverted, reverted)) {
                    logChangeset(inverted, reverted);
                    System.err.println(strings[41]);
                    for (FragmentChange entry : inverted.changes) {
                        System.err.println(entry);
                    }
                    throw new IllegalStateException(strings[21]);
                }
            }

            AFTER_UNDOING:
            {
                applyWithoutChecks(inverted, reverted);
                validateFragment(reverted, false);
                // Unlike the forward step, the result is compared fragment by fragment rather than
                // as whole models.
                validateFragmentsSame(oldFile, reverted);
            }
        }

    }

    /**
     * Equal counts, plus each new fragment equal to the old fragment under the same key, mean both
     * models hold the same keys and values; an old key missing from the new model shows up as a
     * count mismatch.
     */
    private void validateFragmentsSame(final FM oldFile, FM newFile) {
        Collection<Fragment> oldFrags= fetchFragments(adapter, oldFile, settings.enabled);
        Collection<Fragment> newFrags= fetchFragments(adapter, newFile, settings.enabled);
        if (newFrags.size() != oldFrags.size()) {
            BeanUtils.reportDifference(oldFile, newFile, strings[67], strings[22]);
            throw new IllegalStateException();
        }

        newFrags.forEach(newFrag -> {
            Fragment oldFrag= adapter.createHandle(oldFile, newFrag.key);
            if (!valuesEqual(newFrag, oldFrag)) {
                BeanUtils.reportDifference(oldFile, newFile, strings[79], strings[43]);
                throw new IllegalStateException();
            }
        });
    }

    private void validateFragment(FM table, boolean strictMode) {
        // Works on a copy so the handler's checks cannot alter the caller's model; strictMode
        // selects isValid instead of check, both over all keys.
        table= BeanUtils.copyOf(table);
        if (strictMode) {
            adapter.isValid(table, AcceptAllFilter.ACCEPT_ALL);
        }
        else {
            adapter.check(table, AcceptAllFilter.ACCEPT_ALL);
        }
    }

    /**
     * a and b are the fragments under key in the old and new model, null when absent. Absent in
     * old gives ADD, absent in new gives REMOVE, differing values give UPDATE, and equal values
     * give nothing.
     */
    private void diffFragment(Object key, Fragment a, Fragment b, Changeset changeset) {
        if (a == null) {
            addChange(key, ChangeType.ADD, null, b.value, changeset);
            return;
        }
        if (b == null) {
            addChange(key, ChangeType.REMOVE, a.value, null, changeset);
            return;
        }
        Object oldValue= a.value;
        Object newValue= b.value;
        if (!valuesEqual(oldValue, newValue)) {
            addChange(key, ChangeType.UPDATE, oldValue, newValue, changeset);
        }
    }

    private void addChange(Object key, ChangeType type, Object oldValue, Object newValue, Changeset changeset) {
        // Only key, type and values are set, so the direction stays at whatever FragmentChange
        // starts with.
        FragmentChange change= new FragmentChange();
        change.key= key;
        change.type= type;
        change.oldValue= oldValue;
        change.newValue= newValue;
        insertEntry(change, changeset);
    }

    /**
     * Creates the diff between the given model and a copy of it modified by the updater.
     */
    public Changeset createDiffWithConsumer(FM leftSide, Consumer<FM> updater, boolean paranoidXXXX) {
        // The updater works on a copy, so leftSide stays unchanged and serves as the diff's old
        // side.
        FM rightSide= BeanUtils.copyOf(leftSide);
        updater.accept(rightSide);
        return createDiff(leftSide, rightSide, paranoidXXXX);
    }

    /**
     * Generate invert of changeset, sorted by key.
     */
    public Changeset reverseChangeset(Changeset changeset) {
        // Each inverse swaps old and new values and inverts the direction, and REMOVE and ADD
        // trade places. For example, UPDATE k 1→2 becomes UPDATE k 2→1. The loop only appends, so
        // the inverses are sorted afterwards.
        if (settings.enabled) {
            checkChangeset(changeset);
        }
        Changeset ret= new Changeset();
        for (FragmentChange entry : changeset.changes) {
            FragmentChange inv= invertEntry(entry);
            ret.changes.add(inv);
        }
        sortChangesetEntries(ret);
        if (settings.enabled) {
            checkChangeset(ret);
        }
        return ret;
    }

    private void sortChangesetEntries(Changeset changeset) {
        sortChangesetByAdapter(changeset, adapter);
    }

    public static void sortChangesetByAdapter(Changeset changeset, AbstractValueHandler<?> adapter) {
        Comparator<Object> comparator= adapter.comparator();
        // Sorts the list in place by key under the handler's comparator; List.sort keeps equal
        // keys in their existing order.
        changeset.changes.sort((c1, c2)->comparator.compare(c1.key, c2.key));
    }

    private FragmentChange invertEntry(FragmentChange entry) {
        ChangeDirection swapDirection= entry.getDirection().invert();
        switch (entry.type) {
        case REMOVE:
            return new FragmentChange(entry.key, ChangeType.ADD, null, entry.oldValue, swapDirection);
        case ADD:
            return new FragmentChange(entry.key, ChangeType.REMOVE, entry.newValue, null, swapDirection);
        case UPDATE:
            return new FragmentChange(entry.key, ChangeType.UPDATE, entry.newValue, entry.oldValue, swapDirection);
        default:
            throw new IllegalStateException();
        }
    }

    public void checkChangeset(Changeset changeset) {
        if (!settings.enabled) {
            return;
        }
        // ChangeProcessor.commit runs first; sortChangeset then only checks that keys are strictly
        // ascending and throws otherwise, without reordering.
        ChangeProcessor.commit(changeset);
        sortChangeset(changeset);
    }

    public void checkChangesets(List<Changeset> changesets) {
        if (!settings.enabled) {
            return;
        }
        changesets.forEach(changetset-> checkChangeset(changetset));
    }

    public static <FM> LinkedHashSet<Object> collectKeys(AbstractValueHandler<FM> adapter, FM table, boolean isOuterCheck) {
        // Keys come in the handler's enumeration order, which is checked when isOuterCheck is set
        // or tracing is on.
        LinkedHashSet<Object> set= adapter.collect(table);
        if (isOuterCheck || DebugFlags.isTracing()) {
            checkKeysSorted(adapter, set);
        }
        return set;
    }

    public void sortChangeset(Changeset changeset) {
        checkChangesetKeys(adapter, changeset);
    }

    public static void checkChangesetKeys(AbstractValueHandler<?> adapter, Changeset changeset) {
        checkKeysSorted(adapter, changeset.changes.stream().map(c->c.key).collect(Collectors.toList()));
    }

    public static <FM> void checkKeysSorted(final AbstractValueHandler<FM> adapter, Collection<Object> keys) {
        // Keys must be strictly ascending. Equal neighbours are reported as duplicates and a
        // descending pair as out of order, and both cases throw IllegalStateException. Empty or
        // single-key collections pass, because the loop runs arr.length-1 times.
        Comparator<Object> comparator= adapter.comparator();
        Object arr[]= keys.toArray();
        for (int i= 0; i < arr.length-1; i++) {
            Object a= arr[i];
            Object b= arr[i + 1];
            int n= comparator.compare(a, b);
            if (n == 0) {
                reportUnsortedKeys(a, b, strings[34]);
                throw new IllegalStateException(strings[3]);
            }
            if (n > 0) {
                reportUnsortedKeys(a, b, strings[75]);
                throw new IllegalStateException(strings[66]);
            }
        }
    }

    private static void reportUnsortedKeys(Object a, Object b, String description) {
        // Prints the description and then both offending keys through ObjectDescriber.
        System.err.println(strings[17]+description+"\n");
        System.err.println(strings[84]);
        ObjectDescriber.printValue(a);
        System.err.println(strings[33]);
        ObjectDescriber.printValue(b);
    }

    public static <FM> Collection<Fragment> fetchFragments(AbstractValueHandler<FM> adapter, FM table, boolean isOuterCheck) {
        // Returns one fragment per collected key, in the same order, which validateFragmentsSame
        // relies on for its count comparison.
        Set<Object> keys= collectKeys(adapter, table, isOuterCheck);
        List<Fragment> ret= new ArrayList<Fragment>(keys.size());
        for (Object key : keys) {
            Fragment frag= adapter.createHandle(table, key);
            if (frag == null) { // every collected key must resolve to a fragment
                throw new IllegalStateException();
            }
            ret.add(frag);
        }
        return ret;
    }

    public static boolean valuesEqual(Object a, Object b) {
        // Central equality used throughout for values, fragments and whole models.
        return ValueUtils.equalObjects(a, b);
    }

    private static String decodeString(String chunk, int key) {
        // Each character is XORed with key XOR a mask chosen by its position modulo 7, and the
        // result is interned so equal texts share one instance; applying the same operation again
        // restores the input.
        char[] chars= chunk.toCharArray();
        int index= 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask= 21;
                break;
            case 1:
                mask= 110;
                break;
            case 2:
                mask= 42;
                break;
            case 3:
                mask= 20;
                break;
            case 4:
                mask= 62;
                break;
            case 5:
                mask= 14;
                break;
            default:
                mask= 70;
                break;
            }
            chars[index]= (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
