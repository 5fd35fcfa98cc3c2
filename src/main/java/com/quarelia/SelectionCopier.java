package com.quarelia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class SelectionCopier {

    public static ChangeEventImpl copyStateFor(AbstractModelWrapper newModel, ChangeEventImpl changeEvent, boolean copyIndices, boolean copyRowData) {
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        return copyState(newModel, changeEvent, copyIndices, copyRowData,
                remapIndices(changeEvent.getTable(), newModel, changeEvent.selection, copyRowData));
    }

    public static ChangeEventImpl copyState(AbstractModelWrapper newModel, ChangeEventImpl changeEvent, boolean copyIndices, boolean copyRowData, HashSet<Integer> selection) {
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        ChangeEventImpl newEvent = changeEvent.copyFor(newModel);
        newEvent.selection = selection;
        newEvent.excludedItems = remapIndices(changeEvent.getTable(), newModel, changeEvent.excludedItems, copyRowData);
        if (changeEvent.linked) {
            newEvent.linked = true;
        } else {
            newEvent.visibleEntries = remapEntriesFor(changeEvent.getTable(), newModel, changeEvent.visibleEntries, copyIndices, copyRowData);
        }
        newEvent.entries = remapIndicesInverse(changeEvent.getTable(), newModel, changeEvent.entries, copyIndices);
        return newEvent;
    }

    public static HashSet getVisibleIndices(AbstractModelWrapper newModel, ChangeEventImpl changeEvent) {
        if (!newModel.isValid()) {
            throw new IllegalArgumentException();
        }
        return remapIndices(changeEvent.getTable(), newModel, changeEvent.selection, true);
    }

    private static HashSet<Integer> remapIndices(DataTable2 newTable, AbstractModelWrapper newModel, Set<Integer> oldIndices, boolean copyRowData) {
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

    private static HashMap<Integer, RemapEntry> remapEntries(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, RemapEntry> oldEntries) {
             HashMap<Integer, RemapEntry> newEntries = new HashMap<Integer, RemapEntry>(oldEntries.size());
             for (Iterator i = oldEntries.keySet().iterator(); i.hasNext();) {
                 Integer newEntryKey = (Integer) i.next();
                 RemapEntry oldRemapEntry = oldEntries.get(newEntryKey);
    
                 /*
                  *  Special case where old entry is for the whole table
                  */
                 if (oldRemapEntry.values().lastIndex() == newTable.size() &&
                    oldRemapEntry.getKind() == 0 &&
                    oldRemapEntry.lastIndex() == (newTable.size() - 1) ) {
                     newEntries.put(newEntryKey, new RemapEntry(oldRemapEntry.start, oldRemapEntry.step, IntSets.ofRangeLength(0, newModel.size()), false));
                     continue;
                 }
                 else{
                    // Keep only the old indices that are visible in the new model
                    IntSet oldRemapEntryIndices = oldRemapEntry.indices();
                    com.quarelia.util.SortedIntSet newRemapEntryIndices = null;
                    int i_old = oldRemapEntryIndices.startIteration();
                    while (i_old >= 0) {
                        int i_new = newModel.mapIndex(newTable, i_old);
                        if (i_new >= 0) {
                            if (newRemapEntryIndices == null) {
                                newRemapEntryIndices = new com.quarelia.util.SortedIntSet(oldRemapEntryIndices.hashCodeValue(), oldRemapEntryIndices.first());
                            }
                            newRemapEntryIndices.add(i_new);
                        }
                        i_old = oldRemapEntryIndices.nextIndex();
                    }
                    if (newRemapEntryIndices != null) {
                       RemapEntry newRemapEntry = new RemapEntry(oldRemapEntry.start, oldRemapEntry.step, newRemapEntryIndices, false);
                       newEntries.put(newEntryKey, newRemapEntry);
                    }
                 }
             }
             return newEntries;
    }

    private static HashMap<Integer, RemapEntry> shiftEntries(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, RemapEntry> oldEntries) {
        HashMap<Integer, RemapEntry> newEntries = new HashMap<Integer, RemapEntry>(oldEntries.size());
        for (Integer oldEntryKey : oldEntries.keySet()) {
            int newKey = newModel.mapIndexInverse(newTable, oldEntryKey);
            // Entries without a counterpart in the new model are dropped
            if (newKey >= 0) {
                RemapEntry oldEntry = oldEntries.get(oldEntryKey);
                RemapEntry newEntry = new RemapEntry(newKey, 1, oldEntry.values(), false);
                newEntries.put(new Integer(newKey), newEntry);
            }
        }
        return newEntries;
    }

    private static HashMap<Integer, RemapEntry> remapEntriesFor(DataTable2 newTable, AbstractModelWrapper newModel, HashMap<Integer, RemapEntry> oldEntries, boolean copyIndices, boolean copyRowData) {
        if (oldEntries == null) return null;
        if (copyIndices && copyRowData) return remapEntries(newTable, newModel, shiftEntries(newTable, newModel, oldEntries));
        if (copyIndices) return shiftEntries(newTable, newModel, oldEntries);
        if (copyRowData) return remapEntries(newTable, newModel, oldEntries);
        return new HashMap<Integer, RemapEntry>(oldEntries);
    }
}
