package com.quarelia;

/**
 * A resolver that checks names against its store: a name that the resolver renames gives its
 * replacement, a name that the store no longer holds fails.
 */
public class StringResolver extends BlockVisitor {

	public StringResolver(DataTable2 store) {
		super(store);
	}

	public StringResolver(ChangeEvent2 context) {
		super(context);
	}

	/**
	 * The new name of {@code name}, or null when the name stays as it is; fails when the store no
	 * longer holds the name.
	 */
	public String resolve(String name) throws FilterException {
		String replacement = rename(name);
		if (replacement != null)
			return replacement;
		if (store != null && store.getColumnIndex(name) < 0)
			throw new FilterException();
		return null;
	}
}
