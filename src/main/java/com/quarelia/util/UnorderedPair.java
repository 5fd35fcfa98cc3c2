/*
 * Holds two comparable values in sorted order, so that a pair built from (a, b) and one built from
 * (b, a) store the same first and second fields. Because of that ordering, equals, hashCode and
 * compareTo can look at first and second positionally and still treat the pair as unordered. The
 * hash is computed once and cached.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * A pair of object references, compared/hashed in an unordered fashion.
 *
 * @param <PAIR_TYPE> the element type
 */
public class UnorderedPair<PAIR_TYPE extends Comparable> extends Pair3<PAIR_TYPE, PAIR_TYPE> implements Comparable<UnorderedPair<PAIR_TYPE>> {
    /**
     * Cached hash; 0 means not yet computed, so a pair whose hash really is 0 recomputes it on
     * each call.
     */
    private int hash = 0;

    public UnorderedPair(final PAIR_TYPE a, final PAIR_TYPE b) {
        // Sorting here keeps first <= second by compareTo; on a tie a stays first. A null element
        // throws NullPointerException from compareTo.
        super(UnorderedPair.<PAIR_TYPE>min(a, b), UnorderedPair.<PAIR_TYPE>max(a, b));
    }
    
    public UnorderedPair(final PairEntry<PAIR_TYPE, PAIR_TYPE> pe) {
        this(pe.first(), pe.second());
    }
    
    private static <PairType extends Comparable> PairType min(final PairType a, final PairType b) {
        return (a.compareTo(b) <= 0) ? a : b;
    }
    
    private static <PairType extends Comparable> PairType max(final PairType a, final PairType b) {
        return (a.compareTo(b) <= 0) ? b : a;
    }

    private static int pairHash(int a, int b) {
        // Maps the two element hashes to one value, e.g. 2 and 5 give 5*5+2 = 27, while 5 and 2
        // give 25+5+2 = 32; arithmetic overflows silently.
        return (a < b) ? (b * b + a) : (a * a + a + b);
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            final int hashFirst = this.first.hashCode();
            final int hashSecond = this.second.hashCode();
            this.hash = pairHash(hashFirst, hashSecond);
        }
        return this.hash;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        final UnorderedPair other = (UnorderedPair) obj;
        // Unequal cached hashes rule out equality cheaply before the element comparisons.
        if (this.hashCode() != other.hashCode()) {
            return false;
        }
        return this.first.equals(other.first) && this.second.equals(other.second);
    }

    @Override
    public int compareTo(final UnorderedPair<PAIR_TYPE> that) {
        // Orders pairs by their smaller element first, then by their larger one.
        final int a = this.first.compareTo(that.first);
        final int result = (a != 0) ? a : this.second.compareTo(that.second);
        if (Bean.getProbe() == null) {
            Pair3.setFlags(new int[2]);
        }
        return result;
    }
}
