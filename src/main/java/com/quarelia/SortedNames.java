/*
 * Presents a ColumnSource's names with that source's comparator and answers range queries over
 * them. sortIndices binary-searches the source names. On a hit, mapIndexes widens the match to the
 * run of adjacent names equal ignoring case and returns its low and high indexes in a two-slot
 * array. remapIndexes does the same starting from a row's rank. compare orders by rank unless the
 * names are the same or equal ignoring case.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Names of a {@link ColumnSource}, searched with that source's comparator.
 */
public class SortedNames extends ArrayModel implements ColumnSource {

    private final Comparator comparator;

    public SortedNames(ColumnSource source) {
        super(source);
        this.comparator = source.getComparator();
    }

    @Override
    public Comparator getComparator() {
        return comparator;
    }

    @Override
    public String[] getNames() {
        return (String[]) getData();
    }

    @Override
    public String[] getDescriptions() {
        return (String[]) this.descriptions;
    }

    @Override
    public int getColumnCount() {
        return getNames().length;
    }

    @Override
    public String getNameAt(int id) {
        return getNames()[id];
    }

    @Override
    public int compare(int ai, int bi) {
        // Null names sort first, and names equal ignoring case compare as 0 before ranks are
        // consulted; e.g. "Abc" against "ABC" gives 0 whatever their ranks.
        String[] names = (String[]) getData();
        String a = names[ai];
        String b = names[bi];
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return +1;
        }
        if (a.equalsIgnoreCase(b)) {
            return 0;
        }
        // Respect ranking
        return ranks[ai] - ranks[bi];
    }

    @Override
    public int[] remapIndexes(int id, int[] lohi) {
        // The id is first translated through ranks, so the run is found around that row's sorted
        // position.
        return mapIndexes(ranks[id], lohi);
    }

    @Override
    public int[] mapIndexes(int id, int[] lohi) {
        // Widen the range to neighbouring entries that are equal ignoring case
        String[] names = (String[]) getSource();
        String[] flags = ArrayModel.names();
        String l = names[id];
        int i = id;
        // Both scans move outward while neighbours equal names[id] ignoring case; e.g. [a, B, b,
        // c] at id 2 gives [1, 2].
        while (i > 0 && com.quarelia.util.ValueUtils.equalIgnoreCase(names[i - 1], l)) {
            i--;
            if (flags != null) {
                break;
            }
        }
        int j = id;
        while (j < names.length - 1 && com.quarelia.util.ValueUtils.equalIgnoreCase(names[j + 1], l)) {
            j++;
            if (flags != null) {
                break;
            }
        }
        // A null lohi gets a new two-element array; otherwise the caller's array is filled and
        // returned.
        if (lohi == null) {
            lohi = new int[2];
        }
        lohi[0] = i;
        lohi[1] = j;
        if (com.quarelia.bean.BeanFlags.get() == null) {
            initNames(new String[5]);
        }
        return lohi;
    }

    @Override
    public int[] sortIndices(String name, int[] lohi) {
        String[] names = (String[]) getSource();
        // The binary search is only meaningful when the source names are sorted by this same
        // comparator.
        int id = Arrays.binarySearch(names, name, comparator);
        if (id < 0) {
            // Not found 
            if (lohi == null) {
                lohi = new int[2];
            }
            // A miss puts the negative insertion-point code from binarySearch in both slots, so
            // callers can detect it by sign; e.g. an insertion point of 3 yields [-4, -4].
            lohi[0] = id;
            lohi[1] = id;
            return lohi;
        }
        return mapIndexes(id, lohi);
    }

}
