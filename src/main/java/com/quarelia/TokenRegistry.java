/*
 * Lists, in one fixed order, the operator tokens that filters and formulas can name. The list is
 * built once at class load and shared by all callers.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The operator tokens that filters and formulas can name.
 */
public final class TokenRegistry {

    /**
     * There are sixteen singleton operators, and their position here is the order callers see. The
     * list is unmodifiable, so a call to add or remove on it throws UnsupportedOperationException.
     */
    private static final List<AbstractToken> TOKENS = Collections.unmodifiableList(Arrays.<AbstractToken>asList(
            EqualsOperation.INSTANCE,
            NotEqualsOperation.INSTANCE,
            LessThanOperator.INSTANCE,
            GreaterThanOperator.INSTANCE,
            NotInOperator.INSTANCE,
            MatchesOperator.INSTANCE,
            PatternOperator.INSTANCE,
            LessOrEqualOperator.INSTANCE,
            GreaterOrEqualOperator.INSTANCE,
            BetweenOperator.INSTANCE,
            ContainsOperator.INSTANCE,
            StartsWithOperator.INSTANCE,
            EndsWithOperator.INSTANCE,
            IsNullOperator.INSTANCE,
            NotNullOperator.INSTANCE,
            CaseOperations.INSTANCE));

    private TokenRegistry() {
    }

    /**
     * Both getters return the same shared list instance.
     */
    public static List<AbstractToken> getTokens() {
        return TOKENS;
    }

    public static List<AbstractToken> getAll() {
        return TOKENS;
    }
}
