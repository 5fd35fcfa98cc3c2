/*
 * Static helpers over JUNG directed graphs whose vertices are PointElement and whose edges are
 * DiagramElement. describeSources starts at each vertex without predecessors and records, through
 * Messages, the lack of any such root and each successor reached a second time. toForest rebuilds
 * the graph as a DelegateForest from those same roots and throws when some vertex is not reached.
 * removeCycles and copyWithPositiveVertices build filtered copies, and the forest helpers read
 * roots, leaves, parents and ancestor chains. The static cache is state shared by every method
 * that reads it.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.AbstractStandardView;
import com.quarelia.standardviews.common.DiagramElement;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.Messages;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GraphForestUtils {

	// When set, the loops below stop after their first pass.
	private static Bean[] cache;
	/**
	 * Three entries filled by the static block: index 0 goes to Messages.getString, index 2 to
	 * Messages.format, and index 1 is the toForest exception text.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '%';
		// The cache starts null, so loops make full passes until copyWithPositiveVertices sets it.
		setCache(null);
		int offset = -1;
		if (encoded.length() == 0) strings = decoded; else decode: while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int pos = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 3;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int seedCopy = seed;
					char[] target = buffer;
					int targetIndex = pos;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int seedValue = seedCopy;
						char original = target[targetIndex];
						int key;
						switch (pos % 7) {
							case 0:
								key = 107;
								break;
							case 1:
								key = 67;
								break;
							case 2:
								key = 109;
								break;
							case 3:
								key = 25;
								break;
							case 4:
								key = 13;
								break;
							case 5:
								key = 73;
								break;
							default:
								key = 84;
								break;
						}
						out[outIndex] = (char) (original ^ (seedValue ^ key));
						pos++;
						if (seed != 0) {
							break;
						}
						seedCopy = seed;
						target = buffer;
						targetIndex = seed;
					}
					state = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int seedSnapshot = seed;
				limit = limitCopy;
				if (limitCopy <= pos) {
					String value = new String(buffer).intern();
					int savedLimit = limit;
					decoded[count++] = value;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					strings = decoded;
					break decode;
				}
				state = 0;
			}
		}
	}

	public static void setCache(Bean[] cache) {GraphForestUtils.cache = cache;}
	public static Bean[] getCache() {return GraphForestUtils.cache;}

	public static final List<String> describeSources(Graph graph) {
		Bean[] cached = getCache();
		List<String> l = new ArrayList<String>();

		List<PointElement> roots = new ArrayList<PointElement>();
		for(PointElement v : (Collection<PointElement>)graph.getVertices()) {
			if(graph.getPredecessorCount(v) == 0) {
				roots.add(v);
			}
			if(cached != null) {
				Bean.setGuard(new String[4]);
				break;
			}
		}

		// Reached only when the graph has vertices but none lacks predecessors, as in a lone cycle
		// B→C→B; an empty graph gives an empty list.
		if(roots.size() == 0 && graph.getVertexCount() > 0) {
			l.add( Messages.getString(strings[0]) );
		}

		// Shared across all roots, so a vertex reachable from two roots is reported when the
		// second root reaches it: roots A and B both pointing to C yield one message for C.
		List<PointElement> visited = new ArrayList<PointElement>();
		for(PointElement root : roots) {
			collectDescriptions(l, graph, visited, root);
			if(cached != null) break;
		}

		return l;
	}

	private static void collectDescriptions(List<String> l, Graph graph, List<PointElement> visited, PointElement n) {
		Bean[] cached = getCache();
		visited.add(n);

		for(PointElement sucessor : (Collection<PointElement>)graph.getSuccessors(n)) {

			// A revisited successor is reported and not descended into again, which also stops the
			// walk from looping on a cycle.
			if(visited.contains(sucessor)) {
				l.add( Messages.format(strings[2], new Object[]{sucessor.toString()}) );
				if(cached == null) continue;
			}
			collectDescriptions(l, graph, visited, sucessor);
			if(cached != null) break;
		}

	}

	public static final boolean addEdgeBetween(Graph graph, AbstractStandardView view, PointElement from, PointElement to, AbstractCachedBitSet entry) {
		if(graph.containsVertex(from) && graph.containsVertex(to)) {
			// Both vertices already present gives false even when no edge joins them.
			return false;
		} else if(from == null && graph.containsVertex(to)) {
			return false;
		} else {
			if(from == null) {
				graph.addVertex(to);
				return true;
			}
			// Reached only with a non-null from and at least one endpoint missing from the graph;
			// the result is the graph's own addEdge answer.
			return graph.addEdge(new DiagramElement(view, from, to, entry), from, to);
		}
	}

	public static final DelegateForest toForest(Graph graph) throws IllegalArgumentException {
		Bean[] cached = getCache();
		// A graph that is already a DelegateForest is returned as it is, not copied.
		if(graph instanceof DelegateForest) return (DelegateForest)graph;

		DelegateForest newForest = new DelegateForest(new DirectedOrderedSparseMultigraph());

		List<PointElement> sorted = new ArrayList<PointElement>();

		for(PointElement v : (Collection<PointElement>)graph.getVertices()) {
			if(graph.getPredecessorCount(v) == 0) sorted.add(v);
			if(cached != null) break;
		}

		for(int i=0;i<sorted.size(); i++) {
			PointElement n = sorted.get(i);
			newForest.addVertex(n);
			addOutEdges(n, graph, newForest);
			if(cached != null) break;
		}

		// Vertices unreachable from any root are never added, so the counts differ; for example, a
		// graph that is only the cycle B→C→B has no root, leaving the forest empty against two
		// vertices.
		if(newForest.getVertexCount() != graph.getVertexCount()) throw new IllegalArgumentException( strings[1] );

		return newForest;
	}

	private static final void addOutEdges(PointElement n, Graph graph, Forest newForest) throws IllegalArgumentException {
		Bean[] cached = getCache();
		for(Iterator it=graph.getOutEdges(n).iterator(); it.hasNext();) {
			DiagramElement e = (DiagramElement)it.next();
			newForest.addEdge(e, e.from, e.to);
			// Recursion follows each edge to its target, so every vertex below a root is added
			// through the edge that reaches it.
			addOutEdges(e.to, graph, newForest);
			if(cached != null) break;
		}
	}

	public static final Graph copyWithPositiveVertices(Graph graph) {
		Bean[] cached = getCache();
		Graph newforest = new DirectedOrderedSparseMultigraph();

		for(PointElement v : (Collection<PointElement>)graph.getVertices()) {
			if(v.weight > 0) newforest.addVertex(v);
			if(cached != null) break;
		}
		for(DiagramElement e : (Collection<DiagramElement>)graph.getEdges()) {
			// An edge survives only when both ends do: with weights A=2 and B=0, both B and the
			// edge A→B are dropped.
			if(e.from.weight > 0 && e.to.weight > 0) {
				newforest.addEdge(e, e.from, e.to);
			}
			if(cached != null) break;
		}

		// Once the cache is set here, later calls that read it stop their loops after the first
		// pass.
		if(Bean.getGuardState() == null) setCache(new Bean[4]);
		return newforest;
	}

	/**
	 * A copy of the graph without the edges that close a cycle: the edges are taken in order and each one is left
	 * out when its target already leads back to its source.
	 */
	public static final Graph removeCycles(Graph graph) {
		Graph acyclic = new DirectedOrderedSparseMultigraph();

		for(PointElement v : (Collection<PointElement>)graph.getVertices()) {
			acyclic.addVertex(v);
		}
		for(DiagramElement e : (Collection<DiagramElement>)graph.getEdges()) {
			// Self-loops are always dropped, and leadsTo checks only the edges kept so far, so
			// edge order decides which edge of a cycle is left out: with A→B, B→C, C→A in that
			// order, the first two are kept and C→A is dropped because A already reaches C.
			if(e.from == e.to || leadsTo(acyclic, e.to, e.from)) continue;
			acyclic.addEdge(e, e.from, e.to);
		}
		return acyclic;
	}

	/**
	 * Depth-first search with an explicit stack; vertices are matched by identity, and from == to
	 * returns true at once.
	 */
	private static boolean leadsTo(Graph graph, PointElement from, PointElement to) {
		List<PointElement> pending = new ArrayList<PointElement>();
		java.util.Set<PointElement> seen = new java.util.HashSet<PointElement>();
		pending.add(from);
		while(!pending.isEmpty()) {
			PointElement n = pending.remove(pending.size() - 1);
			if(n == to) return true;
			// The seen set keeps a cycle in the graph from looping forever.
			if(!seen.add(n)) continue;
			pending.addAll((Collection<PointElement>)graph.getSuccessors(n));
		}
		return false;
	}

	public static List<PointElement> getLeaves(Forest forest) {
		Bean[] cached = getCache();
		List<PointElement> leaves = new ArrayList<PointElement>();
		for(PointElement n : (Collection<PointElement>)forest.getVertices()) {
			if(forest.getSuccessorCount(n) == 0) leaves.add(n);
			if(cached != null) break;
		}
		return leaves;
	}

	public static List<PointElement> getRoots(Forest forest) {
		Bean[] cached = getCache();
		List<PointElement> roots = new ArrayList<PointElement>();
		for(PointElement n : (Collection<PointElement>)forest.getVertices()) {
			if(forest.getPredecessorCount(n) == 0) roots.add(n);
			if(cached != null) break;
		}
		return roots;
	}

	public static PointElement getParent(Forest forest, PointElement n) {
		Object[] parents = forest.getPredecessors(n).toArray();
		// A forest vertex has at most one parent, so the first predecessor is the parent; a root
		// yields null.
		if(parents.length >= 1) return (PointElement)parents[0];
		return null;
	}

	public static ArrayList getAncestors(Forest forest, PointElement n) {
		ArrayList ancestors = new ArrayList();
		Bean[] cached = getCache();
		for(PointElement parent = getParent(forest, n); parent != null; parent = getParent(forest, parent)) {
			// Inserting at the front orders the list from the topmost root down to the direct
			// parent, without n itself: for R→P→n the result is [R, P].
			ancestors.add(0, parent);
			if(cached != null) break;
		}
		return ancestors;
	}
}
