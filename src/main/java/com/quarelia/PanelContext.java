package com.quarelia;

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

	/** Asks the context to refresh its values soon; a context without a form of its own has nothing to refresh. */
	default void scheduleRefresh() {
	}
}
