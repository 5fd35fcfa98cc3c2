package com.quarelia;

/**
 * A {@link ListModeSpec} that no longer changes: the ready-to-use form of the mode of a
 * {@link CompositeSelector2}.
 */
public class ReadOnlyListModeSpec extends ListModeSpec {

	public ReadOnlyListModeSpec(ListModeSpec existing) {
		for (Key2 key : existing.getKeys()) {
			super.addKey(key);
		}
	}

	@Override
	public void addKey(Key2 key) {
		throw new IllegalStateException();
	}

	@Override
	public void clear() {
		throw new IllegalStateException();
	}
}
