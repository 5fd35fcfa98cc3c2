package com.quarelia.pub;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Appearance;
import com.quarelia.ComponentDescriptor;
import com.quarelia.ComponentHolder3;
import com.quarelia.ComponentWindow;
import com.quarelia.DataTable2;
import com.quarelia.DvrType;
import com.quarelia.LayoutInfo;
import com.quarelia.SubsetOptions;
import com.quarelia.ViewConfig;
import com.quarelia.util.ErrorReporter2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A floating window of the workspace that holds one component (a view). Components inside it
 * reach their window through the static helpers, which look up the nearest enclosing window.
 */
public class MinorWindow extends JPanel implements com.quarelia.PanelSource, com.quarelia.ConnectionOptionsDefault {

	private static String[] strings;
	private static String[] flags;
	private static String[] args;

	static {
		setStrings(new String[2]);
		flags = new String[3];
		setArgs(new String[4]);
	}

	private final String windowName;

	/** The key under which the window's own settings (its toolbar's wrapping) are kept: its name. */
	final String settingsKey;
	private Component content;
	private boolean selected;
	private int viewIndex = -1;
	private OverlayPanel2 overlay;

	/** The data context of the view that the window shows, whose settings the window's style menu edits (see {@link #getContext()}); null while it shows none. */
	public DataTable2 viewer;

	/** The dock that holds the window; it sets itself here when the window is added to it. */
	WindowHost2 dockHost;

	/** The content view of the session that holds the window; its dock or the view itself sets it when the window is added. */
	public AppContext2 host;

	/** The name, version and mode of the view that the window shows; set where the view is opened in the window. */
	String viewName;
	ViewVersion viewVersion;
	ViewMode viewMode;

	/** The view type catalog of the view that the window shows; set with the view. */
	Catalog2 catalog;

	/** The type of the view that the window shows; set where the view is opened in the window. */
	DvrType viewType;

	/** The layout cell that holds the view of the window; set where the view is opened in the window. */
	IntegerItem container;

	/** How the window is opened into its project; 0 unless set (see {@link #getMode()}). */
	private int mode;

	/** The subset (universe, named query, basket) that the view of the window shows. */
	private final SubsetOptions subsetOptions = new SubsetOptions();

	/** The display options of the view of the window (see {@link #applyOptions}). */
	private DisplayOptions displayOptions = new DisplayOptions();

	/** The window's own HTML attributes, written out with those of its context's tag (HtmlInput). */
	public final Map<String, Object> attributes = new HashMap<String, Object>();

	public MinorWindow(final String windowName, final Component content) {
		super(new BorderLayout());
		this.windowName = windowName;
		this.settingsKey = windowName;
		setContent(content);
	}

	public String getWindowName() {
		return windowName;
	}

	/** The workspace manager of the session that holds the window; null while it stands in none or none is attached. */
	public com.quarelia.WorkspaceManager getParentBinding() {
		return host == null ? null : host.getWorkspaceManager();
	}

	/** The workspace of the session that holds the window; null while it stands in none. */
	public WorkspacePanel getWorkspace() {
		return host == null ? null : host.getWorkspace();
	}

	/** The component that the window's dialogs belong to: the view of the session that holds it, else the window itself. */
	public JComponent getOwnerComponent() {
		return host != null ? host : this;
	}

	/** The dock that holds the window, null until it is added to one. */
	public WindowHost2 getHost() {
		return dockHost;
	}

	/** The dialog that the window floats in; none (null) while it is docked. */
	private ComponentWindow dialog;

	/** The dialog that the window floats in, null while it is docked. */
	public ComponentWindow getDialog() {
		return dialog;
	}

	/** Sets the dialog that the window floats in; null when it is docked again. */
	public void setHost(ComponentWindow dialog) {
		this.dialog = dialog;
	}

	public Component getContent() {
		return content;
	}

	/** The component that the window shows: its content. */
	public Component getComponent() {
		return getContent();
	}

	public void setContent(final Component content) {
		if (this.content != null) {
			remove(this.content);
		}
		this.content = content;
		this.viewer = getContext();
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
		updateView();
	}

	/** The view that the window shows: its content, when that is a view; else null. */
	public SessionView getSession() {
		return content instanceof SessionView ? (SessionView) content : null;
	}

	public SessionView getView() {
		return getSession();
	}

	/** The view that owns the window's menus: the view that the window shows; null while it shows none. */
	public SessionView getOwnerView() {
		return getSession();
	}

	public SessionView getSessionView() {
		return getSession();
	}

