package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The registry of the project settings: the properties that are stored with a
 * project, and one registry of styles per table, context or document.
 * A registry is a {@link BindingSink}: the document's {@link ViewHandler}, its renderer, is one.
 */
public class ProjectRegistry extends BindingSink {

	/** Change tags of the project settings. */
	public static final OrderedName PRIMARY_KEY = new OrderedName("project.primary");
	public static final OrderedName SECONDARY_KEY = new OrderedName("project.secondary");
	public static final OrderedName FLAG = new OrderedName("project.flag");
	public static final OrderedName PROJECT_CHANGED = new OrderedName("project.changed");
	public static final OrderedName VIEW_CHANGED = new OrderedName("project.view");
	public static final OrderedName CLASSIFICATION_CHANGED = new OrderedName("project.classification");
	/** Tag of a change that a sorted view applies at once, even while a change of its own is pending (SortedView). */
	public static final OrderedName RIGHT_TAG = new OrderedName("project.right");

	private static final Set<Property<?>> properties = new LinkedHashSet<>();
	private static final Set<Property<?>> universal = new LinkedHashSet<>();
	private static final Set<Object> shared = new LinkedHashSet<>();

	private static final Map<Object, ProjectRegistry> registries = new WeakHashMap<>();

	/** The registry of the projects that are open. */
	public static final ProjectRegistry INSTANCE = new ProjectRegistry(ProjectRegistry.class);

	private final Map<Object, Project> openProjects = new LinkedHashMap<>();

	private final Object ownerKey;

	/** The table of the session whose views these are (tab transfers, the session's user); null for a registry of another owner. */
	public final DataTable2 owner;
	public final DataTable2 session;
	/** The table that the changes of the views are made for. */
	public final DataTable2 scope;

	private final Set<Filter3> styles = new LinkedHashSet<>();
	private Filter3 activeStyle;

	/** The saved views (tabs) of the project, in tab order. */
	public ArrayList<ReportView> snapshots = new ArrayList<>();

	/** The tree of the tabs; built from the tabs or from the legacy hierarchy by ControllerBase. */
	public ClassNode _tabRootHierarchyBranch;

	public ClassNode LEGACY_tabHierarchy;

	/** The tab tree of the project's views, as its users order and show the tabs. */
	public final ControllerBase tabState = new ControllerBase(this);

	/** The tab hierarchy as the panels look classes and levels up. */
	public final ProjectHierarchy project = new ProjectHierarchy(this);

	/** The name of the view that is shown. */
	public String nameOfActiveSnapshot;

	/** The table of the project whose views these are; null for a registry of another owner. */
	public DataTable2 model;

	public boolean busy;

	/** The field whose label the report labels are given for (FontAwareLabel); settable, none at first. */
	public DataField options;

	private boolean loading;

	/** The table whose changes the registry's panels follow (the project table). */
	public final DataTable2 viewModel;

	/** How the panel of the project's classes is shown: 0 only its header, else the list of classes. */
	private int mode;

	/** The cells kept for the project's views; made on first use. */
	private transient ProjectModel4 cells;

	ProjectRegistry(Object owner) {
		this.ownerKey = owner;
		this.model = owner instanceof DataTable2 ? (DataTable2) owner : null;
		this.owner = this.session = this.scope = this.model;
		this.viewModel = this.model;
	}

	/** The registry that is also the change sink bound to the table (the table's view handler). */
	protected ProjectRegistry(DataTable2 table) {
		super(table);
		this.ownerKey = table;
		this.model = table;
		this.owner = this.session = this.scope = table;
		this.viewModel = table;
	}

	/** The resource that the project's table was read from (see {@link Context2#getResource()}); null where none. */
	public com.quarelia.util.res.Resource getResource() {
		return model == null ? null : model.getResource();
	}

	/** The open document that the project's resources (its images) are read from (see {@link DataTable2#getEditorFactory()}); null where none. */
	public com.quarelia.pub.EditorFactory getResourceRoot() {
		return model == null ? null : model.getEditorFactory();
	}

	/** The project's model (as {@link #getModel()}). */
	public ProjectModel4 getProjectModel() {
		return getModel();
	}

	/** The cells kept for the project's views (a registry that keeps none yet has an empty model). */
	public ProjectModel4 getModel() {
		if (cells == null) {
			cells = new ProjectModel4();
		}
		return cells;
	}

