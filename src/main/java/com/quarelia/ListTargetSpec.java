/*
 * Holds an ordered set of nodes and answers the Scope2 queries against it. Nodes can be looked up
 * directly, matched by property through the PropertyNode entries, or filtered down to PathSegment
 * entries. with and copy build new instances, and and intersects with another scope. Equality and
 * hash depend on the node set alone.
 */
package com.quarelia;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link Scope2} that holds a list of nodes: the views (and named paths) that a clause targets.
 */
public class ListTargetSpec extends Scope2 {

	/**
	 * Insertion order is kept and a repeated node is stored once.
	 */
	final Set<Node> nodes = new LinkedHashSet<>();

	ListTargetSpec() {
	}

	public ListTargetSpec(PanelDescriptor view) {
		add(view);
	}

	/**
	 * A null node is skipped, so the set never holds null.
	 */
	void add(Node key) {
		if (key != null)
			this.nodes.add(key);
	}

	void addAll(Collection<Node> keys) {
		for (Node key : keys)
			add(key);
	}

	void addAll(Node... keys) {
		addAll(Arrays.asList(keys));
	}

	/** Whether the node is one of the list. */
	public boolean matchesAll(Node key) {
		return this.nodes.contains(key);
	}

	/** Whether the property applies to any node of the list. */
	public boolean matches(Property<?> property) {
		// Only PropertyNode entries are tested; an empty list, or one without such entries, gives
		// false.
		for (Node key : this.nodes) {
			if (key instanceof PropertyNode && property.appliesTo((PropertyNode) key))
				return true;
		}
		return false;
	}

	public boolean matchesPredicate(Property<?> option) {
		return matches(option);
	}

	/** The named paths among the nodes of the list. */
	public List<PathSegment> getPaths() {
		// A new list is built on each call, holding the paths in insertion order.
		List<PathSegment> paths = new ArrayList<>();
		for (Node key : this.nodes) {
			if (key instanceof PathSegment)
				paths.add((PathSegment) key);
		}
		return paths;
	}

	@Override
	public boolean contains(Node key) {
		return matchesAll(key);
	}

	@Override
	Scope2 with(Node key) {
		// The copy takes the node, so this scope is left unchanged.
		ListTargetSpec result = copy();
		result.add(key);
		return result;
	}

	@Override
	public Scope2 and(Scope2 other) {
		// Keeps this scope's order: nodes [v1, p1] with an other holding only p1 give [p1].
		ListTargetSpec result = new ListTargetSpec();
		for (Node key : this.nodes) {
			if (other.contains(key))
				result.add(key);
		}
		return result;
	}

	@Override
	public boolean containsAll(Node... keys) {
		// A subset test with no size check: nodes {a, b} with (a) give true, and no arguments at
		// all give true.
		return this.nodes.containsAll(Arrays.asList(keys));
	}

	@Override
	public String toString() {
		return String.valueOf(this.nodes);
	}

	@Override
	public void print(String indent) {
		PrintStream err = System.err;
		err.println(indent + this.nodes);
	}

	@Override
	public int hashCode() {
		return this.nodes.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ListTargetSpec && ((ListTargetSpec) obj).nodes.equals(this.nodes);
	}

	@Override
	public ListTargetSpec copy() {
		ListTargetSpec result = new ListTargetSpec();
		result.nodes.addAll(this.nodes);
		return result;
	}

	@Override
	public boolean anyTrue() {
		return !this.nodes.isEmpty();
	}

	@Override
	public boolean matchesPath(PanelDescriptor path) {
		// A null path counts as a match; any other path must be one of the nodes.
		return path == null || this.nodes.contains(path);
	}

	@Override
	public String describe() {
		return toString();
	}
}
