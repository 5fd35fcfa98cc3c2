/*
 * Groups BaseHelper clauses under one flag, set by the anyOf or allOf factory, and answers through
 * matches whether the StateFlags clauses of a given level allow passing. The clauses are copied
 * into an immutable list when the filter is built.
 */
package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;

import java.util.stream.Collectors;

public class CompositeFilter extends BaseHelper
{

    public final ImmutableList<BaseHelper> clauses;

    /**
     * false for anyOf and true for allOf. isNegated returns it directly.
     */
    private final boolean isOr;

    public boolean isNegated()
    {
        return isOr;
    }

    public boolean isNotNegated()
    {
        return !isNegated();
    }

    /**
     * Copying the varargs array means later writes to the caller's array do not reach the filter.
     * Guava's copyOf rejects null clauses with NullPointerException.
     */
    private CompositeFilter(boolean isOr, BaseHelper... clauses)
    {
        this.isOr = isOr;
        this.clauses = ImmutableList.copyOf(clauses);
    }

    @Override
    public String toString()
    {
        // One of two table texts, picked by the flag, is followed by each clause's own text in
        // order.
        String result = isOr ? strings[0] : strings[2];
        result += "";
        result += clauses.stream().map(BaseHelper::toString).collect(Collectors.joining(""));
        result += "";
        return result;
    }

    /**
     * Only StateFlags clauses whose level equals the argument count; any such clause that is not
     * ready gives false. For anyOf, a ready match before the last position gives false. If no
     * clause has the level, IllegalStateException is thrown; otherwise the result is true.
     * Example: anyOf(a, b) with a at level 2 and ready returns false for matches(2).
     */
    public boolean matches(int level)
    {

        boolean found = false;

        for (int i = 0; i < clauses.size(); i++) {
            BaseHelper clause = clauses.get(i);
            if (clause instanceof StateFlags) {
                StateFlags levelClause = (StateFlags) clause;
                if (levelClause.getLevel() == level) {
                    found = true;
                    if (levelClause.isReady()) {
                        // when not negated, only a match on the last clause passes
                        if (isNotNegated()) {
                            if (i < clauses.size() - 1) {
                                return false;
                            }
                        }
                    } else {
                        // a matching clause that is not ready fails the check
                        return false;
                    }
                }
            }
        }
        if (!found) throw new IllegalStateException(strings[1] + level);
        return true;
    }

    /**
     * The cast throws ClassCastException if BaseHelper.combine returns another type.
     */
    @Override
    public CompositeFilter combine(BaseHelper... filters)
    {

        return (CompositeFilter) super.combine(filters);
    }

    public static CompositeFilter anyOf(BaseHelper... clauses)
    {
        return new CompositeFilter(false, clauses);
    }

    public static CompositeFilter allOf(BaseHelper... clauses)
    {
        return new CompositeFilter(true, clauses);
    }

    private static final String[] strings;
    // decodes the packed string table
    static {
        // Uses the same chunked XOR scheme in a single part, with a fixed key and its own seven
        // masks.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (13 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
