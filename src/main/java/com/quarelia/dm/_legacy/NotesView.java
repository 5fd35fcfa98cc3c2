package com.quarelia.dm._legacy;

/**
 * The kind of database connection that goes through a JDBC driver loaded from a jar file.
 */
public class NotesView extends DatabaseModelBase<NotesView, JdbcDriverSettings, JdbcDriverPanel> {

	public static final NotesView JDBC = new NotesView();

	public static final NotesView INSTANCE = JDBC;

	private NotesView() {
	}

	@Override
	public String getLabel() {
		return "JDBC";
	}

	@Override
	public JdbcDriverSettings createSettings() {
		return new JdbcDriverSettings();
	}

	@Override
	public JdbcDriverPanel create(ParentContext context) {
		return new JdbcDriverPanel(context);
	}
}
