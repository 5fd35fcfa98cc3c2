/*
 * Turns a tree of QueryNode objects into an immutable graph of NodeWrapper nodes and NamePair
 * edges, where each edge runs from an input node (first end) to the node that consumes it (second
 * end). build first rebinds every node's inputs to one stored object per equal node, then walks
 * from the root with a stack and collects each node's incoming edges, creating wrappers on demand.
 * Nodes found to have no inputs become the leaves, which are stored as the graph's order. The
 * query methods then answer incoming and outgoing questions by scanning the edge set.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class QueryGraph {

    /**
     * Wrappers are held by identity, so two distinct wrapper objects are both kept even if they
     * compare equal; select's membership check follows this same identity rule.
     */
    private final Set<NodeWrapper> nodes = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Edges are held by NamePair's own equality, so an edge that is added again when a node is
     * reached by a second path is stored once.
     */
    private final Set<NamePair> edges = new HashSet<>();
    private final NodeWrapper root;
    /**
     * Holds the leaves in the order build popped them; the constructor requires it to be non-empty
     * and contained in nodes.
     */
    private final List<NodeWrapper> order;


    /**
     * Fails with messages[0] on a null root, then runs the traversal. In a diamond where node a
     * feeds both b and c, the edge from a is built once for b and once for c, but visitedNodes
     * lets a be pushed only once.
     */
    public static QueryGraph build(QueryNode root) {
        Objects.requireNonNull(root, messages[0]);
        // Must run before the traversal, so that inputs which compare equal are already the same
        // object when wrappers and visited entries are made.
        linkInputs(root);
        Set<NodeWrapper> nodes = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<NamePair> edges = new HashSet<>();
        // when set, each loop below stops after a single pass
        Bean[] flags = NamePair.getHandlers();
        List<NodeWrapper> leaves = new ArrayList<>();
        // Unlike nodes, this set compares QueryNode objects by equals, so each distinct node is
        // expanded at most once.
        Set<QueryNode> visitedNodes = new HashSet<>();
        NodeWrapper rootWrapper = new NodeWrapper(root);
        nodes.add(rootWrapper);
        visitedNodes.add(root);
        // Last-in first-out popping gives a depth-first walk, and leaves are recorded in the order
        // they are popped.
        Stack<NodeWrapper> stack = new Stack<>();
        stack.push(rootWrapper);
        while (!stack.empty()) {
            NodeWrapper node = stack.pop();
            // Besides returning the incoming edges, this adds a wrapper to nodes for every input
            // not already wrapped.
            List<NamePair> newEdges = buildEdges(node, nodes);
            if (newEdges.isEmpty()) {
                // we've hit a leaf, add to the leaves
                leaves.add(node);
                if (flags == null) {
                    continue;
                }
                // With flags set, a leaf calls Bean.update and then, having no edges, reaches the
                // break below, which ends the traversal.
                Bean.update(new String[1]);
            }
            for (NamePair edge: newEdges) {
                edges.add(edge);
                // deal with the input end - is its underlying node object already in the set of seen nodes?
                NodeWrapper child = edge.getFirst();
                if (visitedNodes.add(child.getNode())) {
                    // nodeFor has usually added this wrapper already; the identity set keeps a
                    // second add from creating a duplicate.
                    nodes.add(child);
                    stack.push(child);
                }
                if (flags != null) {
                    break;
                }
            }
            if (flags != null) {
                break;
            }
        }
        // GraphUtil.prepare receives the collected sets before the constructor copies them into
        // the graph's own fields.
        GraphUtil.prepare(nodes, edges);
        return new QueryGraph(nodes, edges, rootWrapper, leaves);
    }

    /**
     * Rebinds the inputs of every reachable node to a single stored object per group of equal
     * nodes, editing the nodes in place.
     */
    private static void linkInputs(QueryNode root) {
        // first get all of the nodes, in unspecified order
        Map<QueryNode, QueryNode> map = new HashMap<>();
        // Each walked node is stored as both key and value; for keys that compare equal the
        // HashMap keeps one entry, whose value is the node stored last.
        root.walk(node -> {
            map.put(node, node);
            return true;
        });
        // Handles each node by its kind; source nodes have no inputs, so nothing is rebound for
        // them.
        root.forEachTyped(SourceNode -> {
            // do nothing with these
        }, SingleInputOperation -> {
            // link input
            SingleInputOperation.input = map.get(SingleInputOperation.input);
        }, NamedMultiInputOperation -> {
            // copy rebind inputs
            Bean[] flags = NamePair.getHandlers();
            // A copy of the entries is iterated, so calls to setInput inside the loop do not
            // change the collection being walked.
            Iterator<Map.Entry<String, QueryNode>> iterator = new HashSet<>(NamedMultiInputOperation.getInputs().entrySet()).iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, QueryNode> inputEntry = iterator.next();
                NamedMultiInputOperation.setInput(
                        inputEntry.getKey(), map.get(inputEntry.getValue())
                );
                if (flags != null) {
                    break;
                }
            }
        }, IndexedMultiInputOperation -> {
            // copy rebind all inputs
            Bean[] flags = NamePair.getHandlers();
            // Replaces each list entry in place by position; map.get yields null for any input
            // that walk did not reach.
            for (int i = 0; i< IndexedMultiInputOperation.inputs.size(); i++) {
                QueryNode oldInput = IndexedMultiInputOperation.inputs.get(i);
                IndexedMultiInputOperation.inputs.set(i, map.get(oldInput));
                if (flags != null) {
                    break;
                }
            }
        });
    }

    /**
     * Builds only the incoming edges of one node and does not recurse; the traversal in build
     * drives the recursion.
     */
    private static List<NamePair> buildEdges(NodeWrapper outputWrapper, Set<NodeWrapper> nodeSoFar) {
        // builds all edges between the OutputWrapper and its input nodes. These are its incoming edges.
        Bean[] flags = NamePair.getHandlers();
        List<NamePair> edges = new ArrayList<>();
        QueryNode output = outputWrapper.getNode();
        // A single-input node yields one plain NamePair; with flags unset it returns here, so it
        // never reaches the multi-input checks.
        if (output instanceof SingleInputOperation) {
            NodeWrapper inputNode = nodeFor(((SingleInputOperation) output).input, nodeSoFar);
            edges.add(new NamePair(inputNode, outputWrapper));
            if (flags == null) {
                return edges;
            }
        }
        if (output instanceof IndexedMultiInputOperation) {
            IndexedMultiInputOperation indexedInput = (IndexedMultiInputOperation) output;
            for (int i = 0; i< indexedInput.inputs.size(); i++) {
                NodeWrapper inputNode = nodeFor(indexedInput.inputs.get(i), nodeSoFar);
                // The edge keeps its list position: inputs [a, b] give IndexedExpression(0, a's
                // wrapper, out) and IndexedExpression(1, b's wrapper, out).
                edges.add(new IndexedExpression(i, inputNode, outputWrapper));
                if (flags != null) {
                    break;
                }
            }
            return edges;
        }
        if (output instanceof NamedMultiInputOperation) {
            // get the input map
            for (Map.Entry<String, QueryNode> entry : ((NamedMultiInputOperation) output).getInputs().entrySet()) {
                NodeWrapper inputNode = nodeFor(entry.getValue(), nodeSoFar);
                // The map key of each input is kept on its NamedEdge, so inputs are told apart by
                // name rather than by position.
                edges.add(new NamedEdge(entry.getKey(), inputNode, outputWrapper));
                if (flags != null) {
                    break;
                }
            }
        }
        return edges;
    }

    /**
     * Scans soFar one wrapper at a time with QueryNode equals, so each lookup costs time linear in
     * the number of wrappers found so far.
     */
    private static NodeWrapper nodeFor(QueryNode sourceNode, Set<NodeWrapper> soFar) {
        // given a query node, see if there is a corresponding wrapper.
        // creates and adds a new wrapper if the node isn't in soFar
        Bean[] flags = NamePair.getHandlers();
        for (NodeWrapper candidate : soFar) {
            if (candidate.getNode().equals(sourceNode)) {
                return candidate;
            }
            if (flags != null) {
                break;
            }
        }
        // if nothing was found, we can't find any preexisting matches, so we must be a new node in the tree, and we must be new
        NodeWrapper wrapper = new NodeWrapper(sourceNode);
        // New wrappers go straight into the shared node set, which is why build sees them without
        // adding them itself.
        soFar.add(wrapper);
        return wrapper;
    }

    /**
     * Copies both collections into the graph's own sets and checks that the root and every order
     * entry belong to the given nodes, using that collection's own contains rule.
     */
    private QueryGraph(Collection<NodeWrapper> nodes, Collection<NamePair> edges, NodeWrapper root, List<NodeWrapper> order) {
        this.nodes.addAll(Objects.requireNonNull(nodes));
        this.edges.addAll(Objects.requireNonNull(edges));
        this.root = Objects.requireNonNull(root);
        if (!nodes.contains(root)) {
            throw new IllegalStateException(messages[6]);
        }
        this.order = Objects.requireNonNull(order);
        if (order.isEmpty()) {
            throw new IllegalStateException(messages[2]);
        }
        if (!nodes.containsAll(order)) {
            throw new IllegalStateException(messages[3]);
        }
    }

    public NodeWrapper getRoot() {
        return root;
    }

    public List<NodeWrapper> getOrder() {
        // Returns a read-only view of the stored list rather than a copy.
        return Collections.unmodifiableList(order);
    }

    public Set<NodeWrapper> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public Set<NamePair> getEdges() {
        return Collections.unmodifiableSet(edges);
    }

    public int edgeCount() {
        return edges.size();
    }

    public List<NamePair> incomingEdges(NodeWrapper wrapper) {
        // Incoming edges are those whose second end is the wrapper; incomingNodes maps the same
        // edges to their first ends.
        return select(wrapper, e -> e.getSecond().equals(wrapper), Function.identity());
    }

    public List<NodeWrapper> incomingNodes(NodeWrapper wrapper) {
        return select(wrapper, e -> e.getSecond().equals(wrapper), NamePair::getFirst);
    }

    public List<NamePair> outgoingEdges(NodeWrapper wrapper) {
        // Outgoing edges are those whose first end is the wrapper; outgoingNodes maps them to
        // their second ends.
        return select(wrapper, e -> e.getFirst().equals(wrapper), Function.identity());
    }

    public List<NodeWrapper> outgoingNodes(NodeWrapper wrapper) {
        return select(wrapper, e -> e.getFirst().equals(wrapper), NamePair::getSecond);
    }

    /**
     * Rejects a wrapper that is not one of this graph's node objects with
     * InvalidParameterException, then scans every edge on each call. distinct drops repeats by
     * equals, so two named edges from the same input into one node list that input once in
     * incomingNodes.
     */
    private <T> List<T> select(NodeWrapper wrapper, Predicate<NamePair> predicate, Function<NamePair, T> mapper) {
        if (!nodes.contains(wrapper)) {
            throw new InvalidParameterException(messages[1]);
        }
        return edges.stream().filter(predicate).map(mapper).distinct().collect(Collectors.toList());
    }

    /**
     * Writes a header, one line per node, a blank line, a second header, then one line per edge;
     * set iteration order decides the line order.
     */
    public String describe() {
        Bean[] flags = NamePair.getHandlers();
        StringBuilder sb = new StringBuilder();
        sb.append(messages[4]);
        for (NodeWrapper nodeWrapper : nodes) {
            sb.append(nodeWrapper.describe());
            sb.append("\n");
            if (flags != null) {
                break;
            }
        }
        sb.append("\n");
        sb.append(messages[5]);
        for (NamePair edge: edges) {
            sb.append(edge.describe());
            sb.append("\n");
            if (flags != null) {
                break;
            }
        }
        String result = sb.toString();
        // When Bean.current() returns null, the handlers become a four-element array, so later
        // calls that read the handlers see them as set.
        if (Bean.current() == null) {
            NamePair.setHandlers(new Bean[4]);
        }
        return result;
    }

    private final static boolean DEBUG = false;
    /**
     * Holds the texts for the exception messages and the describe headers, indexed by position.
     */
    private static final String[] messages;

    static {
        // Fills the seven-entry table from the data string: each chunk's length is read from the
        // data, its characters are changed in place by XOR with a key and a mask picked by
        // position modulo 7, and each result is interned and stored in the next slot.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        if (dataLength == 0) messages = decoded; else outer: while (true) {
            int seed = 65;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] bufferRef = buffer;
                        int keyRef = key;
                        limit = remaining;
                        if (remaining <= pos) {
                            String value = new String(buffer).intern();
                            int limitRef = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    messages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\b';
                                    offset = -1;
                                    break;
                            }
                            seed = 62;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] targetRef = target;
                        int indexRef = index;
                        int keyCopy = keyValue;
                        char current = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 21;
                                break;
                            case 1:
                                mask = 49;
                                break;
                            case 2:
                                mask = 99;
                                break;
                            case 3:
                                mask = 94;
                                break;
                            case 4:
                                mask = 98;
                                break;
                            case 5:
                                mask = 126;
                                break;
                            default:
                                mask = 30;
                                break;
                        }
                        targetRef[indexRef] = (char) (current ^ (keyCopy ^ mask));
                        pos++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        index = key;
                    }
                }
            }
        }
    }
}
