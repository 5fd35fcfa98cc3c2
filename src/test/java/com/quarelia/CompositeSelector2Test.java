/*
 * Checks that the composite matcher copied from a MatcherSet of two clauses matches a key whenever
 * either clause does.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CompositeSelector2Test {

    @Test
    void matchesAKeyThatAnyOfItsClausesMatches() {
        final Key2 north = new Container2("north"), south = new Container2("south");
        // Each clause covers all operations and scopes but lists only one key.
        final MatcherSet set = new MatcherSet(
                new SelectorSet(Operation2.ALL, Scope2.ALL, new ListModeSpec(north)),
                new SelectorSet(Operation2.ALL, Scope2.ALL, new ListModeSpec(south)));

        final CompositeMatcher composite = set.copyComposite();

        assertTrue(composite.matchesKey(north));
        assertTrue(composite.matchesKey(south));
        // A key that no clause names is not matched.
        assertFalse(composite.matchesKey(new Container2("west")));
    }
}
