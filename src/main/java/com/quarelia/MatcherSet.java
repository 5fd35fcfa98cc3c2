/*
 * Keeps clause entries in a map whose keys and values are the entries themselves. An incoming
 * SelectorSet equal to one already held replaces the value and absorbs the old entry's selectors
 * and tags. All constructors and bulk adders route through add(SelectorSet). getMatchers exposes
 * the map's keys to the inherited CompositeMatcher queries, and copyComposite wraps this set in a
 * CompositeSelector2.
 */
package com.quarelia;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.quarelia.util.ErrorReporter2;

/**
 * Set of {@link SelectorSet}s; adding one equal to an existing entry merges their selectors and tags.
 **/
public class MatcherSet extends CompositeMatcher {

    /**
     * Entry equality, and so which adds merge, is decided by the entries' own equals and hashCode;
     * the key set serves as the matcher set.
     */
    private final Map<ClauseNode, ClauseNode> items = new HashMap<ClauseNode, ClauseNode>();

    public MatcherSet() {
    }

    public MatcherSet(SelectorSet ss) {
        add(ss);
    }

    public MatcherSet(SelectorSet... sss) {
        add(sss);
    }

    public MatcherSet(Collection<SelectorSet> col) {
        addAll(col);
    }
    
    public void add(SelectorSet... sss) {
        // With a nonzero init state the loop stops after the first entry; at state 0 every entry
        // is added.
        final int c = Matcher2.getInitState();
        for (SelectorSet ss : sss) {
            add(ss);
            if (c != 0)
                break;
        }
    }

    public void addAll(Collection<SelectorSet> col) {
        final int c = Matcher2.getInitState();
        for (SelectorSet ss : col) {
            add(ss);
            if (c != 0)
                break;
        }
    }

    /**
     * Returns the negation of v.isEquivalent(old), so re-adding a set equivalent to the stored one
     * yields false.
     */
    public boolean add(SelectorSet v) {
        // In debug mode, a set whose source and scope are both NONE and whose mode is FALSE
        // triggers a warning before it is stored.
        if (DebugFlags3.isEnabled() && v.source == Operation2.NONE && v.scope == Scope2.NONE && v.mode == Truth.FALSE) {
            ErrorReporter2.warn(WARNING);
        }

        SelectorSet old = (SelectorSet)items.put(v, v);
        if (old != null) {
            if (old.verbose)
                v.freeze(); // stay frozen if the replaced entry was frozen
            // The merge runs after put, so the new set carries the union of both entries'
            // selectors and tags.
            v.selectors.addAll(old.selectors);
            v.tags.addAll(old.tags);
        }
        return !v.isEquivalent(old);
    }

    @Override
    public Set<ClauseNode> getMatchers() {
        return items.keySet();
    }

    @Override
    public CompositeMatcher copyComposite() {
        return new CompositeSelector2(this);
    }

//region Static resources

    private static final String WARNING;

    static {
        char[] chars = ""
                .toCharArray();
        int pos = 0;
        // each character is XOR-ed with 126 and a key that cycles every 7 characters
        if (chars.length != 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (126 ^ mask));
            pos++;
        } while (pos < chars.length);
        WARNING = new String(chars).intern();
    }

//endregion

}
