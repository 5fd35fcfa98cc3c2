package com.quarelia;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The handler of a project's views and of the options that they show; a workspace's renderer
 * (WorkspacePanel.getRenderer), which TaskQueue suspends and resumes as a {@link BindingSink}.
 * There is one handler per document table ({@link #forContext(DataTable2)}).
 */
public class ViewHandler extends BindingSink {

	/** The handlers of the document tables; a handler goes with its table. */
	private static final Map<DataTable2, ViewHandler> handlers = new WeakHashMap<DataTable2, ViewHandler>();

	protected ViewHandler(final DataTable2 table) {
		super(table);
	}

	/** The handler of the views of the table's document, made on first use; null for no table. */
	public static ViewHandler forContext(final DataTable2 table) {
		if (table == null)
			return null;
		synchronized (handlers) {
			ViewHandler handler = handlers.get(table);
			if (handler == null) {
				handler = new ViewHandler(table);
				handlers.put(table, handler);
			}
			return handler;
		}
	}

	/**
	 * The column rules of the document's views, in tab order: the views of the table's {@link ProjectRegistry}
	 * (each a {@link ColumnRule}, whose preferences the callers read and bind).
	 */
	public List<ReportView> getColumnRules() {
		return ProjectRegistry.forContext(getRootKey()).getRules();
	}

	/**
	 * Rebuilds the document's views after their settings changed: runs a change of everything in the
	 * table through the bindings (queued while the handler is suspended).
	 */
	public void rebuild() {
		final DataTable2 table = getRootKey();
		if (table != null)
			submit(ChangeEvent2.createAll(table));
	}

	/** The options that the views show (see {@link #add(Property)}). */
	private static final java.util.Set<Property<?>> viewOptions = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Property<?>>());

	/** Adds an option to those that the views show. */
	public static void add(final Property<?> option) {
		viewOptions.add(option);
	}

	/** Whether the option is one that the views show. */
	public static boolean isHandled(final Property<?> option) {
		return option != null && viewOptions.contains(option);
	}

	/** Whether the option has been hidden from the views (see {@link Property#hide()}). */
	public static boolean isHidden(Property<?> option) {
		return option != null && !option.isVisible();
	}
}
