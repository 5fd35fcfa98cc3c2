package com.quarelia;

import java.io.PrintStream;

/**
 * The set of options that a change or a selector concerns: all of them, any
 * that is not universal, none, or a given set ({@link ItemSet}).
 */
public abstract class Operation2 extends Predicate2<Property<?>> {

	/** Every option. */
	public static final Operation2 ALL = new All();

	/** Every option that is not universal. */
	public static final Operation2 ANY = new Any();

	/** No option. */
	public static final Operation2 NONE = new None();

	/** The options of a selector that names none. */
	public static final Operation2 DEFAULT = ALL;

	/** The whole set of options, as a reset of a view's state sets them (ProjectActions). */
	public static final Operation2 SET = ALL;

	abstract Operation2 union(Operation2 other);

	/** Returns this set widened by the given option. */
	@Override
	abstract Operation2 with(Property<?> value);

	@Override
	public abstract Operation2 copy();

	/** The only option of the set, or null where it holds none or several. */
	public abstract Property<?> getSingle();

	/** Whether any option of the set is stored with the project and locked. */
	public abstract boolean anyFlagged();

	public boolean isActive() {
		return this != NONE;
	}

	public boolean matchesPredicate(Property<?> option) {
		return contains(option);
	}

	/** Whether the given option lies in this set. */
	public boolean accepts(Property<?> option) {
		return matchesPredicate(option);
	}

	public boolean matchesAll() {
		return this == ALL;
	}

	public Property<?> findPredicate() {
		return getSingle();
	}

	public void dump(String indent) {
		print(indent);
	}

	/** The sets that are not made of single options. */
	private abstract static class Fixed extends Operation2 {

		private final String name;

		Fixed(String name) {
			this.name = name;
		}

		@Override
		public boolean containsAll(Property<?>... values) {
			return false;
		}

		@Override
		public Property<?> getSingle() {
			return null;
		}

		@Override
		public boolean anyFlagged() {
			return false;
		}

		@Override
		public String toString() {
			return this.name;
		}

		@Override
		public void print(String indent) {
			PrintStream err = System.err;
			err.println(indent + this.name);
		}

		@Override
		public int hashCode() {
			return this.name.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			return obj == this;
		}

		@Override
		public Operation2 copy() {
			return this;
		}

		@Override
		public String describe() {
			return this.name;
		}
	}

	private static final class All extends Fixed {

		All() {
			super("all");
		}

		@Override
		public boolean contains(Property<?> value) {
			return true;
		}

		@Override
		Operation2 with(Property<?> value) {
			return this;
		}

		@Override
		Operation2 union(Operation2 other) {
			return this;
		}

		@Override
		public boolean anyTrue() {
			return true;
		}
	}

	private static final class Any extends Fixed {

		Any() {
			super("any");
		}

		@Override
		public boolean contains(Property<?> value) {
			return !ProjectRegistry.isUniversal(value);
		}

		@Override
		Operation2 with(Property<?> value) {
			return ProjectRegistry.isUniversal(value) ? ALL : this;
		}

		@Override
		Operation2 union(Operation2 other) {
			if (other == ALL)
				return ALL;
			if (other instanceof ItemSet) {
				for (Property<?> property : ((ItemSet) other).getItems()) {
					if (ProjectRegistry.isUniversal(property))
						return ALL;
				}
			}
			return this;
		}

		@Override
		public boolean anyTrue() {
			return true;
		}
	}

	private static final class None extends Fixed {

		None() {
			super("none");
		}

		@Override
		public boolean contains(Property<?> value) {
			return false;
		}

		@Override
		public boolean containsAll(Property<?>... values) {
			return values.length == 0;
		}

		@Override
		Operation2 with(Property<?> value) {
			return new ItemSet(value);
		}

		@Override
		Operation2 union(Operation2 other) {
			return other;
		}

		@Override
		public boolean anyTrue() {
			return false;
		}
	}
}
