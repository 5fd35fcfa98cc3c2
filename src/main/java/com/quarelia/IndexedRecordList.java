/*
 * Keeps a playlist's action records in an ordered list that playback reads by position; set
 * inserts rather than replaces, and swap drops a run of records.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;

/**
 * The action records of a playlist, in order: the {@link IndexedStore} that a
 * {@link PlaybackController} plays.
 */
public class IndexedRecordList implements IndexedStore {

    private final List<ActionRecord> items = new ArrayList<ActionRecord>();

    @Override public int size() {
        return items.size();
    }

    @Override public ActionRecord get(int i) {
        return items.get(i);
    }

    @Override public void set(ActionRecord value, int i) {
        // Inserts at i and shifts later records up; i may equal size, which appends.
        items.add(i, value);
    }

    @Override public void swap(int index, int numSwapSteps) {
        String savedTag = PlaybackController.getTag();
        ArrayList<ActionRecord> copy = new ArrayList<ActionRecord>(items);
        items.clear();
        // Keeps the records before index and those after the run of numSwapSteps; with 5 records,
        // index 1 and 2 steps, records 0, 3 and 4 remain.
        items.addAll(copy.subList(0, index));
        items.addAll(copy.subList(index + numSwapSteps, copy.size()));

        if (Bean.getRegistryInstance() == null) {
            PlaybackController.setTag("");
        }
    }
}
