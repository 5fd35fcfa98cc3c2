package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Orders table refs so that each table comes after the tables its source depends on.
 */
public class DependencyResolver {

    /**
     * Resolves dependency graph and returns sorted list of table refs.
     * Tables whose source is an input node are visited first, in original order;
     * the remaining tables follow, each placed after its dependencies.
     * 
     * @param tables all table entries
     * @return ordered list of refs (deterministic)
     */
    public static ArrayList<DataTableRef> resolve(List<TableData> tables) {
        // Build set of enumerated refs in order (using LinkedHashSet for stable order)
        LinkedHashSet<DataTableRef> orderedRefs = new LinkedHashSet<>();
        
        // Add inputs first (in original order), then derives
        for (TableData src : tables) {
            if (src.source instanceof InputDerivedNode) {
                visitEdge(src, tables, orderedRefs);
            }
        }
        for (TableData src : tables) {
            if (!(src.source instanceof InputDerivedNode)) {
                visitEdge(src, tables, orderedRefs);
            }
        }
        
        return new ArrayList<>(orderedRefs);
    }

    /**
     * Visits a table entry: if derived, recursively visit source first, then add itself.
     */
    private static void visitEdge(TableData src, List<TableData> tables, LinkedHashSet<DataTableRef> orderedRefs) {
        // If it's a derived table, find its source and visit recursively
        if (!(src.source instanceof InputDerivedNode)) {
            // Copy the list without this entry so it is not visited again through its own source
            ArrayList<TableData> singleItem = new ArrayList<>(tables);
            singleItem.remove(src);
            // Visit the source to add its dependencies
            visitNode(src.source, singleItem, orderedRefs);
        }
        
        // Add the src table to the ordered list
        orderedRefs.add(src.ref);
    }

    /**
     * Visits a node: follows table-derived nodes to their source, recursively.
     */
    private static void visitNode(DerivedNode node, List<TableData> tables, LinkedHashSet<DataTableRef> orderedRefs) {
        if (node == null) return;

        // If this node is table-derived, follow to its source
        if (node instanceof TableDerivedNode) {
            TableDerivedNode tableNode = (TableDerivedNode) node;
            TableData src = QueryCompiler.findSourceEntry(tableNode.ref, tables);
            if (src != null) {
                visitEdge(src, tables, orderedRefs);
            }
        }

        // Recursively visit children
        for (DerivedNode child : QueryCompiler.childrenOf(node)) {
            visitNode(child, tables, orderedRefs);
        }
    }
}
