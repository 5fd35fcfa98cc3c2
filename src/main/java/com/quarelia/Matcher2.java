/*
 * Defines the queries every matcher answers: predicate, key, path, index, any/all, and the
 * combined property-path-key test. It also holds a static init state shared by all matchers. The
 * node-based checks first turn a PanelSource into its primary view through toPath, then call the
 * path-based abstract methods. Composite subclasses read the init state to decide whether their
 * loops stop after the first child.
 */
package com.quarelia;

/**
 * Abstract superclass of matchers such as {@link CompositeMatcher}.
 */
public abstract class Matcher2 {
    private static int initState;
    static {
        // At class load initState is still 0, so defaultInitState() gives 57 and setInitState(9)
        // is skipped; it would run only if the state were already nonzero.
        int c = defaultInitState();
        if (c == 0)
            setInitState(9);
    }

    public abstract boolean matchesPredicate(Property<?> p);

    public final boolean matchesNode(PanelSource n) {
        // A null node counts as a match without consulting the path test.
        return n == null || matchesPath(toPath(n));
    }

    public abstract boolean matchesKey(Key2 p);

    public abstract boolean matchesPath(PanelDescriptor path);

    public abstract boolean matchesAny();

    public abstract boolean matchesAll();

    public abstract boolean matchesIndex(int index);

    public final boolean matchesWithNode(Property<?> p, PanelSource n, Key2 key, boolean exactMatch) {
        return matchesWithPath(p, toPath(n), key, exactMatch);
    }

    public abstract boolean matchesWithPath(Property<?> p, PanelDescriptor path, Key2 key, boolean exactMatch);

    protected static PanelDescriptor toPath(PanelSource n) {
        return n == null ? null : n.getPrimaryView();
    }

    @Override
    public abstract String toString();

    public abstract void dump(String s);

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object obj);

    /**
     * @return the property this matcher selects, or null
     */
    public abstract Property<?> findPredicate();

    public final boolean hasPredicate() {
        return findPredicate() != null;
    }


    public static void setInitState(int initState) {
        Matcher2.initState = initState;
    }


    public static int getInitState() {
        return initState;
    }


    /**
     * Maps state 0 to 57 and any nonzero state to 0.
     */
    public static int defaultInitState() {
        return (getInitState() == 0) ? 57 : 0;
    }
}
