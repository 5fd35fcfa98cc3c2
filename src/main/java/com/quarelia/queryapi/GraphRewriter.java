/*
 * Rewrites a graph of query nodes so that each node is mapped after its inputs and parents are
 * relinked to the mapped inputs. rewrite collects every node breadth-first onto a stack, then pops
 * them so leaves are mapped first. Each result goes into an identity map that later nodes read
 * their inputs from. rewriteUntilFixedPoint instead builds an index from each node to the named
 * nodes it waits on, images one ready node per pass, splices the new node into the tree and
 * re-indexes until none is ready. dispatch and match send a node to a callback by its concrete
 * kind and throw on an unknown kind.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.JsonBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.function.Consumer;
import java.util.function.Function;

public class GraphRewriter {

  /**
   * Maximum number of iterations allowed during query graph rewrites.
   */
  private static final int MAX_PASSES = 10_000;

  /** Exception messages, decoded once when the class is loaded. */
  private static final String[] messages;

  static {
    // Both calls fill one shared array; the second starts at the position the first returns, so
    // its messages follow the first group.
    final String[] decoded = new String[5];
    final int count = decodeMessages("", '!', 91, decoded, 0);
    decodeMessages("", '\r', 46, decoded, count);
    messages = decoded;
  }

  /**
   * Decodes the segments of {@code packed} into {@code out} from position {@code count} on; each
   * segment after the first is preceded by a char holding its length. Returns the next free position.
   */
  private static int decodeMessages(final String packed, final int firstLength, final int key,
                                    final String[] out, int count) {
    int start = 0;
    int length = firstLength;
    if (packed.isEmpty()) return count;
    // Each pass decodes one segment: every char is XORed with key XOR a position mask, then the
    // segment is interned and stored at the next position.
    while (true) {
      final char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      start += length;
      if (start >= packed.length())
        return count;
      // The char after a segment is read as the next segment's length. A segment that ends exactly
      // at the end of packed stops the loop.
      length = packed.charAt(start);
      start++;
    }
  }

  /**
   * The mask depends only on index modulo 7, so positions 0 and 7 share one.
   */
  private static int maskFor(final int index) {
    switch (index % 7) {
      case 0:
        return 28;
      case 1:
        return 23;
      case 2:
        return 39;
      case 3:
        return 26;
      case 4:
        return 44;
      case 5:
        return 27;
      default:
        return 68;
    }
  }

  /**
   * Maps every node reachable from root through rewriter and returns root's mapping. Operations
   * get their inputs replaced in place by the mapped nodes.
   */
  public <QNPR extends QueryNodeSupplier> QNPR rewrite(final QueryNode root,
      final ConditionVisitor<QNPR> rewriter) {
    /* Phase 1: descend through entire graph in breadth-first order */
    Stack<QueryNode> bft = new Stack<>();
    Queue<QueryNode> q = new LinkedList<>();
    Map<QueryNode, QNPR> visited = new IdentityHashMap<>();
    // A node shared by several parents is queued and pushed once per parent, so it can sit on the
    // stack several times.
    bft.add(root);
    q.add(root);
    do {
      // Source nodes add nothing. Multi-input lists are reversed so the first-listed input is
      // pushed last and sits highest among its siblings.
      dispatch(Objects.requireNonNull(q.poll()), src -> {},
          single -> { QueryNode i = single.input; q.add(i); bft.push(i); },
          multi -> { final List<QueryNode> inputs = new ArrayList<>(multi.inputs);
            Collections.reverse(inputs);
            for (QueryNode i : inputs) { q.add(i); bft.push(i); }},
          multi -> { final List<QueryNode> inputs = new ArrayList<>(multi.getInputs().values());
            Collections.reverse(inputs);
            for (QueryNode i : inputs) { q.add(i); bft.push(i); }});
    } while (!q.isEmpty());

    /* Phase 2: descend accumulated stack, update leaves first and propagate changes towards root */
    do {
      // Every push of a node is followed later by pushes of its inputs. The inputs' last pushes
      // therefore lie above the node's last push and are mapped before it.
      final QueryNode node = bft.pop();
      // Skips repeat entries left by shared nodes, so each node is mapped once.
      if (visited.get(node) != null)
        continue;
      dispatch(node, src -> visited.put(src, rewriter.mapLeaf(src)),
          single -> {
            // A missing input mapping fails here with a NullPointerException rather than passing
            // null on.
            final QNPR mappedInput = Objects.requireNonNull(visited.get(single.input));
            // The operation is relinked to its mapped input before mapNode sees it.
            single.input = mappedInput.get();
            visited.put(single, rewriter.mapNode(single, mappedInput));
          },
          multi -> {
            final List<QNPR> inputs = new ArrayList<>();
            for (int i = 0; i < multi.inputs.size(); i++) {
              final QNPR mappedInput = Objects.requireNonNull(visited.get(multi.inputs.get(i)));
              inputs.add(mappedInput);
              // Replacing by index keeps input order, and mapList gets the mapped inputs in that
              // same order.
              multi.inputs.set(i, mappedInput.get());
            }
            visited.put(multi, rewriter.mapList(multi, inputs));
          },
          multi -> {
            final Map<String, QNPR> inputs = new HashMap<>();
            // Iterates a copy of the entries, so the loop is not affected if setInput changes the
            // input map.
            for (Map.Entry<String, QueryNode> e : new ArrayList<>(multi.getInputs().entrySet())) {
              final QNPR mappedInput = Objects.requireNonNull(visited.get(e.getValue()));
              multi.setInput(e.getKey(), mappedInput.get());
              inputs.put(e.getKey(), mappedInput);
            }
            visited.put(multi, rewriter.mapTernary(multi, inputs));
          });
    } while (!bft.isEmpty());

    // root was pushed first and is therefore mapped last; its mapping is the result.
    return Objects.requireNonNull(visited.get(root));
  }

  @Deprecated(forRemoval = true)
  public <CTX, TDQNPR extends ContextualQueries<CTX>> TDQNPR rewriteUntilFixedPoint(QueryNode root,
                                                                 final ImageSource<CTX, TDQNPR> imager) {
    // doneMap is keyed by each node as rewritten and holds its contexts. deps maps each node to
    // the named nodes it waits on, and root waits on none.
    Map<QueryNode, Set<NamedValue<CTX>>> doneMap = new IdentityHashMap<>();
    Map<QueryNode, Set<NamedValue<QueryNode>>> deps = indexDependents(root);
    TDQNPR rootImage = null;
    boolean unstable;
    int passCount = 0;
    do {
      // The count is compared before it increments. Passes with counts 0 through 10,000 run; the
      // next one prints root as JSON to standard error and throws.
      if (passCount++ > MAX_PASSES) {
        System.err.println(JsonBinder.plainInstance.toJson(root));
        throw new IllegalStateException(messages[0]);
      }
      unstable = false;
      for (Map.Entry<QueryNode, Set<NamedValue<QueryNode>>> dep : deps.entrySet()) {
        // A node is ready when it is not done yet and every node in its set is already a key of
        // doneMap. root's empty set makes it ready on the first pass.
        if (!doneMap.containsKey(dep.getKey()) &&
            dep.getValue().stream().map(NamedValue::getValue).allMatch(doneMap::containsKey)) {
          /* Execute all Visitor methods and rewrite graph as we go. */
          TDQNPR image = imager.image(dep.getKey(), collectInputs(dep.getValue(), doneMap));
          final QueryNode root2 = image.get();
          // An empty set marks root. Its image becomes the result, and its rewritten node the tree
          // used for later splicing and indexing.
          if (dep.getValue().isEmpty()) {
            rootImage = image;
            root = root2;
          }
          // Recorded under the rewritten node, because the rebuilt index refers to nodes as they
          // are after splicing.
          doneMap.put(root2, image.getContexts());
          // This is an identity check: a node that imaged to itself needs no splice.
          if (root2 != dep.getKey()) {
            replaceInput(dep.getKey(), root2, root);
          }

          /* Modifying the graph invalidated the index, rebuild it and get another go at the top of the graph */
          deps = indexDependents(root);
          // After a splice the index is stale, so the scan stops and a new pass begins. A full
          // scan with no ready node ends the loop.
          unstable = true;
          break;
        }
      }
    } while (unstable);

    // Throws if root was never imaged, instead of returning null.
    return Objects.requireNonNull(rootImage);
  }

  /**
   * Collects one context per named node, taken from that node's done entry by matching name and
   * index. A node with no matching entry throws.
   */
  private <CTX> Set<CTX> collectInputs(final Set<NamedValue<QueryNode>> deps, final Map<QueryNode, Set<NamedValue<CTX>>> doneMap) {
    /* For each dependency pick the context with the same name and index; fail if there is none */
    final Set<CTX> leftOver = new HashSet<>();
    final Iterator<NamedValue<QueryNode>> it = deps.iterator();
    while (it.hasNext()) {
      final NamedValue<QueryNode> i = it.next();
      // Its only caller passes a set only after checking that all of its nodes are in doneMap, so
      // items is present.
      final Set<NamedValue<CTX>> items = doneMap.get(i.value);
      boolean found = false;
      for (final NamedValue<CTX> foo : items) {
        // With Objects.equals, a null name or index matches only another null.
        if (Objects.equals(foo.name, i.name) && Objects.equals(foo.index, i.index)) {
          leftOver.add(foo.getValue());
          found = true;
          break;
        }
      }
      if (!found)
        throw new IllegalStateException(messages[4]);
    }
    // Being a HashSet, equal contexts from different nodes collapse into one, and their order is
    // lost.
    return leftOver;
  }

  /**
   * Keyed by identity, so distinct but equal nodes get separate entries. root is seeded with an
   * empty set before InputCollector fills in the rest using this rewriter.
   */
  private Map<QueryNode, Set<NamedValue<QueryNode>>> indexDependents(final QueryNode root) {
    Map<QueryNode, Set<NamedValue<QueryNode>>> deps =
        new IdentityHashMap<>();
    deps.put(root, Collections.emptySet());
    InputCollector collector = new InputCollector(this, deps);
    collector.collect(root);
    return deps;
  }

  <C> void addDependent(final Map<QueryNode, Set<NamedValue<C>>> doneMap,
                                final QueryNode input,
                                final NamedValue<C> dependent) {
    // The set is created on the first dependent of an input. It compares by identity, so two
    // distinct but equal NamedValues are both kept.
    Set<NamedValue<C>> deps = doneMap.get(input);
    if (deps == null) {
      deps = Collections.newSetFromMap(new IdentityHashMap<>());
      doneMap.put(input, deps);
    }
    deps.add(dependent);
  }

  private void replaceInput(final QueryNode oldInput,
                            final QueryNode newInput,
                            final QueryNode tree) {
    // Only a node identical to oldInput is swapped; every other node maps to itself.
    QueryNodeMapper.create(node -> node == oldInput ? newInput : node).map(tree);
  }

  public static void dispatch(QueryNode node,
                              Consumer<SourceNode> sourceVisitor,
                              Consumer<SingleInputOperation> singleVisitor,
                              Consumer<IndexedMultiInputOperation> indexedMultiVisitor,
                              Consumer<NamedMultiInputOperation> namedMultiVisitor) {
    // The first matching kind wins. An unknown kind throws with the node's class appended to the
    // message.
    if (node instanceof SourceNode)
      sourceVisitor.accept((SourceNode) node);
    else if (node instanceof SingleInputOperation)
      singleVisitor.accept((SingleInputOperation) node);
    else if (node instanceof IndexedMultiInputOperation)
      indexedMultiVisitor.accept((IndexedMultiInputOperation) node);
    else if (node instanceof NamedMultiInputOperation)
      namedMultiVisitor.accept((NamedMultiInputOperation) node);
    else
      throw new IllegalStateException(messages[3] + node.getClass());
  }

  public static <R> R match(QueryNode node,
                            Function<SourceNode, R> sourceVisitor,
                            Function<AggregateQuery, R> aggregateVisitor,
                            Function<MappedQuery, R> mapVisitor,
                            Function<RangeOperation, R> rangeVisitor,
                            Function<RecordFilterQuery, R> sliceVisitor,
                            Function<SortQuery, R> sortVisitor,
                            Function<AppendOperation, R> mergeVisitor,
                            Function<BinaryQuery, R> transformVisitor) {
    // Kinds are tested in this order and the first match's result is returned. An unknown kind
    // throws with the node's class between two messages.
    if (node instanceof SourceNode)
      return sourceVisitor.apply((SourceNode) node);
    else if (node instanceof AggregateQuery)
      return aggregateVisitor.apply((AggregateQuery) node);
    else if (node instanceof MappedQuery)
      return mapVisitor.apply((MappedQuery) node);
    else if (node instanceof RangeOperation)
      return rangeVisitor.apply((RangeOperation) node);
    else if (node instanceof RecordFilterQuery)
      return sliceVisitor.apply((RecordFilterQuery) node);
    else if (node instanceof SortQuery)
      return sortVisitor.apply((SortQuery) node);
    else if (node instanceof AppendOperation)
      return mergeVisitor.apply((AppendOperation) node);
    else if (node instanceof BinaryQuery)
      return transformVisitor.apply((BinaryQuery) node);
    else
      throw new IllegalStateException(messages[2] + node.getClass() + messages[1]);
  }

}