	public static ProjectRegistry forProject(Object project) {
		return forTable(project);
	}

	public static ProjectRegistry fromDocument(Object document) {
		return forTable(document);
	}

	public static ProjectRegistry forFile(Object file) {
		return forTable(file);
	}

	/** The registry of the table that owns the configuration. */
	public static ProjectRegistry forConfig(Config config) {
		return forTable(config.getOwner() != null ? config.getOwner() : config);
	}

	public static boolean isViewChange(ChangeEvent2 event) {
		return event != null && (event.has(VIEW_CHANGED) || isProjectChange(event));
	}

	public static boolean isClassificationChange(ChangeEvent2 event) {
		return event != null && event.has(CLASSIFICATION_CHANGED);
	}

	/** Whether the change calls for the views to paint again: a change of the project's view or of its classification. */
	public static boolean isRepaint(ChangeEvent2 event) {
		return isViewChange(event) || isClassificationChange(event);
	}

	public List<ReportView> getTabs() {
		return this.snapshots;
	}

	public List<ReportView> getProjects() {
		return getTabs();
	}

	public List<ReportView> getReports() {
		return getTabs();
	}

	/** The view the document shows by default: the one shown, else a view in the state a view is reset to. */
	public ReportView getDefaultView() {
		final ReportView current = getCurrentTab();
		return current == null ? ReportView.DEFAULT_RULE : current;
	}

	public List<ReportView> getViews() {
		return getTabs();
	}

	public List<ReportView> getReportViews() {
		return getTabs();
	}

	public List<ReportView> getDataViews() {
		return getTabs();
	}

	/** The tab rules of the registry: its views by caption, renamed with their lock kept or dropped (SnapshotTabField). */
	public final TabRules rules = new TabRules();

	/** The views of the registry as rules: found by caption, and renamed with or without their lock. */
	public final class TabRules {

		/** The rules: the registry, which finds a view by its caption ({@link ProjectRegistry#findRule(String)}). */
		public ProjectRegistry getRules() {
			return ProjectRegistry.this;
		}

		/** Renames the view of the caption; it stays locked where {@code keepLock} is set and it was locked, else it is unlocked. */
		public void update(String caption, String newName, boolean keepLock) {
			final ReportView view = findRule(caption);
			if (view == null) {
				return;
			}
			final boolean locked = keepLock && view.isLocked();
			renameReport(caption, newName);
			view.setLocked(locked);
		}
	}

	public List<ReportView> getRules() {
		return getTabs();
	}

	public List<ReportView> getAllRules() {
		return getTabs();
	}

	public List<ReportView> getRuleList() {
		return getTabs();
	}

	/** The names of the views, in tab order. */
	public List<String> getList() {
		List<String> names = new ArrayList<>(this.snapshots.size());
		for (ReportView view : this.snapshots) {
			names.add(view.name);
		}
		return names;
	}

	public int size() {
		return this.snapshots.size();
	}

	public int getSize() {
		return size();
	}

	public int getCount() {
		return size();
	}

	public int getReportCount() {
		return size();
	}

	public int getViewCount() {
		return size();
	}

	/** The view of the given name (ignoring case), or null. */
	public ReportView findTab(String name) {
		if (name == null) {
			return null;
		}
		for (ReportView view : this.snapshots) {
			if (name.equalsIgnoreCase(view.name)) {
				return view;
			}
		}
		return null;
	}

	public ReportView findReport(String name) {
		return findTab(name);
	}

	public ReportView findView(String name) {
		return findTab(name);
	}

	public ReportView findRule(String name) {
		return findTab(name);
	}

	public boolean isVisible(String name) {
		ReportView view = findTab(name);
		return view != null && view.LEGACY_isVisible;
	}

	/** The view that is shown, or null. */
	public ReportView getCurrentTab() {
		return findTab(this.nameOfActiveSnapshot);
	}

	public ReportView getCurrent() {
		return getCurrentTab();
	}

	public ReportView getActiveTab() {
		return getCurrentTab();
	}

	public ReportView getSelected() {
		return getCurrentTab();
	}

	public ReportView getActive() {
		return getCurrentTab();
	}

	public ReportView getView() {
		return getCurrentTab();
	}