	public SessionView getCurrentView() {
		return getSession();
	}

	/** The name of the view that the window shows (the entry of the view menu); null until a view is opened. */
	public String getViewName() {
		return viewName;
	}

	/** The version of the view that the window shows; null until a view is opened. */
	public ViewVersion getViewVersion() {
		return viewVersion;
	}

	/** The mode of the view that the window shows; null until a view is opened. */
	public ViewMode getViewMode() {
		return viewMode;
	}

	/** The view type catalog of the view that the window shows; null until a view is opened. */
	public Catalog2 getCatalog() {
		return catalog;
	}

	/** The title of the view that the window shows: its type's title, the window's name before one is opened. */
	public String getTitle() {
		return catalog != null ? catalog.getTitle() : windowName;
	}

	/** The format of the window: the view type stored for it, else the type of the view it shows (null before one). */
	public DvrType getFormat() {
		return ColumnSettings.getFormat(this, catalog != null ? catalog.typeDvr : null);
	}

	/** The view type that the window shows, the key of its owner's settings; null until a view is opened. */
	public Catalog2 getOwnerKey() {
		return catalog;
	}

	/** The view type that the window shows, which describes it (icon, title); null until a view is opened. */
	public Catalog2 getDescriptor() {
		return catalog;
	}

	public Catalog2 getViewInfo() {
		return catalog;
	}

	/** The layout cell that holds the view of the window; null until a view is opened in one. */
	public IntegerItem getItem() {
		return container;
	}

	public IntegerItem getContainer() {
		return container;
	}

	public IntegerItem getCellIndex() {
		return container;
	}

	/** The name of the view that the window shows, under which its view settings are kept. */
	public String getViewSettings() {
		return viewName;
	}

	public String getPath() {
		return viewName;
	}

	/** The data context whose changes the window's view selector follows (see {@link #getContext()}). */
	public DataTable2 getSelector() {
		return getContext();
	}

	/** The data context that the window's bindings update: that of its view (see {@link #getContext()}). */
	public DataTable2 getBindingContext() {
		return getContext();
	}

	/** The window's content as the menus' copy, save and print items take it. */
	public ComponentDescriptor getComponentDescriptor() {
		return new ComponentHolder3(content);
	}

	/** The appearance that the window's layout is drawn with (see {@link #getAppearance()}). */
	public Appearance getLayoutState() {
		return getAppearance();
	}

	/** The subset of the data that the view of the window shows. */
	public SubsetOptions getSubsetOptions() {
		return subsetOptions;
	}

	public SubsetOptions getEnvironment() {
		return subsetOptions;
	}

	/** The display options that the view of the window is shown with. */
	public DisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	/** The rows selected in the view of the window; null while it shows no view or nothing is selected. */
	public AbstractCachedBitSet getSelection() {
		final SessionView view = getSession();
		return view == null ? null : view.getRenderer();
	}

	/** Refreshes the view of the window once its options changed (see {@link #refresh()}). */
	public Runnable getRefreshHandler() {
		return this::refresh;
	}

	/**
	 * Shows the view of the window with the given subset (universe, named query, basket) and display options (the
	 * source menu's items). The selection is the view's own, which it keeps. With view preferences, the view is
	 * opened again with them (errors reported where verbose is set). The refresh handler then refreshes the view;
	 * without one, the window refreshes it.
	 */
	public void applyOptions(final SubsetOptions options, final DisplayOptions display, final AbstractCachedBitSet selection,
			final boolean verbose, final ViewConfig prefs, final Runnable refreshHandler) {
		if (options != null && options != subsetOptions) {
			subsetOptions.universe = options.universe;
			subsetOptions.namedQuery = options.namedQuery;
			subsetOptions.deQueryBy = options.deQueryBy;
			subsetOptions.basketOptions = options.basketOptions;
		}
		if (display != null) {
			displayOptions = display;
		}
		if (prefs != null && viewType != null) {
			openView(getSession(), viewType, viewVersion, verbose, prefs, viewName);
		}
		if (refreshHandler != null) {
			refreshHandler.run();
		} else {
			refresh();
		}
	}

