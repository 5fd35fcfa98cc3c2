package com.quarelia;

/**
 * A change of one name: the settings that name {@link #matchName}, compared
 * without regard to case, take {@link #replacement}; a null replacement
 * removes the name.
 */
public class ExactMatchResolver extends BlockVisitor {

	/** The name that changes. */
	public final String matchName;

	/** The new name, or null when the name is removed. */
	public final String replacement;

	public ExactMatchResolver(DataTable2 store, String matchName, String replacement) {
		super(store);
		this.matchName = matchName;
		this.replacement = replacement;
	}

	@Override
	public String rename(String name) {
		if (name == null || matchName == null || !name.equalsIgnoreCase(matchName))
			return null;
		return replacement;
	}
}