	public ReportView getCurrentProject() {
		return getCurrentTab();
	}

	public ReportView getCurrentItem() {
		return getCurrentTab();
	}

	public ReportView getCurrentView() {
		return getCurrentTab();
	}

	public boolean isSelected(ReportView view) {
		return view != null && view == getCurrentTab();
	}

	/** A view that is hidden: its item is shown but marked. */
	public boolean isDisabled(ReportView view) {
		return !view.LEGACY_isVisible;
	}

	/** Shows the view that the item stands for, with the parts asked for (see {@link #open(String, boolean, boolean, boolean, BindingMap, ChangeEvent2)}). */
	public void selectItem(FontAwareLabel item, String category, boolean preferences, boolean query, boolean states) {
		open(item.name, preferences, query, states, null, null);
	}

	/** A toolbar button of an item was clicked: shows the view of the given name with the part that the button stands for (as {@link #selectItem}). */
	public void onButtonClicked(ToolbarButton button, String name, boolean query, boolean preferences, boolean states) {
		open(name, preferences, query, states, null, null);
	}

	/** Shows the view of the given name for the window's context, with the parts asked for (as {@link #selectItem}). */
	public void openItem(com.quarelia.pub.AppContext2 owner, String name, boolean preferences, boolean query, boolean states) {
		open(name, preferences, query, states, null, null);
	}

	public int getMode() {
		return this.mode;
	}

	/** The node that the tab hierarchy is classified under: its root. */
	public ClassNode getAttribute() {
		return this.tabState.getHierarchyRoot();
	}

	public void setMode(int mode) {
		this.mode = mode;
		fireChanged();
	}

	/** The names of the views that are open (shown as tabs), in tab order. */
	public List<String> getEntries() {
		List<String> names = new ArrayList<>(this.snapshots.size());
		for (ReportView view : this.snapshots) {
			if (view.LEGACY_isVisible) {
				names.add(view.name);
			}
		}
		return names;
	}

	/** Opens or closes the tab of the view of the given name. */
	public void setReportOpen(String name, boolean open, com.quarelia.pub.AppContext2 owner) {
		ReportView view = findTab(name);
		if (view == null || view.LEGACY_isVisible == open) {
			return;
		}
		view.LEGACY_isVisible = open;
		fireChanged(VIEW_CHANGED);
	}

	public List<String> listProjectNames() {
		return getList();
	}

	public List<String> getItemNames() {
		return getList();
	}

	/** One radio item per view, the shown one selected; choosing an item shows its view. */
	public List<javax.swing.JRadioButtonMenuItem> getRadioItems(java.awt.Component parent) {
		List<javax.swing.JRadioButtonMenuItem> items = new ArrayList<>(this.snapshots.size());
		javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
		ReportView current = getCurrentTab();
		for (ReportView view : this.snapshots) {
			javax.swing.JRadioButtonMenuItem item = new javax.swing.JRadioButtonMenuItem(view.name, view == current);
			item.addActionListener(e -> setCurrentTab(view));
			group.add(item);
			items.add(item);
		}
		return items;
	}

	public void select(ReportView view) {
		setCurrentTab(view);
	}

	/** Gives the view of the old name the new name; the shown view keeps being shown. */
	public void renameReport(String oldName, String newName) {
		ReportView view = findTab(oldName);
		if (view == null) {
			return;
		}
		boolean active = view == getCurrentTab();
		view.name = newName;
		if (active) {
			this.nameOfActiveSnapshot = newName;
		}
		fireChanged();
	}

	/** The same as {@link #renameReport(String, String)}. */
	public void rename(String oldName, String newName) {
		renameReport(oldName, newName);
	}

	/** Deletes the view of the given name; where it was shown, the first view left is shown. */
	public void deleteReport(String name, com.quarelia.pub.AppContext2 owner) {
		ReportView view = findTab(name);
		if (view == null) {
			return;
		}
		boolean active = view == getCurrentTab();
		this.snapshots.remove(view);
		if (active) {
			this.nameOfActiveSnapshot = this.snapshots.isEmpty() ? null : this.snapshots.get(0).name;
		}
		fireChanged();
	}

	public void setCurrentTab(ReportView view) {
		String name = view == null ? null : view.name;
		if (name == null ? this.nameOfActiveSnapshot == null : name.equals(this.nameOfActiveSnapshot)) {
			return;
		}
		this.nameOfActiveSnapshot = name;
		fireChanged(VIEW_CHANGED);
	}