	/**
	 * Opens a view of the given type in the window in place of the current one: the view is made in the window's
	 * cell with the given version, and becomes the window's content. The current view is disposed. Errors are
	 * reported where verbose is set; the window then keeps the current view.
	 */
	public void openView(final SessionView current, final DvrType type, final ViewVersion version, final boolean verbose,
			final ViewConfig prefs, final String name) {
		if (type == null) {
			return;
		}
		final ViewVersion shown = version != null ? version : new ViewVersion(type.catalog.getViewVersionId());
		final SessionView view;
		try {
			view = ViewFactory3.createComponent(type.catalog, container, shown);
			// the new view shows the data of the session that holds the window, else that of the view it replaces
			view.attach(null, host != null ? host.getDataTable() : current != null ? current.getDataTable() : null, null, this, false);
		} catch (Exception e) {
			if (verbose) {
				ErrorReporter2.report(e, type.catalog.getDisplayName());
			}
			return;
		}
		if (current != null && current != view) {
			current.dispose();
		}
		catalog = type.catalog;
		viewType = type;
		viewVersion = shown;
		viewName = name;
		if (view != null && view.getDataTable() != null) {
			view.getDataTable().setViewRegistry(catalog);
		}
		setContent(view instanceof Component ? (Component) view : null);
		if (prefs != null) {
			// the view takes the window, data set and column preferences that it was opened with
			new com.quarelia.WindowPrefsTransferHandler(this).importData(prefs, false, false, true);
		}
	}

	/**
	 * Whether the window can show the view asked for (WindowCheckTask): with the given subset, the view of the request's
	 * type (else the window's own type) is opened at the version with the preferences and name, errors not reported;
	 * true where the window then shows a new view.
	 */
	public boolean check(final SubsetOptions options, final com.quarelia.WindowRequest request, final ViewVersion version,
			final com.quarelia.util.TaskNode node, final ViewConfig prefs, final String name) {
		final DvrType type = request != null && request.type != null ? request.type : viewType;
		if (type == null) {
			return false;
		}
		final SessionView before = getCurrentView();
		applyOptions(options, null, null, false, null, () -> { });
		openView(before, type, version, false, prefs, name);
		return getCurrentView() != null && getCurrentView() != before;
	}

	public void switchView(final SessionView current, final DvrType type, final ViewVersion version, final boolean verbose,
			final ViewConfig prefs, final String name) {
		openView(current, type, version, verbose, prefs, name);
	}

	/**
	 * Opens the window's view again as the given type of its catalog, in the given cell, at the version it shows
	 * (WindowPrefsTransferHandler, after new preferences were read).
	 */
	public void reopen(final Catalog2 catalog, final DvrType type, final IntegerItem container, final boolean verbose,
			final ViewConfig prefs, final String name) {
		if (container != null) {
			this.container = container;
		}
		openView(getCurrentView(), type, viewVersion, verbose, prefs, name);
	}

	/**
	 * Opens the window's view again as the given type at the given version, in the cell that holds it (ViewSelectorPanel,
	 * after a version was chosen).
	 */
	public void reopen(final Catalog2 catalog, final DvrType type, final ViewVersion version, final boolean verbose,
			final ViewConfig prefs, final String name) {
		openView(getCurrentView(), type, version, verbose, prefs, name);
	}

	/** Opens the window's view again as the given type at the given version, within the window's project (ViewSelectorPanel). */
	public void reopen(final com.quarelia.WorkspaceManager project, final DvrType type, final ViewVersion version,
			final boolean verbose, final ViewConfig prefs, final String name) {
		openView(getCurrentView(), type, version, verbose, prefs, name);
	}

	/** The workspace (project) of the session that holds the window, as {@link #getParentBinding()}; null while it stands in none. */
	public com.quarelia.WorkspaceManager getProject() {
		return getParentBinding();
	}

