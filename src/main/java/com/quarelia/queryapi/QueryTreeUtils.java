/*
 * Connects query nodes to match a QueryGraph. bindInputs first clears the input slots of the root
 * and the graph's nodes. It then walks edges backward from the root with a stack, writing each
 * edge's source node into the target's single, indexed or named input. Afterwards it throws
 * IllegalStateException unless the graph root wraps the query's root node. verifyContained
 * separately requires both ends of every edge to be in a node set, and the error texts come from a
 * table decoded at class load.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class QueryTreeUtils {
	private static final String[] MESSAGES;

	// Decodes the message table: two packed parts, each a run of length-prefixed chunks
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001b';
		int offset = -1;
		int key = 101;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			offset++;
			// Each chunk's length is the char just before it; offset is pre-incremented past that
			// char, so the first chunk's length is preset instead.
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 91;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 86;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 65;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// After the first part runs out, the loop is reset once for the second part with its
			// own key and starting length; lastPart ends the loop after that part.
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			offset = -1;
			key = 23;
			lastPart = true;
		}
		MESSAGES = decoded;
	}

	/**
	 * Checks each edge's first node before its second and throws on the first one missing from
	 * rhs, putting that node's hashCode in the message.
	 */
	static void verifyContained(Set<NodeWrapper> rhs, Set<NamePair> lhs) {
		lhs.forEach(pair -> {
			NodeWrapper left = pair.getFirst();
			if (!rhs.contains(left)) {
				int hashCode = left.hashCode();
				throw new IllegalStateException(MESSAGES[3] + hashCode + MESSAGES[2]);
			}
			NodeWrapper right = pair.getSecond();
			if (!rhs.contains(right)) {
				int hashCode = right.hashCode();
				throw new IllegalStateException(MESSAGES[1] + hashCode + MESSAGES[0]);
			}
		});
	}

	static void bindInputs(QueryGraph graph, QueryNode query) throws Exception {
		Bean[] flags = NamePair.getDefaults();
		QueryNode rootNode = query.getRootNode();
		// Clearing first means a slot that no edge reaches ends up null instead of keeping an
		// earlier node.
		validateNodes(graph);
		NodeWrapper start = graph.getRoot();
		// Depth-first: each edge's source is pushed so that its own incoming edges are bound next.
		Stack<NodeWrapper> pending = new Stack<>();
		pending.push(start);
		while (!pending.empty()) {
			NodeWrapper current = pending.pop();
			List<NamePair> edges = graph.incomingEdges(current);
			if (edges.isEmpty() && flags == null) {
				continue;
			}
			for (NamePair edge : edges) {
				NodeWrapper source = edge.getFirst();
				setInput(current, edge);
				pending.push(source);
				if (flags != null) {
					break;
				}
			}
			if (flags != null) {
				break;
			}
		}
		if (!graph.getRoot().getNode().equals(rootNode)) {
			String graphDescription = graph.describe();
			String queryName = query.getDisplayName();
			throw new IllegalStateException(MESSAGES[5] + graphDescription + MESSAGES[4] + queryName);
		}
	}

	private static void validateNodes(QueryGraph graph) {
		Bean[] flags = NamePair.getDefaults();
		clearInputs(graph.getRoot().getNode());
		Iterator<?> nodes = graph.getNodes().iterator();
		while (nodes.hasNext()) {
			clearInputs(((NodeWrapper)nodes.next()).getNode());
			if (flags != null) {
				break;
			}
		}
	}

	/**
	 * Nulls whatever slots the node has. The single input is set to null, each indexed slot is set
	 * to null in place so the list keeps its size for later set-by-index calls, and each named
	 * input is reset through setInput.
	 */
	public static void clearInputs(QueryNode node) {
		Bean[] flags = NamePair.getDefaults();
		if (node instanceof SingleInputOperation) {
			SingleInputOperation singleInput = (SingleInputOperation)node;
			singleInput.input = null;
			if (flags == null) {
				return;
			}
		}
		if (node instanceof IndexedMultiInputOperation) {
			IndexedMultiInputOperation indexedInput = (IndexedMultiInputOperation)node;
			for (int index = 0; index < indexedInput.inputs.size(); index++) {
				indexedInput.inputs.set(index, null);
				if (flags != null) {
					break;
				}
			}
			if (flags == null) {
				return;
			}
		}
		if (!(node instanceof NamedMultiInputOperation)) {
			return;
		}
		NamedMultiInputOperation namedInput = (NamedMultiInputOperation)node;
		namedInput.getInputs().forEach((name, input) -> {
			namedInput.setInput(name, (QueryNode)null);
		});
	}

	/**
	 * An indexed target needs the edge to be an IndexedExpression and a named target needs a
	 * NamedEdge, or the cast throws ClassCastException. The index must also fall within the inputs
	 * list's current size.
	 */
	private static void setInput(NodeWrapper target, NamePair edge) throws Exception {
		Bean[] flags = NamePair.getDefaults();
		QueryNode node = target.getNode();
		if (node instanceof SingleInputOperation) {
			SingleInputOperation singleInput = (SingleInputOperation)node;
			singleInput.input = edge.getFirst().getNode();
			if (flags == null) {
				return;
			}
		}
		if (node instanceof IndexedMultiInputOperation) {
			IndexedMultiInputOperation multiInput = (IndexedMultiInputOperation)node;
			IndexedExpression indexedEdge = (IndexedExpression)edge;
			multiInput.inputs.set(indexedEdge.getIndex(), indexedEdge.getFirst().getNode());
			if (flags == null) {
				return;
			}
		}
		if (!(node instanceof NamedMultiInputOperation)) {
			return;
		}
		NamedMultiInputOperation namedInput = (NamedMultiInputOperation)node;
		NamedEdge namedEdge = (NamedEdge)edge;
		namedInput.setInput(namedEdge.getName(), namedEdge.getFirst().getNode());
	}
}