	/**
	 * Shows the saved view of the given name; see {@link #open(ReportView, boolean, boolean, boolean, BindingMap, ChangeEvent2)}.
	 */
	public void open(String name, boolean preferences, boolean query, boolean states, BindingMap bindings, ChangeEvent2 rules) {
		open(findTab(name), preferences, query, states, bindings, rules);
	}

	/**
	 * Shows the saved view: makes it the shown one, applies its query to the project table where
	 * {@code query} is set, and hands one change on to the listeners of the table, tagged with the
	 * parts that were asked for ({@link #PRIMARY_KEY} the preferences, {@link #SECONDARY_KEY} the
	 * query, {@link #FLAG} the state list); where {@code rules} is given, that event is the one
	 * handed on, so that its tags go with the change. The preferences, the state list and the
	 * {@code bindings} are not applied here: they belong to the table's view, which the registry
	 * does not reach.
	 */
	public void open(ReportView view, boolean preferences, boolean query, boolean states, BindingMap bindings, ChangeEvent2 rules) {
		if (view == null) {
			return;
		}
		this.nameOfActiveSnapshot = view.name;
		if (this.model == null) {
			return;
		}
		QueryFilter queryState = view.getQueryState();
		if (query && queryState != null) {
			queryState.applyAll(this.model, true);
		}
		ChangeEvent2 event = rules != null ? rules : ChangeEvent2.create(this.model);
		event.addTags(VIEW_CHANGED);
		if (preferences) {
			event.addTags(PRIMARY_KEY);
		}
		if (query) {
			event.addTags(SECONDARY_KEY);
		}
		if (states) {
			event.addTags(FLAG);
		}
		notifyChange(event);
	}

	public void addTab(ReportView view) {
		this.snapshots.add(view);
		fireChanged();
	}

	/**
	 * Saves the state that is shown as the view of the given name (a view of that name is overwritten, else a new
	 * one is added to the tabs under {@code parent}, or at the top of the tab tree): the query of the project table
	 * where {@code query} is set, and the preferences and the state list of the shown view where those are asked
	 * for. Where {@code show} is set, the saved view becomes the shown one.
	 */
	public void applySnapshot(String name, boolean preferences, boolean query, boolean states, boolean show, ClassNode parent) {
		ReportView current = getCurrentTab();
		ArrayList<StateElement> elements = new ArrayList<>();
		if (preferences && current != null && current.getPreferences() != null) {
			elements.add(current.getPreferences().copyElement());
		}
		QueryFilter queryState = query && this.model != null ? QueryFilter.fromContext(this.model) : null;
		if (queryState != null) {
			elements.add(new QueryStateWrapper(queryState));
		}
		if (states && current != null && current.getStateList() != null) {
			elements.add(current.getStateList().copyElement());
		}
		store(name, elements, parent, show);
	}

	/** Saves a copy of the given view under the given name, beside the views that are shown. */
	public void saveNamed(ReportView view, String name, com.quarelia.pub.AppContext2 owner, ClassNode parent) {
		ArrayList<StateElement> elements = new ArrayList<>();
		for (StateElement element : view.elements) {
			elements.add(element.copyElement());
		}
		store(name, elements, parent, false);
	}

	private void store(String name, ArrayList<StateElement> elements, ClassNode parent, boolean show) {
		ReportView view = findTab(name);
		if (view == null) {
			view = new ReportView();
			view.name = name;
			ClassNode root = this.tabState.getHierarchyRoot();
			ClassNode under = parent == null ? null : root.find(parent.name);
			ClassNode.addChild(under != null ? under : root, name, true);
			this.snapshots.add(view);
			this.tabState.setHierarchyRoot(root, false);
		}
		view.modifiedElements.clear();
		view.elements.clear();
		view.elements.addAll(elements);
		if (show) {
			this.nameOfActiveSnapshot = name;
		}
		fireChanged(VIEW_CHANGED);
	}

	/** A view whose changes were not saved yet: they can be saved into it or dropped. */
	public boolean isEditable(ReportView view) {
		return view.hasModifications();
	}

