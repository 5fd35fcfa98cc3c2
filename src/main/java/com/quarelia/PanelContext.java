package com.quarelia;

import com.quarelia.util.FileSystemContext;
import com.quarelia.util.FormatSettings;

/**
 * The context in which a panel reads and binds its values.
 */
public interface PanelContext extends PanelSource, Callback4 {

	/** Takes an edited value from the panel; a context without a form of its own has nothing to bring up to date. */
	@Override
	default void accept(EditValue inputValue) {
	}

	/** Builds the content the context shows in its form; a context without a form of its own has none to build. */
	default void buildContent() throws PanelBuildException {
	}

	/**
	 * The format settings that the rule cards of the context's panels are made with (ValidationPanel's rules): the
	 * current format settings.
	 */
	default FileSystemContext getSchema() {
		FormatSettings settings = FormatSettings.current();
		return new FileSystemContext(settings.locale, settings.timeZone, settings.format);
	}

	/** Asks the context to refresh its values soon; a context without a form of its own has nothing to refresh. */
	default void scheduleRefresh() {
	}
}
