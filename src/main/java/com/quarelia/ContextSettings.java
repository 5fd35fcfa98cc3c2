package com.quarelia;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The settings of a table as its views keep them: applying them tells the table's listeners to take them up, and
 * they name the action target of the window that works on the table. As a property context they are the table
 * (a setting is read from them as from the table's views).
 */
public class ContextSettings implements PanelSource {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	/** The number of these settings, unique while the program runs: the changes that applying them fires carry it as their source. */
	public final int id = NEXT_ID.getAndIncrement();

	private final DataTable2 table;

	/** The template that the text of the table's content pane is set in (ContentPanel.formatText): {0} takes the text; none by default. */
	public String template;

	/** Whether the names of the table are checked against the plug-in pipeline (ReferenceResolver). */
	private boolean pipeline;

	/** The summary bar settings (overall summary row, frozen bar) of the view that shows the table; its header resets them. */
	public com.quarelia.standardviews.SummaryRows summaryBars;

	public ContextSettings(final DataTable2 table) {
		this.table = table;
	}

	/** The table these are the settings of. */
	public DataTable2 getTable() {
		return table;
	}

	@Override
	public PanelDescriptor getPrimaryView() {
		return table.getPrimaryView();
	}

	@Override
	public ValueOwner getSecondaryView() {
		return table.getSecondaryView();
	}

	/** The theme the table's views are drawn in: their colours come from the table itself. */
	public ViewTheme getTheme() {
		return new ViewTheme(table);
	}

	/** The theme of a table's views: the table their colours come from. */
	public static final class ViewTheme {
		public final DataTable2 colors;

		ViewTheme(final DataTable2 colors) {
			this.colors = colors;
		}
	}

	/** Whether the settings are locked against change: the table is read-only ({@link Context2#isReadOnly()}). */
	public boolean isLocked() {
		return table.isReadOnly();
	}

	/** Whether the settings take new items (an option panel offers to add one): they are not locked. */
	public boolean isExtended() {
		return !isLocked();
	}

	/** Applies all of the table's settings: its listeners take them up again. */
	public void apply() {
		fire(ChangeEvent2.createDefault(table));
	}

	/** Applies the settings that the selectors name (a changed column width, say): the table's listeners hear of them. */
	public void apply(final SelectorSet selectors) {
		fire(ChangeEvent2.create(table, selectors));
	}

	private void fire(final ChangeEvent2 event) {
		event.setSourceId(id);
		table.fireChange(event);
	}

	/** The action target of the window that works on the table's workspace; null while no window shows it. */
	public ActionTarget2 getTarget() {
		final WorkspaceManager workspace = table.getWorkspace();
		return workspace == null ? null : workspace.getActionTarget();
	}

	/** The settings of the table's tabs, as FloatingTabNavigator reads them: these settings (see {@link #affects(ChangeEvent2)}). */
	public ContextSettings getTabs() {
		return this;
	}

	/** Whether the change was fired by applying these settings: it carries their number as its source. */
	public boolean affects(final ChangeEvent2 change) {
		return change.getSourceId() == id;
	}

	/** Whether the names of the table are checked against the plug-in pipeline. */
	public boolean usesPipeline() {
		return pipeline;
	}

	public void setUsesPipeline(final boolean pipeline) {
		this.pipeline = pipeline;
	}

	/** Whether the formula columns of the table's breakdowns are left unevaluated, each value their error text; off unless set. */
	public boolean formulasOff;

	/** Whether the formula columns are left unevaluated ({@link #formulasOff}; BreakdownResults). */
	public boolean getStringValues() {
		return formulasOff;
	}
}
