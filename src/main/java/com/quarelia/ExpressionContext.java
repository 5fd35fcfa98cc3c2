package com.quarelia;

/**
 * The context that a name of a view is resolved in: the view's table and the bean of its settings
 * (NameResolveTask hands it to {@link ProtectedSourceConfig#resolve}).
 */
public class ExpressionContext {

	public final DataTable2 table;
	public final Object bean;

	public ExpressionContext(DataTable2 table, Object bean) {
		this.table = table;
		this.bean = bean;
	}
}
