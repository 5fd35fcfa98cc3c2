/*
 * Records a named expression's direct dependencies and walks the shared graph to gather their
 * transitive closure into one set.
 */
package com.quarelia.queryapi;

import java.util.Set;
import java.util.TreeSet;

class TypeDependencies {
    final String name;
    final Set<String> dependencies;
    final DependencyGraph graph;
    
    public TypeDependencies(final DependencyGraph graph, final FieldMapping expr) {
        this.graph = graph;
        this.name = expr.name;
        this.dependencies = DependencyGraph.collectDependencies(graph.model, expr);
    }
    
    Set<String> collectDependencies() {
        // The case-insensitive TreeSet treats names that differ only in case as one entry and
        // returns them in sorted order.
        final Set<String> closure = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        this.collectDependenciesInto(closure);
        return closure;
    }
    
    void collectDependenciesInto(final Set<String> targetSet) {
        final String ctx = QueryHelper2.getContextName();
        for (final String name : this.dependencies) {
            // Skipping names already in the set stops cycles: with A depending on B and B on A,
            // each name is added and expanded only once.
            if (!targetSet.add(name)) {
                continue;
            }
            final TypeDependencies nextLevel = this.graph.nodes.get(name);
            if (nextLevel == null) {
                if (ctx == null) {
                    // With no context name, a name missing from the graph stays in the set but is
                    // not expanded further.
                    continue;
                }
            }
            nextLevel.collectDependenciesInto(targetSet);
            if (ctx == null) {
                continue;
            }
            break;
        }
    }
}
