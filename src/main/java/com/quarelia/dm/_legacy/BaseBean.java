package com.quarelia.dm._legacy;

import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.IdentifierSequence;
import com.quarelia.Node3;
import com.quarelia.SortedValueSource;
import com.quarelia.SqlBuilder;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.TableIdentifier;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Matchable;
import com.quarelia.util.ContextualException;

import java.awt.Component;
import java.util.List;

/**
 * The bean of a database source: the connection it reads from (its state, made by {@link #createState()} for a new
 * source) and the table query that it runs there. Each kind of database has its own subclass and connection class.
 *
 * @param <SOURCE> the source bean itself
 * @param <C> the connection of this kind of database
 */
public abstract class BaseBean<SOURCE extends BaseBean<SOURCE, C>, C extends AbstractDataSource> extends Bean implements FieldValue<SOURCE> {

	public C connection;

	public TableQuery settings;

	protected BaseBean() {
		this.connection = createState();
		this.settings = new TableQuery();
	}

	@SuppressWarnings("unchecked")
	protected BaseBean(final BaseBean other) {
		this.connection = other.connection == null ? null : (C) other.connection.copy();
		this.settings = other.settings == null ? null : new TableQuery(other.settings, null);
	}

	/**
	 * The connection of a new source of this kind.
	 */
	public abstract C createState();

	/**
	 * Edits the source in a dialog over the parent; returns the edited source.
	 */
	public abstract SOURCE edit(Component parent) throws ContextualException;

	public C getConnection() {
		return connection;
	}

	public void setConnection(final C connection) {
		this.connection = connection;
	}

	/**
	 * The connection that the source's statements are run on.
	 */
	public C getConnectionSource() {
		return connection;
	}

	/**
	 * The SQL dialect that statements on the source's connection are written in: its connection kind's own, else the
	 * standard SQL one.
	 */
	public com.quarelia.ComponentIcon getIcon() {
		final com.quarelia.ComponentIcon dialect = connection instanceof ConnectionBase ? ((ConnectionBase<?, ?, ?>) connection).getDialect() : null;
		return dialect != null ? dialect : com.quarelia.DefaultIcons.INSTANCE;
	}

	public TableQuery getSettings() {
		return settings;
	}

	/** The parameters of the view's query: those of its filters and its table's (TableQuery.buildFilters). */
	public com.quarelia.ParameterBase[] getEntries() {
		return getSettings().buildFilters(getIcon()).toArray(new com.quarelia.ParameterBase[0]);
	}

	/**
	 * The table that the source reads, or null when none is chosen.
	 */
	public IdentifierSequence getIdentifierSequence() {
		return settings == null ? null : settings.tableIdentifier;
	}

	/**
	 * Chooses the table that the source reads (ItemQuery: one copy of the query per listed name).
	 */
	public void setItems(final IdentifierSequence tableIdentifier) {
		if (settings == null) {
			settings = new TableQuery();
		}
		settings.tableIdentifier = tableIdentifier;
	}

	/** A database source is loaded by the database row mapper, which reads its query on its connection. */
	@Override
	public Node3 getDataType() {
		return new LegacyRowMapper();
	}

	/** A database source runs no work of its own: the row mapper of {@link #getDataType()} reads it. */
	@Override
	public Executable derive(boolean forceStale) {
		return null;
	}

	/**
	 * Whether the rows of the source's query can be counted before they are read: it reads a table, named in its
	 * settings or by one of its parameters.
	 */
	public boolean isPreQuery() {
		return settings != null && (settings.tableIdentifier != null || settings.tableIdentifier_parameterName != null);
	}

	/** As {@link #createSqlBuilder(boolean, SortedValueSource, boolean, boolean, String[])}. */
	public SqlBuilder query(final boolean structureOnly, final SortedValueSource values, final boolean sort, final boolean filtered,
			final String[] columns) {
		return createSqlBuilder(structureOnly, values, sort, filtered, columns);
	}

	/**
	 * The statement that reads the source's table, in the syntax of its connection. structureOnly renders it in the
	 * renderer's set-operation form, without the filters (the caller reads the columns of its result, not its rows);
	 * values give the source's parameters (the table where a parameter names it); filtered applies the filters of the
	 * settings; columns (null: the fields of the settings, else all) are the columns read. The rows come in the
	 * table's own order: a table query names no order, so sort keeps it.
	 */
	public SqlBuilder createSqlBuilder(final boolean structureOnly, final SortedValueSource values, final boolean sort,
			final boolean filtered, final String[] columns) {
		final SqlQueryRenderer renderer = connection != null ? connection.getQueryRenderer() : SqlQueryRenderer.INSTANCE;
		final TableQuery query = settings != null ? settings : new TableQuery();
		TableIdentifier table = query.tableIdentifier == null ? null
				: new TableIdentifier(query.tableIdentifier.identifiers.toArray(new String[0]));
		if (query.tableIdentifier_parameterName != null && values != null) {
			final List<Object> named = values.lookup(query.tableIdentifier_parameterName);
			if (named != null && !named.isEmpty() && named.get(0) != null) {
				table = renderer.parseIdentifier(String.valueOf(named.get(0)));
			}
		}
		final com.quarelia.RuleSet filters = filtered && query.filters != null ? query.filters : new com.quarelia.RuleSet();
		return renderer.renderSelect(table, columns != null ? columns : query.fields, filters, structureOnly);
	}

	/**
	 * Whether the user may change the source: not where its connection is fixed by what it was opened from.
	 */
	public boolean isEditable() {
		return connection == null || connection.userCanChange;
	}

	public boolean canSave() {
		return true;
	}

	/**
	 * The name that the source is shown under: its connection's, else the name of its kind.
	 */
	public String getLabel() {
		if (connection != null && connection.getDisplayName() != null) {
			return connection.getDisplayName();
		}
		return BeanUtils3.getTypeName(getClass());
	}

	/**
	 * Whether another source can stand for this one: sources of one kind say so for their own class.
	 */
	public boolean matches(final Matchable that) {
		return that instanceof BaseBean;
	}

	/**
	 * Shows the user what went wrong where the kind of database knows the fault; returns whether it did. No fault is
	 * known here: the caller reports it.
	 */
	public boolean handleException(final Component parent, final Exception ex) {
		return false;
	}

	/** The shared bean table that the row readers test in their loops; set (non-null) at class load. */
	private static BeanEntry[] defaultBeans = new BeanEntry[0];

	public static BeanEntry[] getDefaultBeans() {
		return defaultBeans;
	}

	public static void setDefaultBeans(final BeanEntry[] beans) {
		defaultBeans = beans;
	}
}
