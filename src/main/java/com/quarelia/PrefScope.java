package com.quarelia;

/**
 * The scopes in which item preferences are kept: each holds the key (its flag) under which a preference of its
 * kind of item is set and read. The scopes are those of the item kinds of {@link ItemRegistry4}.
 */
public final class PrefScope {

	public static final PrefScope ITEM_L = new PrefScope(ItemRegistry4.ITEM_L.defaultKey);

	/** The key under which the preferences of the scope are kept. */
	public final Key2 flag;

	private PrefScope(final Key2 flag) {
		this.flag = flag;
	}
}