	/** How the window is opened into its project (ProjectActions): below 0 its layout and columns are copied too. */
	public int getMode() {
		return mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	/** The title that a window's settings show. */
	public static final class Title {
		public final String text;

		Title(final String text) {
			this.text = text;
		}
	}

	/** The settings of a window as its links and preferences read them: its title and the key of its view's settings. */
	public static final class Settings {
		public final Title title;
		private final LayoutInfo items;

		Settings(final Title title, final LayoutInfo items) {
			this.title = title;
			this.items = items;
		}

		/** The key of the layout node whose settings the view of the window has; null while it shows none. */
		public LayoutInfo getItems() {
			return items;
		}
	}

	/** The window's settings: the title of the view it shows (its name before one is opened) and that view's settings key. */
	public Settings getSettings() {
		final SessionView view = getSession();
		return new Settings(new Title(catalog != null ? catalog.getTitle() : windowName),
				view == null ? null : view.getLayoutInfo());
	}

	/** The layout key of the view that the window shows (the key of its settings); null while it shows none. */
	public LayoutInfo getLayoutKey() {
		final SessionView view = getSession();
		return view == null ? null : view.getLayoutInfo();
	}

	/**
	 * Fills the map with the HTML attributes of a window (HtmlInput): the tag's own, then the window's over them, and
	 * the tag's key under "key" (the name of the tag's field) where it has one.
	 */
	public static void fillAttributes(Map<String, Object> map, Map<String, Object> windowAttributes, com.quarelia.TagInfo tag,
			String key) {
		if (tag != null) {
			map.putAll(tag.attributes);
		}
		if (windowAttributes != null) {
			map.putAll(windowAttributes);
		}
		if (key != null) {
			map.put("key", key);
		}
	}

	/**
	 * The key under which the view that the window shows keeps its filter state (EmbeddedPanel's ColumnFilter): its
	 * layout key; null while it shows none.
	 */
	public LayoutInfo getFilterState() {
		return getLayoutKey();
	}

	/** The type of the view that the window shows, null before one is opened (ViewSelectorPanel reopens it). */
	public DvrType getDocument() {
		return viewType;
	}

	/** The content as a component that holds children; null when the content is none. */
	public JComponent getContentPanel() {
		return content instanceof JComponent ? (JComponent) content : null;
	}

	/** The data context of the view that the window shows; null while it shows none. */
	public DataTable2 getContext() {
		final SessionView view = getSession();
		return view == null ? null : view.getDataTable();
	}

	/** The data model of the view that the window shows: its data context; null while it shows none. */
	public DataTable2 getModel() {
		return getContext();
	}

	/**
	 * The key under which the settings of the window's column are kept (ColumnSettings): the column of the window's
	 * index in its model's view; null while it shows none or has no index.
	 */
	public IntegerItem getSettingsView() {
		final DataTable2 model = getModel();
		return model == null || viewIndex < 0 ? null : new IntegerItem(model.getView(), viewIndex);
	}

	/** The view whose settings the window's settings are (ColumnSettings reads its format and label): that of its model; none while it shows none. */
	@Override
	public com.quarelia.PanelDescriptor getPrimaryView() {
		final DataTable2 model = getModel();
		return model == null ? null : model.getPrimaryView();
	}

	/** The owner of the window's settings: that of its model; none while it shows none. */
	@Override
	public com.quarelia.ValueOwner getSecondaryView() {
		final DataTable2 model = getModel();
		return model == null ? null : model.getSecondaryView();
	}

	/** The appearance of the window's context, registered on first use. */
	public Appearance getAppearance() {
		return Appearance.getAppearanceFor(getContext(), true);
	}

	/** Whether the window draws a border of its own: the appearance of its context asks for a view border. */
	public boolean hasFrameBorder() {
		final Appearance appearance = getAppearance();
		return appearance != null && appearance.viewBorder;
	}

	/** The layer of toolbars drawn over the window, made on first use. */
	/** The header of the window: the header bar of its overlay ({@link OverlayPanel2#getHeaderPanel()}), null while it has none. */
	public com.quarelia.WrapToolBar getHeader() {
		return getOverlay().getHeaderPanel();
	}

	public OverlayPanel2 getOverlay() {
		if (overlay == null) {
			overlay = new OverlayPanel2(this);
		}
		return overlay;
	}

	public OverlayPanel2 getOverlayPanel() {
		return getOverlay();
	}

	/** The id and the name of a window, as caches of its image key them. */
	public static final class Info {
		public final int id;
		public final String displayName;

		Info(final int id, final String displayName) {
			this.id = id;
			this.displayName = displayName;
		}
	}

	/** The window's id (the key of its layout node) and its name. */
	public Info getInfo() {
		return new Info(viewIndex, windowName);
	}

	/** The index of the window's view in the layout of the dock: the key of its layout node. */
	public int getViewIndex() {
		return viewIndex;
	}

	/** The window's position in the dock's layout: its view index. */
	public int getPosition() {
		return getViewIndex();
	}

	public void setViewIndex(final int viewIndex) {
		this.viewIndex = viewIndex;
	}

	/** The whole-number setting that the window holds (ProjectActions rebuilds a project's columns from it): its view index. */
	@Override
	public int getValue() {
		return getViewIndex();
	}

	/** Sets the window's view index. */
	@Override
	public void setValue(final int value) {
		setViewIndex(value);
	}

	/** Lays out the window again after its overlay changed. */
	public void refreshLayout() {
		updateView();
	}

	/** Refreshes the overlay's content and lays out the window again. */
	public void refreshAll() {
		if (overlay != null) {
			overlay.refreshContent();
		}
		updateView();
	}

	public boolean isSelected() {
		return selected;
	}

	/** The window as the manager of its activation (ViewToolbar's window buttons): {@link #activate}. */
	public final MinorWindow manager = this;

	/** Brings the given window to the front of its view: shown, selected and focused. */
	public void activate(final MinorWindow window) {
		window.setVisible(true);
		window.setSelected(true);
		window.requestFocusInWindow();
	}

	/** The window as the manager of its showing (ViewToolbar's refresh): {@link #showWindow}, {@link #getDesktop}. */
	public final MinorWindow windowManager = this;

	/** Shows the given window in its dock, near the given component and point where those are given. */
	public void showWindow(final MinorWindow window, final Component context, final Point offset) {
		if (window.dockHost != null) {
			window.dockHost.showAt(window, context, offset, true);
		} else {
			window.setVisible(true);
		}
	}

	/** The dock that holds the windows, null until the window is added to one. */
	public WindowHost2 getDesktop() {
		return dockHost;
	}

	public void setSelected(final boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			repaintBorder();
		}
	}

