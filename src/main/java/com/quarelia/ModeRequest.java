/*
 * Project task that carries a mode request: a name, a label, the ModeConfig to apply and the
 * initial client-to-server message. All four are fixed at construction and returned by getters
 * with no further logic.
 */
package com.quarelia;

public class ModeRequest extends BaseTask {
	private final ClientToServerInitialMsg message;
	private final String name;
	private final String label;
	private final ModeConfig mode;

	public ModeRequest(final Project project, final String name, final String label, final ModeConfig mode,
			final ClientToServerInitialMsg message) {
		super(project);
		this.name = name;
		this.label = label;
		this.mode = mode;
		this.message = message;
	}

	public String getName() {
		return this.name;
	}

	public String getLabel() {
		return this.label;
	}

	public ModeConfig getMode() {
		return this.mode;
	}

	public ClientToServerInitialMsg getMessage() {
		return this.message;
	}
}
