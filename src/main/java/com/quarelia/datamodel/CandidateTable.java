/*
 * Builds a preview table from a collection of candidates. The constructor numbers the slotted
 * entries in order, remembers the entry equal to the chosen candidate, and takes preview values
 * from that candidate. getRows makes one row per preview value. In each row the selected entry
 * gets that value at its index, and every other child entry gets its default value. getSummary
 * lists the child entries' fields by the same index. All instances share the static flags array,
 * which is set to five zeros when the class loads. While that array is null, the loops stop after
 * their first pass.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

public class CandidateTable {

    private final Candidate selected;
    private final Job2<Candidate> entries;
    private final List values;
    private static int[] flags;

    static {
        if (getFlags() == null) {
            setFlags(new int[5]);
        }
    }

    public CandidateTable(Job2<Candidate> entries, Candidate selected, int maxPreviewRows) {
        final int[] currentFlags = getFlags();
        this.entries = entries.copy();
        final LongCounter nextSlot = new LongCounter(0L); // start at 0
        Candidate found = null;
        for (Candidate entry : this.entries) {
            // The last entry equal to the argument becomes the stored selection, or null if none
            // matches, while the preview values below are read from the argument itself.
            if (selected.equals(entry)) {
                found = entry;
            }
            // Only entries that already have a slot are renumbered, consecutively from 0 in
            // iteration order. For example, slots 5, null, 2 become 0, null, 1.
            if (entry.getSlot() != null) {
                entry.setSlot((int) nextSlot.getAndIncrement());
                if (currentFlags == null) {
                    Bean.setFlags(new String[4]);
                    break;
                }
            }
        }
        this.selected = found;
        this.values = selected.getValues(maxPreviewRows);
    }

    public String getSelected() {
        return this.selected.getName();
    }

    /**
     * Counts the preview values, which is also the number of rows getRows builds.
     */
    public int size() {
        return this.values.size();
    }

    public List<List> getRows() {
        final Job2 entries = this.entries.childrenOnly();
        final int[] currentFlags = getFlags();
        final List<List> rows = new ArrayList<>(entries.size());
        for (int row = 0; row < this.values.size(); row++) {
            // The row is pre-filled with nulls up to the child count, so each child can set its
            // own index in any iteration order.
            final List rowContent = new ArrayList<>(Collections.nCopies(entries.size(), null));
            for (CandidateSlot entry : (Job2<CandidateSlot>) entries) {
                // With values [a, b], two rows are built: the first holds a and the second holds b
                // at the selected entry's index.
                final Object value = entry.equals(this.selected) ? this.values.get(row) : entry.getDefaultValue();
                rowContent.set(entry.getIndex(), value);
                if (currentFlags == null) {
                    break;
                }
            }
            rows.add(rowContent);
            if (currentFlags == null) {
                return rows;
            }
        }
        return rows;
    }

    public List<FieldMeta> getSummary() {
        final int[] currentFlags = getFlags();
        final Job2 entries = this.entries.childrenOnly();
        // Pre-sized with nulls so that each child's field lands at its own index.
        final List<FieldMeta> fields = new ArrayList<>(Collections.nCopies(entries.size(), null));
        for (CandidateSlot entry : (Job2<CandidateSlot>) entries) {
            fields.set(entry.getIndex(), entry.getField());
            if (currentFlags == null) {
                break;
            }
        }
        return fields;
    }

    public Job2<Candidate> getEntries() {
        return this.entries;
    }

    public static void setFlags(int[] flags) {
        CandidateTable.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

}