	/** A view that has changes not saved yet, the ones that stand for the project's state beside its saved views. */
	public boolean isEnabled(ColumnRule rule) {
		return rule.hasModifications();
	}

	/** Whether the view takes its fields from the document: it keeps no preferences (field states) of its own. */
	public boolean isInherited(ReportView view) {
		return !view.hasPreferences();
	}

	/** Whether the rule holds no state of its own: it is missing or shows the view as it is reset to. */
	public boolean hasDefaultRule(ColumnRule rule) {
		return rule == null || rule.elements.isEmpty() && rule.modifiedElements.isEmpty();
	}

	/** Saves the changes of the view into it. */
	public void editReport(ReportView view, com.quarelia.pub.AppContext2 owner) {
		if (view.applyModifications()) {
			fireChanged();
		}
	}

	/** Shows the current view for the window's context (ApplyAction), as {@link #openItem}; nothing while none is current. */
	public void open(com.quarelia.pub.AppContext2 owner) {
		if (this.nameOfActiveSnapshot != null) {
			openItem(owner, this.nameOfActiveSnapshot, true, true, true);
		}
	}

	/** Opens the tab of the current view for the window's context, as {@link #setReportOpen}. */
	public void enable(com.quarelia.pub.AppContext2 owner) {
		if (this.nameOfActiveSnapshot != null) {
			setReportOpen(this.nameOfActiveSnapshot, true, owner);
		}
	}

	/** Deletes the current view (RemoveAction), as {@link #deleteReport}. */
	public void remove(com.quarelia.pub.AppContext2 owner) {
		if (this.nameOfActiveSnapshot != null) {
			deleteReport(this.nameOfActiveSnapshot, owner);
		}
	}

	/** Drops the changes of the view that were not saved. */
	public void removeReport(ReportView view, com.quarelia.pub.AppContext2 owner) {
		if (view.discardModifications()) {
			fireChanged();
		}
	}

	/** Puts the view of the given name back to the state that a view is reset to ({@link ReportView#DEFAULT_RULE}). */
	public void resetReport(String name, com.quarelia.pub.AppContext2 owner) {
		ReportView view = findTab(name);
		if (view == null) {
			return;
		}
		view.modifiedElements.clear();
		view.elements.clear();
		for (StateElement element : ReportView.DEFAULT_RULE.elements) {
			view.elements.add(element.copyElement());
		}
		fireChanged();
	}

	/** Takes the view out of the tabs (the tab tree keeps its place until the view is added back). */
	public void removeSource(ColumnRule source) {
		this.snapshots.removeIf(view -> view == source);
	}

	/**
	 * Adds the rule as a view; where {@code replace} is set, it takes the place of the view of the same name.
	 * The listeners hear of it at {@link #commit()}.
	 */
	public void addSource(ColumnRule source, boolean replace) {
		ReportView view;
		if (source instanceof ReportView) {
			view = (ReportView) source;
		} else {
			view = new ReportView();
			view.assignFrom(source);
		}
		ReportView old = replace ? findTab(view.name) : null;
		for (int i = 0; i < this.snapshots.size(); i++) {
			if (this.snapshots.get(i) == old) {
				this.snapshots.set(i, view);
				return;
			}
		}
		this.snapshots.add(view);
	}

	/** Hands the changes of the views made since the last one on to the listeners. */
	public void commit() {
		fireChanged();
	}

	/** Ends the loading of views that setLoading began. */
	public void endUpdate() {
		this.loading = false;
	}

	/**
	 * Leaves each view once in the tab list, in the place where it first stands (two nodes of the tab tree
	 * may name the same view).
	 */
	public static void normalizeTabs(ArrayList<ReportView> tabs) {
		ArrayList<ReportView> once = new ArrayList<>(tabs.size());
		for (ReportView view : tabs) {
			boolean seen = false;
			for (ReportView other : once) {
				seen |= other == view;
			}
			if (!seen) {
				once.add(view);
			}
		}
		tabs.clear();
		tabs.addAll(once);
	}

	/** Drops the changes of all the views that were not saved; the views stay. */
	public void clear() {
		boolean changed = false;
		for (ReportView view : this.snapshots) {
			changed |= view.discardModifications();
		}
		if (changed) {
			fireChanged();
		}
	}

	/** Puts the views in the order of the tab tree, each once. */
	public void refresh() {
		ControllerBase.reorderTabs(this.snapshots, this.tabState.getTabOrder());
	}

