/*
 * Settings panel with no controls: it builds nothing, ignores connection responses and loaded
 * settings, and its getSettings never returns settings, throwing whatever LegacyError.fail() gives
 * instead.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ConnectionStatusProvider;
import com.quarelia.ResponseHandler;
import com.quarelia.UiBuildException;
import com.quarelia.util.ValidationException;

public class EmptyPanel extends AbstractSettingsPanel<EmptyTemplate, LegacyReportSource, EmptyPanel> implements ResponseHandler {
	
	public EmptyPanel(Callback4 parent) {
		super(parent);
	}

	@Override
	public EmptyTemplate getDefinition() {
		return EmptyTemplate.INSTANCE;
	}

	@Override
	public void handle(ConnectionStatusProvider context, Object response) {
	}

	@Override
	protected void buildUi() throws UiBuildException {
		// does nothing
	}

	@Override
	public void loadSettings(LegacyReportSource settings) {
	}

	@Override
	public LegacyReportSource getSettings() throws ValidationException {
		throw LegacyError.fail();
	}
	
}
