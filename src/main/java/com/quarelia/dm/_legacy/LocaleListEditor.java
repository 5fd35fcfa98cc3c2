package com.quarelia.dm._legacy;

/**
 * An editor of a list of locales: its loader (DoneHandler) has it take up its work once the locales are loaded.
 */
interface LocaleListEditor {

	/** Takes up the editor's work with the loaded locales. */
	void activate();
}