	/** The names of the views that the project is linked to, in tab order. */
	public List<String> getLinked() {
		return getList();
	}

	/** Deletes all the views; none is shown after. */
	public void deleteAll() {
		this.snapshots.clear();
		this.nameOfActiveSnapshot = null;
		fireChanged();
	}

	/**
	 * Puts the registry back to its first state: no views, none shown, no tab tree (ControllerBase builds it anew),
	 * not busy.
	 */
	public void reset() {
		this.snapshots.clear();
		this.nameOfActiveSnapshot = null;
		this._tabRootHierarchyBranch = null;
		this.LEGACY_tabHierarchy = null;
		this.busy = false;
		this.loading = false;
		fireChanged();
	}

	/** Shows the given view. */
	public void showTab(ReportView view) {
		setCurrentTab(view);
	}

	/** Has the tabs of the views drawn anew. */
	public void refreshTabs() {
		fireChanged(VIEW_CHANGED);
	}

	/** Marks the views as changed, so that the project stores them. */
	public void persist() {
		fireChanged();
	}

	/** The name, made unique among the names of the views. */
	public String uniqueName(String name) {
		return com.quarelia.util.TextUtil.uniqueName(name, getList());
	}

	/** The name a view is saved under: the given one, or a new one where it is empty. */
	public String resolveName(String name) {
		return name == null || name.isEmpty() ? nextSnapshotName() : name;
	}

	/** A name for a new view, made from the name of the view that is shown. */
	public String nextSnapshotName() {
		return uniqueName(this.nameOfActiveSnapshot == null ? "" : this.nameOfActiveSnapshot);
	}

