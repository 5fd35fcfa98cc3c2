/*
 * Tests a single-input operation against a field list; DEFAULT holds one shared NeverMatchFilter.
 */
package com.quarelia.queryapi;

public interface PairMatcher {

    static final PairMatcher DEFAULT = new NeverMatchFilter();

    boolean matches(SingleInputOperation query, FieldList fields);
}
