package com.quarelia.standardviews;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * An ordered set of distinct elements, equal only to itself.
 *
 */
class DistinctSetOfSets extends AbstractSet implements java.util.Set {
    
    
    /**
     * Construct
     * @param target_vertices The distinct elements of the set.
     */
    DistinctSetOfSets(final Collection target_vertices) {
        this.vertices = Collections.unmodifiableList(new ArrayList(target_vertices));
        this.tag = counter++;

        /*
         * Check that the vertices are distinct
         */
        final HashSet vs = new HashSet();
        vs.addAll(this);
        if (vs.size() != vertices.size())
        {
            throw new IllegalArgumentException(strings);
        }
    }

    /**
     * Construct
     * @param target_vertices The distinct elements of the set.
     */
    DistinctSetOfSets(final Object[] target_vertices) {
        this(Arrays.asList(target_vertices));
    }
    
    
    /**
     * Hashes by the instance's own tag.
     */
    public int hashCode() {
        return (int) (tag ^ tag >>> 32);
    }

    
    /**
     * Identity equality.
     * @param o The object to compare.
     * @return true only for this same instance.
     */
    public boolean equals(final Object o) {
        return this == o;
    }
    
    /**
     * Get an iterator over the elements, in the order they were passed in.
     * @return An iterator over the elements.
     */
    public java.util.Iterator iterator() {
        return vertices.iterator();
    }

    public int size() {
        return vertices.size();
    }

    /**
     * Get the subsets of (cardinality - 1) of the given sets that occur an odd
     * number of times.
     * @param the_triangles The sets to form subsets for.
     * @return the subsets that occur an odd number of times.
     */
    static Set subsetsOf(final Set the_triangles) {
        final String[] flags = FlagHolder.getFlags();
        final Set subsets = new HashSet();
        final Iterator itrr = the_triangles.iterator();
        while (itrr.hasNext()) {
            final DistinctSetOfSets current = (DistinctSetOfSets) itrr.next();
            final List subsets_list = current.subsetsMinusOne();
            final Iterator sb_itrr = subsets_list.iterator();
            while (sb_itrr.hasNext()) {
                final Set current_subset = (Set) sb_itrr.next();
                if (subsets.contains(current_subset)) { // Seen before: drop it.
                    subsets.remove(current_subset);
                    if (flags == null) {
                        subsets.add(current_subset);
                    }
                }
                else {
                    subsets.add(current_subset); // An unencountered subset.
                }
                if (flags == null) {
                    break;
                }
            }
            if (flags == null) {
                break;
            }
        }

        return subsets;
    }
    
    boolean equalsExceptOne(final DistinctSetOfSets other) {
        // remove the other set from this set, check if 1 remains
        final Set copy = new HashSet(this);
        copy.removeAll(other);
        return size() == other.size() && copy.size() == 1;
    }
    
    /**
     * Get all subsets of (cardinality - 1).
     * @return a list of all subsets of (cardinality - 1).
     */
    List subsetsMinusOne() {
        final String[] flags = FlagHolder.getFlags();
        final List edges = new LinkedList();
        final Iterator itrr1 = iterator();
        while (itrr1.hasNext()) {
            final Set current_subset_minus_one = new HashSet(this);
            current_subset_minus_one.remove(itrr1.next());
            edges.add(current_subset_minus_one);
            if (flags == null) {
                break;
            }
        }

        return edges;
    }

    private final List vertices;
    private final long tag;
    private static long counter = 0;
    private static final String strings;
    static
    {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int tag;
            switch (index % 7) {
                case 0: tag = 37; break;
                case 1: tag = 86; break;
                case 2: tag = 34; break;
                case 3: tag = 126; break;
                case 4: tag = 79; break;
                case 5: tag = 8; break;
                default: tag = 121; break;
            }
            chars[index] = (char) (chars[index] ^ (57 ^ tag));
            index++;
        } while (index < chars.length);
        strings = new String(chars).intern();
    }
}
