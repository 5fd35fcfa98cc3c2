/*
 * Checks RuleSet: combining three integer rules by ALL or ANY, inverting the result under REJECT,
 * stopping early, and listing rules by their result. Each rule is wrapped by rule, so every call
 * logs its name in tested, which shows which rules actually ran.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RuleSetTest {

    /**
     * Shared log of the rules evaluated; it is cleared before the early-stop check.
     */
    private final List<String> tested = new ArrayList<>();

    private RecordPredicate<Integer> rule(String name, RecordPredicate<Integer> test) {
        return r -> {
            tested.add(name);
            return test.test(r);
        };
    }

    private final RecordPredicate<Integer> positive = rule("positive", r -> r > 0);
    private final RecordPredicate<Integer> even = rule("even", r -> r % 2 == 0);
    private final RecordPredicate<Integer> over100 = rule("over100", r -> r > 100);
    private final List<RecordPredicate<Integer>> rules = List.of(positive, even, over100);

    @Test
    void combinesTheRulesByAllOrAnyAndStopsAtTheFirstDecidingRule() {
        final RuleSet<Integer, RecordPredicate<Integer>> all = new RuleSet<>(RuleMatch.ALL, FilterCondition.ACCEPT, rules);
        final RuleSet<Integer, RecordPredicate<Integer>> any = new RuleSet<>(RuleMatch.ANY, FilterCondition.ACCEPT, rules);
        assertTrue(all.matches(102));
        // 4 is positive and even but not over 100, so ALL fails.
        assertFalse(all.matches(4));
        // -3 fails all three rules, so ANY fails as well.
        assertFalse(any.matches(-3));
        assertTrue(any.matches(3));
        // Clearing the log isolates the next two calls: ALL stops at the failing 'positive' for
        // -3, and ANY stops at the passing 'positive' for 3, so each call logs one name.
        tested.clear();
        assertFalse(all.matches(-3));
        assertTrue(any.matches(3));
        assertEquals(List.of("positive", "positive"), tested);

        // With no rules, ALL matches and ANY does not, as with an empty conjunction and an empty
        // disjunction.
        assertTrue(new RuleSet<Integer, RecordPredicate<Integer>>(RuleMatch.ALL, FilterCondition.ACCEPT, List.of()).matches(1));
        assertFalse(new RuleSet<Integer, RecordPredicate<Integer>>(RuleMatch.ANY, FilterCondition.ACCEPT, List.of()).matches(1));
    }

    @Test
    void aRejectingSetTurnsTheResultAround() {
        final RuleSet<Integer, RecordPredicate<Integer>> rejectAll = new RuleSet<>(RuleMatch.ALL, FilterCondition.REJECT, rules);
        // REJECT inverts ALL: 102 passes every rule, so it is rejected; 4 fails one rule, so it is
        // accepted.
        assertFalse(rejectAll.matches(102));
        assertTrue(rejectAll.matches(4));
    }

    @Test
    void listsEveryRuleWhoseResultIsTheOneAskedFor() {
        final RuleSet<Integer, RecordPredicate<Integer>> set = new RuleSet<>(RuleMatch.ALL, FilterCondition.ACCEPT, rules);
        // For 4, positive and even return true and over100 returns false; both lists keep the
        // rules in their given order.
        assertEquals(List.of(positive, even), set.getRulesMatching(4, true));
        assertEquals(List.of(over100), set.getRulesMatching(4, false));
    }
}