	public boolean isLoading() {
		return this.loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** Hands a change of the views to the listeners of the project table. */
	public void notifyChange(ChangeEvent2 event) {
		if (this.model != null) {
			this.model.fireChange(event);
		}
	}

	/**
	 * The project of a table that a session opened (a new template the user is to fill in) is made known: the views
	 * that list the session's projects are told of the change, as by {@link #fireChanged()}.
	 */
	public void register(com.quarelia.pub.EditorFactory session, java.awt.Component parent) {
		fireChanged();
	}

	public void fireChanged() {
		fireChanged(PROJECT_CHANGED);
	}

	/** Hands the event on to the listeners of the project table; with no event, the project's change ({@link #fireChanged()}). */
	public void fireChanged(ChangeEvent2 event) {
		if (event == null) {
			fireChanged();
		} else {
			notifyChange(event);
		}
	}

	private void fireChanged(OrderedName tag) {
		if (this.options != null) {
			this.options.getItems().setItems(getAttribute().flatten());
		}
		if (this.model != null) {
			ChangeEvent2 event = ChangeEvent2.create(this.model);
			event.addTags(tag);
			notifyChange(event);
		}
	}

	/** The registry of the given table, context or document; created on first use. */
	public static synchronized ProjectRegistry forTable(Object table) {
		ProjectRegistry registry = registries.get(table);
		if (registry == null) {
			registry = new ProjectRegistry(table);
			registries.put(table, registry);
		}
		return registry;
	}

	public static ProjectRegistry forContext(Object context) {
		return forTable(context);
	}

	public static ProjectRegistry forDocument(Object document) {
		return forTable(document);
	}

	public static ProjectRegistry lookup(Object document) {
		return forTable(document);
	}

	/** The registry of an open document (a session): that of its data context, as the session's workspace panel has it. */
	public static ProjectRegistry lookup(com.quarelia.pub.EditorFactory document) {
		return forTable(document == null ? null : document.getDocument());
	}

	/**
	 * Registers a new document (MapViewPlugin.openDocument): its registry is made; where notify is set, the views that
	 * list the projects are told of the change ({@link #fireChanged()}).
	 */
	public static ProjectRegistry register(Object document, boolean notify) {
		final ProjectRegistry registry = forTable(document);
		if (notify) {
			registry.fireChanged();
		}
		return registry;
	}

	public static ProjectRegistry forDataSet(Object dataSet) {
		return forTable(dataSet);
	}

	public static ProjectRegistry of(Object owner) {
		return forTable(owner);
	}

	public static ProjectRegistry get(Object owner) {
		return forTable(owner);
	}

	/** The registry of the owner, or null where none was made yet and {@code create} is false. */
	public static synchronized ProjectRegistry find(Object owner, boolean create) {
		return create ? forTable(owner) : registries.get(owner);
	}

	/** Makes sure that the owner has a registry where {@code create} is true. */
	public static void ensure(Object owner, boolean create) {
		find(owner, create);
	}

	public Object getOwner() {
		return this.ownerKey;
	}

	/** Registers a property as one that is stored with the project. */
	public static synchronized void register(Property<?> property) {
		properties.add(property);
	}

	public static void registerProperty(Property<?> property) {
		register(property);
		universal.add(property);
	}

	public static synchronized boolean contains(Property<?> property) {
		return properties.contains(property);
	}

	/** A property that applies to all the views of a project. */
	public static synchronized boolean isUniversal(Property<?> property) {
		return universal.contains(property);
	}

	/** A property that is stored with the project and can't be changed per view. */
	public static synchronized boolean isFlagged(Property<?> property) {
		return properties.contains(property) && property.isLocked();
	}

	public static synchronized Collection<Property<?>> getProperties() {
		return Collections.unmodifiableList(new ArrayList<>(properties));
	}

	/** Adds a cache or store that is shared by all the projects. */
	public static synchronized void add(Object sharedObject) {
		shared.add(sharedObject);
	}

	public static boolean isProjectChange(ChangeEvent2 event) {
		return event != null && (event.has(PROJECT_CHANGED) || event.has(PRIMARY_KEY) || event.has(SECONDARY_KEY));
	}

	public static boolean isProjectEvent(ChangeEvent2 event) {
		return isProjectChange(event);
	}

	/** A change that the registry matches: one of the project settings. */
	public static boolean appliesTo(ChangeEvent2 event) {
		return isProjectChange(event);
	}

	/** Adds a style to the styles of this registry. */
	public void register(Filter3 style) {
		this.styles.add(style);
	}

	/** Opens the style (a page of options) in this registry: it is registered (PreferencesActionListener). */
	public void open(Filter3 style) {
		register(style);
	}

	/** Makes a registered style the active one. */
	public void activate(Filter3 style) {
		register(style);
		this.activeStyle = style;
	}

	public void updateStyle(Filter3 style) {
		if (this.styles.remove(style)) {
			this.styles.add(style);
		}
	}

	public void applyStyle(Filter3 style) {
		activate(style);
	}

	/** Makes the style the active one and, where asked, has the views of the project drawn anew. */
	public void applyFilter(Filter3 style, boolean refresh) {
		activate(style);
		if (refresh) {
			fireChanged(VIEW_CHANGED);
		}
	}

	/** Takes the style (a page of options) out of the registry; it is no longer the active one. */
	public void clear(Filter3 style) {
		if (this.styles.remove(style)) {
			if (this.activeStyle == style) {
				this.activeStyle = null;
			}
			fireChanged(VIEW_CHANGED);
		}
	}

	public Filter3 getActiveStyle() {
		return this.activeStyle;
	}

	/** The workspace state that the project's sidebar was last saved with (ResultsContextMenu's save item); null until then. */
	private WorkspaceManager savedState;

	/**
	 * Takes the workspace's state as the project's saved state - the sidebar's save item, once its filter is the
	 * active style ({@link #applyFilter}) - and tells the project's views.
	 */
	public void applyState(WorkspaceManager state) {
		this.savedState = state;
		fireChanged();
	}

	/** Records that the project of the given key was opened; the count of open projects is limited by the licence. */
	public synchronized void addOpenProject(Object key, Project project) {
		this.openProjects.put(key, project);
	}

	public synchronized void removeOpenProject(Object key) {
		this.openProjects.remove(key);
	}

	public synchronized boolean isOpen(Object key) {
		return this.openProjects.containsKey(key);
	}

	public synchronized List<Project> getOpenProjects() {
		return new ArrayList<>(this.openProjects.values());
	}

	/** The open project of the given key, or null. */
	public synchronized Project findProject(Object key) {
		return this.openProjects.get(key);
	}

	/** The open project of the stored project's id (ProjectService); null where none is open under it. */
	public Project getProject(String storageId) {
		return findProject(storageId);
	}

	public Project findItem(Object key) {
		return findProject(key);
	}
}
