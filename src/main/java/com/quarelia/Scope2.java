package com.quarelia;

/**
 * The set of nodes that a clause of a change applies to.
 */
public abstract class Scope2 extends Predicate2<Object> {

	/** Matches every node. */
	public static final Scope2 ALL = new MatchAll();
	/** Matches every node of the whole document. */
	public static final Scope2 GLOBAL = new MatchAll();
	/** The scope used where no target is given. */
	public static final Scope2 DEFAULT = ALL;
	/** Matches no node. */
	public static final Scope2 NONE = new Scope2() {
		@Override
		public boolean contains(Node key) { return false; }

		@Override
		Scope2 with(Node key) { return this; }

		@Override
		public Scope2 and(Scope2 other) { return this; }

		@Override
		public boolean containsAll(Node... keys) { return keys.length == 0; }

		@Override
		public void print(String indent) { System.err.println(indent + describe()); }

		@Override
		public Scope2 copy() { return this; }

		@Override
		public boolean anyTrue() { return false; }

		@Override
		public String describe() { return "-"; }

		@Override
		public boolean equals(Object obj) { return obj == this; }

		@Override
		public int hashCode() { return 1; }

		@Override
		public String toString() { return describe(); }
	};

	public abstract boolean contains(Node key);

	/** Returns this scope widened by the given node. */
	abstract Scope2 with(Node key);

	/** Returns the scope of the nodes that this scope and the other both hold. */
	public abstract Scope2 and(Scope2 other);

	public abstract boolean containsAll(Node... keys);

	/** As a predicate of any object: only nodes lie in a scope (FrozenSet overrides this form). */
	@Override
	public boolean contains(Object value) {
		return value instanceof Node && contains((Node) value);
	}

	@Override
	Scope2 with(Object value) {
		return with((Node) value);
	}

	@Override
	public boolean containsAll(Object... values) {
		Node[] keys = new Node[values.length];
		for (int i = 0; i < values.length; i++) {
			if (!(values[i] instanceof Node))
				return false;
			keys[i] = (Node) values[i];
		}
		return containsAll(keys);
	}

	public abstract void print(String indent);

	public abstract Scope2 copy();

	/** Whether any node at all lies in this scope. */
	public abstract boolean anyTrue();

	public abstract String describe();

	public boolean matchesPath(PanelDescriptor path) {
		return anyTrue();
	}

	/** Whether the given path lies in this scope. */
	public boolean accepts(PanelDescriptor path) {
		return matchesPath(path);
	}

	/** Returns the scope of the nodes that this scope or the other holds. */
	public Scope2 union(Scope2 other) {
		if (other == null || !other.anyTrue()) {
			return this;
		}
		if (!anyTrue()) {
			return other;
		}
		if (other instanceof ListTargetSpec) {
			Scope2 result = this;
			for (Node key : ((ListTargetSpec) other).nodes) {
				result = result.with(key);
			}
			return result;
		}
		return (this instanceof ListTargetSpec) ? other.union(this) : this;
	}

	public boolean matchesAll() {
		return anyTrue();
	}

	public void dump(String indent) {
		print(indent);
	}
}
