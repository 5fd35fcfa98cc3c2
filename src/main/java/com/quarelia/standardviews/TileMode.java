package com.quarelia.standardviews;

/**
 * The modes of a tile view (its mode option, {@link ViewOptions#modeOption}): the default one, under the key of
 * {@link ViewOptions#defaultMode}, and the secondary one that the tile menu's second choice picks.
 */
enum TileMode {
	DEFAULT("default"),
	SECONDARY("secondary");

	private final String key;

	TileMode(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
