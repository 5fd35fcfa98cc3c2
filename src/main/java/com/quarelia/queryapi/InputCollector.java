package com.quarelia.queryapi;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Walks a query graph from its root and records, for each node, the nodes that take it as an input and
 * the input slot (index or name) through which they take it.
 */
class InputCollector {

  private final GraphRewriter rewriter;
  private final Map<QueryNode, Set<NamedValue<QueryNode>>> deps;
  private final Set<QueryNode> visited = Collections.newSetFromMap(new IdentityHashMap<>());

  InputCollector(final GraphRewriter rewriter, final Map<QueryNode, Set<NamedValue<QueryNode>>> deps) {
    this.rewriter = rewriter;
    this.deps = deps;
  }

  @SuppressWarnings("unchecked")
  void collect(final QueryNode node) {
    if (!visited.add(node))
      return;
    GraphRewriter.dispatch(node, src -> {},
        single -> add(single.input, NamedValue.of(single)),
        indexed -> {
          for (int i = 0; i < indexed.inputs.size(); i++)
            add(indexed.inputs.get(i), NamedValue.ofIndexed(indexed, i));
        },
        named -> {
          for (Map.Entry<String, QueryNode> e : named.getInputs().entrySet())
            add(e.getValue(), NamedValue.ofNamed(named, e.getKey()));
        });
  }

  private void add(final QueryNode input, final NamedValue<QueryNode> dependent) {
    rewriter.addDependent(deps, input, dependent);
    collect(input);
  }
}
