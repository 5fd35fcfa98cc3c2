package com.quarelia.dm._legacy;

/**
 * A kind of database server connection: a host endpoint kind whose connections ({@link ConnectionBase})
 * name a database on the server and are edited in a {@link DatabaseSettingsPanel}.
 */
public abstract class DatabaseModel<D extends DatabaseModel<D, C, P>, C extends ConnectionBase<D, C, P>, P extends DatabaseSettingsPanel<D, C, P>>
		extends AbstractReportType<D, C, P> {

	/** Marker of the settings panels' build; unset, so the panels take the plain path. */
	private static boolean newDefinition;

	public static boolean isNewDefinition() {
		return newDefinition;
	}

	/** Whether the settings panel shows a warning under the database choice; none by default. */
	public boolean hasWarning() {
		return false;
	}
}
