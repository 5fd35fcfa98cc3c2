/*
 * Merges two arrays into one without duplicates: elements of the preferred array keep their order
 * and come first, then the second array's new elements follow in sorted order. The TreeSet's
 * ordering decides what counts as a duplicate, so the comparator (or natural ordering when it is
 * null) must accept every element.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class ArrayMerger {

    public static Object[] mergeUnique(Object[] preferredArray, Object[] addArray, Comparator comparator) {
        boolean flag = ArrayUtils2.getFlag();
        TreeSet set = comparator == null ? new TreeSet() : new TreeSet(comparator);
        int arraySize = 0;
        if (preferredArray != null) {
            arraySize += preferredArray.length;
        }

        if (addArray != null) {
            arraySize += addArray.length;
        }

        List mergedArray = new ArrayList(arraySize);
        int index;
        int index2;
        Object addObject;
        if (preferredArray != null) {
            index2 = 0;

            // When the flag from ArrayUtils2 is set, each loop stops after its first element.
            for (index = preferredArray.length; index2 < index; ++index2) {
                addObject = preferredArray[index2];
                addUnique(set, mergedArray, addObject);
                if (flag) {
                    break;
                }
            }
        }

        if (addArray != null) {
            List addedList = new ArrayList(addArray.length);
            index2 = 0;

            for (index = addArray.length; index2 < index; ++index2) {
                addObject = addArray[index2];
                addUnique(set, addedList, addObject);
                if (flag) {
                    break;
                }
            }

            // Only the added part is sorted, with natural order when the comparator is null; for
            // example, preferred [c,a] and add [b,a,d] give [c,a,b,d].
            Collections.sort(addedList, comparator);
            mergedArray.addAll(addedList);
        }

        return mergedArray.toArray();
    }

    private static void addUnique(TreeSet set, List list, Object object) {
        if (!set.contains(object)) {
            set.add(object);
            list.add(object);
        }

    }
}
