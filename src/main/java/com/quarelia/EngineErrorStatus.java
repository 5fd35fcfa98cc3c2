package com.quarelia;

/**
 * The state of a data engine that failed: what went wrong, and whether a client may dismiss the
 * warning that it raises (WarningManager.buildWarning).
 */
public class EngineErrorStatus extends EngineStatus {

	private final String detail;
	private final boolean clientAppDismissable;

	public EngineErrorStatus(final String detail, final boolean clientAppDismissable) {
		this.detail = detail;
		this.clientAppDismissable = clientAppDismissable;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isClientAppDismissable() {
		return clientAppDismissable;
	}
}
