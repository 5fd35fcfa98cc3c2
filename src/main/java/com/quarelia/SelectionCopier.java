/*
 * Carries the state of a ChangeEvent2 over to another model. Index sets go through the model's
 * mapIndex or mapIndexInverse, and range maps are remapped through their keys and sets; any index
 * that maps to a negative value is dropped. copyStateFor works out the selection and hands it to
 * copyState, which rebinds the event and replaces each field. The two flags choose whether keys
 * are shifted and whether sets are remapped, and with both off, plain copies are made.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class SelectionCopier {

    public static ChangeEvent2 copyStateFor(AbstractModelWrapper newModel, ChangeEvent2 changeEvent, boolean copyIndices, boolean copyRowData) {
        // Each public entry point rejects a model that is not valid with IllegalArgumentException.
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        return copyState(newModel, changeEvent, copyIndices, copyRowData,
                remapIndices(changeEvent.getContext(), newModel, changeEvent.indices, copyRowData));
    }

    public static ChangeEvent2 copyState(AbstractModelWrapper newModel, ChangeEvent2 changeEvent, boolean copyIndices, boolean copyRowData, HashSet<Integer> selection) {
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        ChangeEvent2 newEvent = changeEvent.rebind(newModel);
        newEvent.indices = selection;
        newEvent.negatives = remapIndices(changeEvent.getContext(), newModel, changeEvent.negatives, copyRowData);
        // For an all-items event the ranges are not remapped; the rebound event only gets allItems
        // set.
        if (changeEvent.allItems) {
            newEvent.allItems = true;
        } else {
            newEvent.ranges = remapEntriesFor(changeEvent.getContext(), newModel, changeEvent.ranges, copyIndices, copyRowData);
        }
        // Positives go through the inverse mapping, and the copyIndices flag decides whether they
        // are mapped or copied.
        newEvent.positives = remapIndicesInverse(changeEvent.getContext(), newModel, changeEvent.positives, copyIndices);
        return newEvent;
    }

    public static HashSet getVisibleIndices(AbstractModelWrapper newModel, ChangeEvent2 changeEvent) {
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        // Remaps the event's indices forward, as copyState does when copyRowData is set.
        return remapIndices(changeEvent.getContext(), newModel, changeEvent.indices, true);
    }

    /**
     * Null stays null, and without copyRowData the set is only copied. Otherwise, for old {2, 5,
     * 7} with mapIndex giving 0, -1 and 3, the result is {0, 3}, and two old indices that map to
     * the same value collapse into one.
     */
    static HashSet<Integer> remapIndices(DataTable2 newTable, AbstractModelWrapper newModel, Set<Integer> oldIndices, boolean copyRowData) {
        if (oldIndices == null) {
            return null;
        }
        if (!copyRowData) {
            return new HashSet<Integer>(oldIndices);
        }
        HashSet<Integer> newIndices = new HashSet<Integer>(oldIndices.size());
        for (Integer oldIndex : oldIndices) {
            int index = newModel.mapIndex(newTable, oldIndex);
            if (index >= 0) {
                newIndices.add(new Integer(index));
            }
        }
        return newIndices;
    }

    static HashSet<Integer> remapIndicesInverse(DataTable2 newTable, AbstractModelWrapper newModel, Set<Integer> oldIndices, boolean copyRowData) {
        if (oldIndices == null) {
            return null;
        }
        if (!copyRowData) {
            return new HashSet<Integer>(oldIndices);
        }
        HashSet<Integer> newIndices = new HashSet<Integer>(oldIndices.size());
        for (Integer oldIndex : oldIndices) {
            int index = newModel.mapIndexInverse(newTable, oldIndex);
            if (index >= 0) {
                newIndices.add(new Integer(index));
            }
        }
        return newIndices;
    }

    private static HashMap<Integer, IndexRange> remapEntries(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, IndexRange> oldEntries) {
             HashMap<Integer, IndexRange> newEntries = new HashMap<Integer, IndexRange>(oldEntries.size());
             for (Iterator i = oldEntries.keySet().iterator(); i.hasNext();) {
                 Integer newEntryKey = (Integer) i.next();
                 IndexRange oldRemapEntry = oldEntries.get(newEntryKey);
    
                 /*
                  *  Special case where old entry is for the whole table
                  */
                 if (oldRemapEntry.getSet().lastIndex() == newTable.size() &&
                    !oldRemapEntry.isShared() &&
                    oldRemapEntry.getSet().last() == (newTable.size() - 1) ) {
                     // An entry that is not shared, whose set's lastIndex equals the table size
                     // and whose last element is the final row, becomes the range of length
                     // newModel.size() from 0. For example, with a 10-row table and last element
                     // 9, it spans every row of the new model.
                     newEntries.put(newEntryKey, new IndexRange(oldRemapEntry.slotIndex, oldRemapEntry.slotCount, IntSets.ofRangeLength(0, newModel.size()), false));
                     continue;
                 }
                 else{
                    // Keep only the old indices that are visible in the new model
                    IntSet oldRemapEntryIndices = oldRemapEntry.getSet();
                    com.quarelia.util.SortedIntSet newRemapEntryIndices = null;
                    int i_old = oldRemapEntryIndices.startIteration();
                    while (i_old >= 0) {
                        int i_new = newModel.mapIndex(newTable, i_old);
                        if (i_new >= 0) {
                            // The new set is made only once some index maps, so an entry with no
                            // mapped index is left out of the result.
                            if (newRemapEntryIndices == null) {
                                newRemapEntryIndices = new com.quarelia.util.SortedIntSet(oldRemapEntryIndices.hashCodeValue(), oldRemapEntryIndices.first());
                            }
                            newRemapEntryIndices.add(i_new);
                        }
                        i_old = oldRemapEntryIndices.nextIndex();
                    }
                    if (newRemapEntryIndices != null) {
                       IndexRange newRemapEntry = new IndexRange(oldRemapEntry.slotIndex, oldRemapEntry.slotCount, newRemapEntryIndices, false);
                       newEntries.put(newEntryKey, newRemapEntry);
                    }
                 }
             }
             return newEntries;
    }

    private static HashMap<Integer, IndexRange> shiftEntries(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, IndexRange> oldEntries) {
        HashMap<Integer, IndexRange> newEntries = new HashMap<Integer, IndexRange>(oldEntries.size());
        for (Integer oldEntryKey : oldEntries.keySet()) {
            // Keys go through the inverse mapping. Each kept entry gets the new key as its slot, a
            // count of 1 and the old set; when two keys map to the same value, the one iterated
            // later overwrites the other.
            int newKey = newModel.mapIndexInverse(newTable, oldEntryKey);
            // Entries without a counterpart in the new model are dropped
            if (newKey >= 0) {
                IndexRange oldEntry = oldEntries.get(oldEntryKey);
                IndexRange newEntry = new IndexRange(newKey, 1, oldEntry.getSet(), false);
                newEntries.put(new Integer(newKey), newEntry);
            }
        }
        return newEntries;
    }

    private static HashMap<Integer, IndexRange> remapEntriesFor(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, IndexRange> oldEntries, boolean copyIndices, boolean copyRowData) {
        if (oldEntries == null) return null;
        // With both flags, the keys are shifted first and the sets of the shifted entries are then
        // remapped; with neither flag, the map is copied as it is.
        if (copyIndices && copyRowData) return remapEntries(newTable, newModel, shiftEntries(newTable, newModel, oldEntries));
        if (copyIndices) return shiftEntries(newTable, newModel, oldEntries);
        if (copyRowData) return remapEntries(newTable, newModel, oldEntries);
        return new HashMap<Integer, IndexRange>(oldEntries);
    }
}
