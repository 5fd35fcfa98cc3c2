/*
 * Checks that the grouper factors a member shared by OR filters out of them, rewriting (A or B)
 * and (A or C) as A or (B and C), and that it leaves filters that share nothing unchanged.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SharedMemberGrouperTest {

    /**
     * Builds a member from a field and a key; two calls with the same pair give separate objects.
     */
    private static SelectionTreeNode member(final String field, final String key) {
        return new BreakdownIdentifier(field, key);
    }

    @Test
    void factorsTheMemberSharedByTheOrFiltersOut() throws Exception {
        final SelectionTreeNode a = member("Region", "North");
        final SelectionTreeNode b = member("Product", "Tea");
        final SelectionTreeNode c = member("Channel", "Web");
        final Set<SelectionTreeNode> in = new LinkedHashSet<>();
        in.add(new PartialCache(a, b));
        // This A is a new object with the same field and key, so the shared member is found by
        // value rather than by identity.
        in.add(new PartialCache(member("Region", "North"), c));
        final HashSet<SelectionTreeNode> out = new HashSet<>();

        new SharedMemberGrouper().processSet(in, out, false, null);

        // (A or B) and (A or C) -> A or (B and C)
        assertEquals(1, out.size());
        // The single output is an OR whose two children are A and an AND of the leftover members.
        final PartialCache or = (PartialCache) out.iterator().next();
        assertEquals(2, or.childCount());
        assertTrue(or.getChildren().contains(a));
        AndExpression and = null;
        // The AND child is found by its type rather than by its position among the children.
        for (final Object child : or.getChildren()) {
            if (child instanceof AndExpression) {
                and = (AndExpression) child;
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(b, c)), new HashSet<>(and.getChildren()));
    }

    @Test
    void keepsOrFiltersThatShareNoMember() throws Exception {
        final Set<SelectionTreeNode> in = new LinkedHashSet<>();
        final PartialCache first = new PartialCache(member("Region", "North"), member("Product", "Tea"));
        final PartialCache second = new PartialCache(member("Region", "South"), member("Channel", "Web"));
        in.add(first);
        in.add(second);
        final HashSet<SelectionTreeNode> out = new HashSet<>();

        new SharedMemberGrouper().processSet(in, out, false, null);

        assertEquals(new HashSet<>(Arrays.asList(first, second)), out);
    }
}
