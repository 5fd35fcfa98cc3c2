/*
 * An ordered set of named SELECTs that becomes a SQL WITH clause. Instances come from of, empty or
 * merge, and no shown method changes one after it is built. build folds the entries, in insertion
 * order, into a jOOQ WithStep for a given dialect. hasNonSubqueryChildren reports whether a query
 * node has children other than range operations under a dialect that passes the same capability
 * check as build.
 */
package com.quarelia.queryapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.jooq.Select;
import org.jooq.WithStep;

public class WithClause {

    /**
     * A LinkedHashMap keeps the common table expressions in insertion order, so a later entry can
     * refer to an earlier one; re-adding a name replaces its SELECT but keeps its first position.
     */
    private final LinkedHashMap<String, Select<?>> selects;

    /**
     * Built at class load by the same per-character transform, then appended to the dialect's text
     * in the exception thrown by build.
     */
    private static final String messages;

    static {
        // decodes the string constant
        char[] chars = "".toCharArray();
        // Each character at position i is XORed with seed ^ key, with key picked from seven
        // constants by i % 7, one character per pass.
        int length = chars.length;
        int index = 0;
        int seed = 38;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // A zero-length source is interned without running the transform.
        if (length == 0) messages = new String(chars).intern(); else while (true) {
            if (state == 0) {
                int mask = seed;
                char[] target = chars;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 94;
                            break;
                        case 1:
                            key = 71;
                            break;
                        case 2:
                            key = 124;
                            break;
                        case 3:
                            key = 105;
                            break;
                        case 4:
                            key = 54;
                            break;
                        case 5:
                            key = 27;
                            break;
                        default:
                            key = 29;
                            break;
                    }
                    target[position] = (char) (c ^ (mask ^ key));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                    mask = seed;
                    target = chars;
                    position = seed;
                }
                state = 1;
                continue;
            }
            if (length <= index) {
                messages = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    private WithClause(LinkedHashMap<String, Select<?>> selects) {
        // The map is copied, so later changes to the map the caller passed do not reach this
        // instance.
        this.selects = new LinkedHashMap<>(selects);
    }

    boolean isNotEmpty() {
        return !selects.isEmpty();
    }

    /**
     * Returns null when there are no entries, so callers check isNotEmpty first. Only the first
     * entry tests the dialect: it starts from dialect.createContext(), or throws
     * IllegalStateException if supportsLimitOffset is false. Example: entries a then b yield
     * createContext().with("a").as(selA).with("b").as(selB).
     */
    WithStep build(AbstractDialect dialect) {
        WithStep with = null;
        for (Map.Entry<String, Select<?>> entry : selects.entrySet()) {
            if (with == null) {
                if (dialect.supportsLimitOffset()) with = dialect.createContext().with(entry.getKey()).as(entry.getValue());
                else throw new IllegalStateException(dialect + messages);
            } else {
                with = with.with(entry.getKey()).as(entry.getValue());
            }
        }
        return with;
    }

    static WithClause merge(WithClause... clauses) {
        final LinkedHashMap<String, Select<?>> result = new LinkedHashMap<>();
        // Later clauses overwrite same-named entries but keep their first position; for example,
        // merging {a→s1} with {a→s2, b→s3} gives {a→s2, b→s3} with a first.
        for (WithClause clause : clauses) {
            result.putAll(clause.selects);
        }
        return new WithClause(result);
    }

    /** The clauses of both sides of a join, left first (as {@link #merge}). */
    static WithClause of(WithClause left, WithClause right) {
        return merge(left, right);
    }

    /**
     * A one-entry clause; merging such clauses in order builds up longer WITH lists.
     */
    static WithClause of(String name, Select<?> select) {
        final LinkedHashMap<String, Select<?>> result = new LinkedHashMap<>();
        result.put(name, select);
        return new WithClause(result);
    }

    static WithClause empty() {
        return new WithClause(new LinkedHashMap<>());
    }

    public static boolean hasNonSubqueryChildren(QueryNode node, AbstractDialect dialect) {

        // Without supportsLimitOffset the answer is false at once and the node is not inspected;
        // otherwise it is true when anyMatch2 finds a child that is not a RangeOperation.
        if (!dialect.supportsLimitOffset()) return false;

        return node.anyMatch2((Predicate<QueryNode>) child -> !(child instanceof RangeOperation));
    }
}
