package com.quarelia.entity;

/**
 * The commands of the project editor's API that {@link ProjectEditorHandler} runs, by the name in the request path,
 * each with the handler that does it. The tree names no command yet.
 */
public enum EditorCommand {
	;

	private final RequestHandlerBase handler;

	EditorCommand(RequestHandlerBase handler) {
		this.handler = handler;
	}

	public RequestHandlerBase getHandler() {
		return handler;
	}

	/** The command of that name (case ignored); null where there is none. */
	public static EditorCommand fromName(String name) {
		for (EditorCommand command : values()) {
			if (command.name().equalsIgnoreCase(name))
				return command;
		}
		return null;
	}
}
