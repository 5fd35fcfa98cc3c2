package com.quarelia.dm._legacy;

/** What the update option of a source asks for when its data is checked: keep it, refresh it if it changed, or refresh it anyway. */
enum RefreshResult {
	NO_REFRESH,
	REFRESH,
	REFRESH_FORCE
}
