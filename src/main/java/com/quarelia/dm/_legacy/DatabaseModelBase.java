package com.quarelia.dm._legacy;

/**
 * Base of the registered kinds of database connection: each has a label, creates the connection
 * settings of its kind and the panel that edits them.
 */
public abstract class DatabaseModelBase<D extends DatabaseModelBase<D, C, P>, C extends AbstractDataSource<D, C, P>, P extends SettingsPanelBase<D, C, P>> {

	public abstract String getLabel();

	public abstract C createSettings();

	public abstract P create(ParentContext context);

	/**
	 * Whether the statements of a connection with these settings keep their prepared
	 * statements in a cache (StatementHolder's cacheStatements); a kind whose driver
	 * can't reuse them answers false.
	 */
	public boolean getConnectionKey(C source) {
		return true;
	}
}
