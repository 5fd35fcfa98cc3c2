/*
 * Checks that DependencyResolver.resolve orders tables so that each comes after the tables its
 * source reads, with input tables first.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DependencyResolverTest {

    /**
     * Builds a table with an id and the derived node it is built from.
     */
    private static TableData table(final int id, final DerivedNode source) {
        final TableData table = new TableData();
        table.ref = DataTableRef.ofTableId(id);
        table.source = source;
        return table;
    }

    /**
     * Wraps a node in a sort, so that the table it reads lies one node deeper.
     */
    private static DerivedNode sorted(final DerivedNode input) {
        final SortDerivedNode node = new SortDerivedNode();
        node.input = input;
        return node;
    }

    @Test
    void placesEachTableAfterTheTablesItsSourceReadsAndInputTablesFirst() {
        // Summary reads table 2 through a sort, cleaned reads table 1 and other reads table 5;
        // tables 1 and 5 are inputs.
        final TableData summary = table(3, sorted(new TableDerivedNode(DataTableRef.ofTableId(2))));
        final TableData cleaned = table(2, new TableDerivedNode(DataTableRef.ofTableId(1)));
        final TableData other = table(4, new TableDerivedNode(DataTableRef.ofTableId(5)));
        final TableData input = table(1, new InputDerivedNode(0));
        final TableData secondInput = table(5, new InputDerivedNode(1));

        final List<DataTableRef> order = DependencyResolver.resolve(Arrays.asList(summary, cleaned, other, input, secondInput));

        // Inputs 1 and 5 lead; cleaned comes before summary, which reads it, and other comes last.
        assertEquals(Arrays.asList(input.ref, secondInput.ref, cleaned.ref, summary.ref, other.ref), order);
    }
}
