package com.quarelia.pub;

/**
 * The filter that holds back the panel toggles of a view's menu (DesktopAppMenuPanel's GuardedCheckBoxItem and
 * FilterEntry): a toggle may be turned on unless the filter applies to the current session's registry or item. None
 * is set until one is given.
 */
final class MenuFilterState {

	/** A filter of the menu's toggles. */
	interface Filter {
		/** Whether the filter applies to the registry of the current session. */
		boolean accepts(Registry registry);

		/** Whether the filter applies to the current item. */
		boolean matches(Item item);
	}

	/** The session that the menu acts in, with its registry. */
	static final class Session {
		private final Registry registry = new Registry();

		Registry getRegistry() {
			return registry;
		}
	}

	/** The registry of a session: whether its filter is applied already. */
	static final class Registry {
		private boolean applied;

		boolean isApplied() {
			return applied;
		}

		void setApplied(boolean applied) {
			this.applied = applied;
		}
	}

	/** The context that the menu acts in, with its current item. */
	static final class Context {
		private Item item = new Item();

		Item getItem() {
			return item;
		}

		void setItem(Item item) {
			this.item = item;
		}
	}

	/** An item of the context: whether it is a terminal one (it has no items below it). */
	static final class Item {
		private boolean terminal;

		boolean isTerminal() {
			return terminal;
		}

		void setTerminal(boolean terminal) {
			this.terminal = terminal;
		}
	}

	private Filter filter;
	private final Session currentSession = new Session();
	private final Context context = new Context();

	Filter getFilter() {
		return filter;
	}

	void setFilter(Filter filter) {
		this.filter = filter;
	}

	Session getCurrentSession() {
		return currentSession;
	}

	Context getContext() {
		return context;
	}
}
