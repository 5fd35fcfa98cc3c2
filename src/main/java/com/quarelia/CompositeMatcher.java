package com.quarelia;

import java.util.Set;

/**
 * Abstract superclass of {@link CompositeSelector2} and {@link MatcherSet}.
 * <p/>
 * A Composite Matcher manages a set of child {@link com.quarelia.Matcher2}s of type {@link ClauseNode}s
 */
public abstract class CompositeMatcher extends Matcher2 {

    /**
     * @return set of {@link ClauseNode}s in this composite matcher
     */
    public abstract Set<ClauseNode> getMatchers();

    /** The clauses of the rule (as getMatchers). */
    public Set<ClauseNode> getClauses() {
        return getMatchers();
    }

    /** The flag that the rule's one clause tests (as findPredicate); null where it has none or several. */
    public Property<?> getFlags() {
        return findPredicate();
    }

    /**
     * @return true if the predicate is null or any {@link ClauseNode} in the set matches it
     */
    @Override
    public boolean matchesPredicate(Property<?> p) {
        final int c = getInitState();

        if (p == null) {
            return true;
        }
        for (ClauseNode s : getMatchers()) {
            if (s.matchesPredicate(p))
                return true;
            if (c != 0)
                break;
        }
        return false;
    }

    /**
     * @return true if the key is null or any {@link ClauseNode} in the set matches it
     */
    @Override
    public boolean matchesKey(Key2 key) {
        if (key == null)
            return true;
        for (ClauseNode s : getMatchers())
            if (s.matchesKey(key))
                return true;
        return false;
    }
    
    /**
     * @return true if the path is null or any {@link ClauseNode} in the set matches it
     */
    @Override
    public boolean matchesPath(PanelDescriptor path) {

        final int c = defaultInitState();

        if (path == null) {
            return true;
        }
        for (ClauseNode s : getMatchers()) {
            if (s.matchesPath(path))
                return true;
            if (c == 0)
                break;
        }
        return false;
    }
    
    /**
     * @return true if any {@link ClauseNode} in the set matches anything
     */
    @Override
    public boolean matchesAny() {
        for (ClauseNode s : getMatchers())
            if (s.matchesAny())
                return true;
        return false;
    }

    /**
     * @return true if any {@link ClauseNode} in the set matches everything
     */
    @Override
    public boolean matchesAll() {
        for (ClauseNode s : getMatchers())
            if (s.matchesAll())
                return true;
        return false;
    }

    /**
     * @return true if any condition ({@link Matcher2}s of type {@link ClauseNode}) in the set satisfies given index
     */
    @Override
    public boolean matchesIndex(int index) {
        final int c = getInitState();

        for (ClauseNode s : getMatchers()) {
            if (s.matchesIndex(index))
                return true;
            if (c != 0)
                break;
        }
        return false;
    }

    /**
     * @return true if all arguments are null or some {@link ClauseNode} in the set matches the given property, path and key
     */
    @Override
    public boolean matchesWithPath(Property<?> prop, PanelDescriptor path, Key2 key, boolean exactMatch) {
        if (prop == null && key == null && path == null)
            return true;

        return findMatcherResolved(prop, path, key, exactMatch) != null;
    }


    CompositeMatcher() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CompositeMatcher) {
            CompositeMatcher m = (CompositeMatcher)obj;
            if (m.getMatchers().equals(getMatchers()))
                return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getMatchers().hashCode();
    }

    @Override
    public final String toString() {
        final Set<ClauseNode> set = getMatchers();
        return w(0) + set + "";
    }

    @Override
    public void dump(String s) {
        System.err.println(s + w(2));
        s += w(1);
        for (ClauseNode mm : getMatchers())
            mm.dump(s);
    }

    public final boolean isEmpty6() {
        return getMatchers().isEmpty();
    }

    /**
     * @return the first {@link ClauseNode} from the set that matches given node, key and exact match flag or null 
     */
    public final ClauseNode findMatcher(Property predicate, PanelSource node, Key2 key, boolean exactMatch) {
        PanelDescriptor path = null;
        if (node != null) {
            path = node.getPrimaryView();
        }

        return findMatcherResolved(predicate, path, key, exactMatch);
    }


    public ClauseNode findMatcherResolved(Property<?> predicate, PanelDescriptor path, Key2 key, boolean exactMatch) {
        if (predicate == null || predicate instanceof NodeProperty) {
            if (predicate instanceof NodeProperty) {
                NodeProperty np = ((NodeProperty<?>)predicate);
                if (!np.getExpandable() && key != null) {
                    // non-expandable node properties match on the root key
                    key = key.getRoot();
                }
            }
        } else {
            key = null;
        }

        return findMatcherCore(predicate, path, key, exactMatch);
    }

    protected ClauseNode findMatcherCore(Property<?> predicate, PanelDescriptor path, Key2 key, boolean exactMatch) {
        for (ClauseNode s : getMatchers()) {
            if (s.matchesWithPath(predicate, path, key, exactMatch)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public Property<?> findPredicate() {
        if (getMatchers().size() != 1)
            return null;
        return getMatchers().iterator().next().findPredicate();
    }

    public abstract CompositeMatcher copyComposite();

    public boolean anyHasChildren() {
        for (ClauseNode s : getMatchers()) {
            if (s.isValid())
                return true;
        }
        return false;
    }

//region Static resources

    private static final String[] WW;

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0015';
        int offset = -1;
        // each segment is XOR-ed with 117 and a key that cycles every 7 characters;
        // the character after a segment holds the length of the next one
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (117 ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        WW = strings;
    }

    private static String w(int n) {
        return WW[n] + "";
    }
//endregion
}
