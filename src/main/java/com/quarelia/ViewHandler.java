package com.quarelia;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JRadioButtonMenuItem;

/**
 * The handler of a project's views and of the options that they show; a workspace's renderer
 * (WorkspacePanel.getRenderer), which TaskQueue suspends and resumes as a {@link BindingSink}.
 * There is one handler per document table ({@link #forContext(DataTable2)}). A handler is a {@link ProjectRegistry}:
 * callers hand it on as one (ResourceListPanel.fetchResult to OpenFilePanel, PrintTask to TabExporter).
 */
public class ViewHandler extends ProjectRegistry {

	/** The handlers of the document tables; a handler goes with its table. */
	private static final Map<DataTable2, ViewHandler> handlers = new WeakHashMap<DataTable2, ViewHandler>();

	/** The context of the handler's views, as a choice panel reads its config: the handler itself. */
	public final ViewHandler context = this;

	protected ViewHandler(final DataTable2 table) {
		super(table);
	}

	/** The config of the handler's views: the handler itself. */
	public ViewHandler getConfig() {
		return this;
	}

	/** Whether views may be grouped (the grouping feature is on). */
	public boolean isGroupEnabled() {
		return FeatureFlags.isGroupingEnabled();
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
	 * Makes the handler of the views of the open document read from the resource (where create) and keeps it in the
	 * document's table under SymbolTable.handlerKey (ResourceListPanel reads it there).
	 */
	public static void ensureLoaded(final com.quarelia.util.res.Resource resource, final boolean create) {
		final com.quarelia.pub.EditorFactory factory = com.quarelia.pub.EditorFactory.openAt(resource);
		final DataTable2 table = factory == null ? null : factory.getContext();
		if (table == null || !create)
			return;
		PreferenceAccessor.setValue(table, SymbolTable.handlerKey, ItemRegistry4.registry.handlerType, forContext(table));
	}

	/**
	 * Installs the handler of the views of the table's document (WorkspacePanel.init, for the document it opens): made
	 * where {@code create} is true, as {@link ProjectRegistry#ensure(Object, boolean)} makes a registry.
	 */
	public static void install(final DataTable2 table, final boolean create) {
		if (create)
			forContext(table);
	}

	/**
	 * The handler of a project's views: that of its document's table (the project given as its document, a
	 * pub.EditorFactory, or as the table itself); null for anything else.
	 */
	public static ViewHandler forProject(final Object project) {
		if (project instanceof com.quarelia.pub.EditorFactory)
			return forContext(((com.quarelia.pub.EditorFactory) project).getContext());
		return project instanceof DataTable2 ? forContext((DataTable2) project) : null;
	}

	/** The handler of the views of the document that a view shows: a session view's table, else as {@link #forProject(Object)}. */
	public static ViewHandler forView(final Object view) {
		if (view instanceof com.quarelia.pub.SessionView)
			return forContext(((com.quarelia.pub.SessionView) view).getModel());
		return forProject(view);
	}

	/** Whether the change is one of the selection (see {@link ChangeEvent2#isSelectionChange()}). */
	public static boolean isSelectionChange(final ChangeEvent2 event) {
		return event.isSelectionChange();
	}

	/** Whether the change concerns the data that the views show (see {@link ChangeFilter#isRelevant(ChangeEvent2)}). */
	public static boolean isRelevant(final ChangeEvent2 event) {
		return ChangeFilter.isRelevant(event);
	}

	/**
	 * The column rules of the document's views, in tab order: the views of the table's {@link ProjectRegistry}
	 * (each a {@link ColumnRule}, whose preferences the callers read and bind).
	 */
	public List<ReportView> getColumnRules() {
		return ProjectRegistry.forContext(getRootKey()).getRules();
	}

	//--- Going through the views in tab order (the navigator's and the arrow keys' buttons)

	/** The names of the document's views, in tab order (ResourceListPanel lists them to choose from). */
	public List<String> getStrings() {
		return ProjectRegistry.forContext(getRootKey()).getList();
	}

	/** The number of the document's views. */
	public int getViewCount() {
		return ProjectRegistry.forContext(getRootKey()).getTabs().size();
	}

	/** The position of the shown view among the views, -1 where none is shown. */
	private int getCurrentIndex() {
		final ProjectRegistry registry = ProjectRegistry.forContext(getRootKey());
		return registry.getTabs().indexOf(registry.getCurrentTab());
	}

	/** Whether a view follows the shown one (the first one, where none is shown). */
	public boolean hasNext() {
		return getCurrentIndex() + 1 < getViewCount();
	}

	/** Whether a view comes before the shown one. */
	public boolean hasPrevious() {
		return getCurrentIndex() > 0;
	}

	/** Whether going on from the shown view starts again at the first: the last of several views is shown. */
	public boolean canWrap() {
		final int count = getViewCount();
		return count > 1 && getCurrentIndex() == count - 1;
	}

	/** Shows the view after the shown one, where there is one; the requester is the control that asked. */
	public void showNext(final Component requester) {
		if (hasNext())
			show(getCurrentIndex() + 1);
	}

	/** Shows the view before the shown one, where there is one. */
	public void showPrevious(final Component requester) {
		if (hasPrevious())
			show(getCurrentIndex() - 1);
	}

	/** The changes that concern the document's views: another view shown, or the views changed (see {@link #isViewChange}). */
	public ItemFilter getChangeFilter() {
		return ProjectRegistry::isViewChange;
	}

	/** Shows the first view again when the last one is shown (see {@link #canWrap()}). */
	public void wrapAround(final Component requester) {
		if (canWrap())
			show(0);
	}

	/**
	 * Shows the view of the given name with the parts asked for (preferences, query, state list), as the registry's
	 * {@link ProjectRegistry#openItem} does; the requester is the control that asked.
	 */
	public void show(final Component requester, final String name, final boolean preferences, final boolean query, final boolean states) {
		ProjectRegistry.forContext(getRootKey()).open(name, preferences, query, states, null, null);
	}

	private void show(final int index) {
		final ProjectRegistry registry = ProjectRegistry.forContext(getRootKey());
		registry.setCurrentTab(registry.getTabs().get(index));
	}

	//--- The tree of the document's views (ItemTransferHandler moves items within it)

	/** The number of levels of the tree of the document's views: the document itself and one per view (see {@link #getColumnRules()}). */
	public int getLevelCount() {
		return 1 + getColumnRules().size();
	}

	/** The node of the tree that is shown: the shown view, or null where none is. */
	public ReportView getCurrentNode() {
		return ProjectRegistry.forContext(getRootKey()).getCurrentTab();
	}

	/** Draws the tabs of the views anew after the items of the given view changed. */
	public void refreshNode(final ReportView view) {
		ProjectRegistry.forContext(getRootKey()).refreshTabs();
	}

	/** Shows the given view. */
	public void showNode(final ReportView view) {
		ProjectRegistry.forContext(getRootKey()).showTab(view);
	}

	/** Puts the references to the views back in the order of the tab tree, each view once, and has the tabs drawn anew. */
	public void validateReferences() {
		final ProjectRegistry registry = ProjectRegistry.forContext(getRootKey());
		registry.refresh();
		registry.refreshTabs();
	}

	/** One radio item per view for the navigator's menu, the shown one selected; choosing one shows its view. */
	public List<JRadioButtonMenuItem> createMenuItems(final Component parent) {
		return ProjectRegistry.forContext(getRootKey()).getRadioItems(parent);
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
