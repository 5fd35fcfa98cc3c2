package com.quarelia;

/**
 * The filter operations under the names that the operators' handlers use: the same entries
 * as {@link FilterOperation}.
 */
public class OperationKinds {
    public static final FilterOperation firstKind = FilterOperation.firstKind;
    public static final FilterOperation secondKind = FilterOperation.secondKind;
}
