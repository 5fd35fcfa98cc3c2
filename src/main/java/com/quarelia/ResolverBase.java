package com.quarelia;

/**
 * The base of the resolvers that a change of names runs through the settings
 * of a store: each maps the names it knows to their replacement.
 */
public class ResolverBase {

	private static volatile boolean stopped = false;

	/** The store whose settings are being changed. */
	public final DataTable2 store;

	/** The same store, under the name that the settings' own resolvers read it by. */
	public final DataTable2 table;

	/** The change that collects the settings this resolver changes, or null. */
	public final ChangeEvent2 context;

	public ResolverBase(DataTable2 store) {
		this.store = store;
		this.table = store;
		this.context = null;
	}

	public ResolverBase(ChangeEvent2 context) {
		this.store = context == null ? null : context.getContext();
		this.table = this.store;
		this.context = context;
	}

	/** The replacement of a name, or null when this resolver leaves it as it is. */
	public String rename(String name) {
		return null;
	}

	/** The name that {@code name} becomes through the resolver; the name itself when it does not change. */
	public static String lookupName(ResolverBase resolver, String name) {
		if (resolver == null || name == null)
			return name;
		String replacement = resolver.rename(name);
		return replacement == null ? name : replacement;
	}

	public static String[] lookupNames(ResolverBase resolver, Object[] values) {
		if (values == null)
			return null;
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = lookupName(resolver, values[i] == null ? null : values[i].toString());
		}
		return names;
	}

	/** Whether a traversal of the settings goes on past the first item. */
	public static boolean shouldContinue() {
		return !stopped;
	}

	public static boolean shouldStop() {
		return stopped;
	}

	/** Stops the traversals that are under way after their current item. */
	public static void stop(boolean stop) {
		stopped = stop;
	}
}