	/**
	 * Repaints the frame drawn around the content, such as after a change of selection.
	 */
	public void repaintBorder() {
		repaint(0, 0, getWidth(), getHeight());
	}

	/** The panel that the window shows: its content, when that is a window's view; else null. */
	public WindowHost getPanel() {
		return content instanceof WindowHost ? (WindowHost) content : null;
	}

	/**
	 * Refreshes the view that the window shows, then lays the window out again and repaints it.
	 */
	public void refresh() {
		final SessionView view = getSession();
		if (view != null) {
			view.refresh();
		}
		updateView();
	}

	/** Whether the window's action has been taken (MinorWindowActionListener takes it once). */
	boolean handled;

	/** The window's action, as MinorWindowActionListener hands it on once: the window closes ({@link #quit()}). */
	void handleAction() {
		quit();
	}

	/**
	 * Closes the window (the quit item of its menu): the view it shows is disposed, and the window leaves the
	 * session that holds it.
	 */
	public void quit() {
		final SessionView view = getSession();
		if (view != null) {
			view.dispose();
		}
		if (host != null) {
			host.removeWindow(this);
		}
	}

	/**
	 * Lays out the window again and repaints it.
	 */
	public void updateView() {
		revalidate();
		repaint();
	}

	/**
	 * Returns the window that holds the component, or null if it stands in none.
	 */
	public static MinorWindow forComponent(final Component component) {
		if (component == null) {
			return null;
		}
		if (component instanceof MinorWindow) {
			return (MinorWindow) component;
		}
		return (MinorWindow) SwingUtilities.getAncestorOfClass(MinorWindow.class, component);
	}

	public static MinorWindow find(final Component component) {
		return forComponent(component);
	}

	public static MinorWindow findFor(final Component component) {
		return forComponent(component);
	}

	public static MinorWindow findWindow(final Component component) {
		return forComponent(component);
	}

	/**
	 * Updates the window that holds the component after its content changed; with relayout it is
	 * laid out again, else only repainted.
	 */
	public static void update(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		if (relayout) {
			window.updateView();
		} else {
			window.repaint();
		}
	}

	public static void refresh(final Component component) {
		refresh(component, false);
	}

	/**
	 * Repaints the window that holds the component and its frame; with relayout it is laid out
	 * again first.
	 */
	public static void refresh(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		if (relayout) {
			window.revalidate();
		}
		window.repaintBorder();
	}

	/**
	 * Takes in the content that a view of the window has just built: the window that holds the
	 * component is updated as {@link #update(Component, boolean)} does.
	 */
	public static void attach(final Component component, final boolean relayout) {
		update(component, relayout);
	}

	public static void relayout(final Component component, final boolean repaint) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		window.revalidate();
		if (repaint) {
			window.repaint();
		}
	}

	/**
	 * Shows the window that holds the component; with relayout it is laid out again.
	 */
	public static void show(final Component component, final boolean relayout) {
		final MinorWindow window = forComponent(component);
		if (window == null) {
			return;
		}
		window.setVisible(true);
		if (relayout) {
			window.updateView();
		}
	}

	public static void select(final Component component, final boolean selected) {
		final MinorWindow window = forComponent(component);
		if (window != null) {
			window.setSelected(selected);
		}
	}

	public static void setStrings(final String[] strings) {
		MinorWindow.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setArgs(final String[] args) {
		MinorWindow.args = args;
	}

	public static String[] getArgs() {
		return args;
	}

}
