package com.quarelia.standardviews.common;

import com.quarelia.BooleanPreference;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.RunContext;
import com.quarelia.StringPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings of a standard view: the active mouse tool, the context menu, the layout
 * (aspect ratio and vertical flip), the view item shown and the tools registered by their identifiers. The static
 * properties are the keys of the changes that a {@link BaseStandardView} reacts to.
 */
public abstract class EventBus extends DataTable2 {

	/** Changed when the active mouse tool changes; holds the identifier of the tool chosen. */
	public static final StringPreference ACTIONS = new StringPreference("actions", null);

	/** The setting that the view selector writes the chosen tool's identifier to (the same as {@link #ACTIONS}). */
	public static final StringPreference holder = ACTIONS;

	/** Changed when the context menu changes. */
	public static final NodeProperty MENU = new NodeProperty("menu", null, 0);

	/** Changed when the view is zoomed, scrolled or laid out again. */
	public static final NodeProperty layoutEvent = new NodeProperty("layoutEvent", null, 0);

	/** Changed when the view must be painted again. */
	public static final ViewEventProperty paintEvent = new ViewEventProperty("paintEvent");

	/** Changed when the bounds of the view's data change. */
	public static final NodeProperty boundsEvent = new NodeProperty("boundsEvent", null, 0);

	/** A switch of the view that its context menu shows in developer mode. */
	public static final BooleanPreference EVENT_KEY = new BooleanPreference("eventKey", null, Boolean.FALSE);

	/** The bus that the standard views share (StandardViewBase registers its model items with it). */
	public static final EventBus shared = new SharedBus();

	/** The kind of the shared bus: settings only, with no rows or columns of its own. */
	private static final class SharedBus extends EventBus {

		@Override
		public int getColumnCount() {
			return 0;
		}

		@Override
		public int getRowCount() {
			return 0;
		}

		@Override
		public String getColumnName(int column) {
			return null;
		}

		@Override
		public Class<?> getColumnType(int column) {
			return Object.class;
		}

		@Override
		public Object getValue(int column, int row) {
			return null;
		}
	}

	/** A model item that hears the changes posted to this bus: one of its listeners ({@link #post}). */
	public void register(com.quarelia.ModelItem modelItem) {
		addListener(modelItem);
	}

	/** Hands the view items that the views' context menus pick to the views (see {@link Dispatcher#dispatch}). */
	public static final Dispatcher instance = new Dispatcher();

	/**
	 * Hands a view item to the view under a key of a model, as the view's own moves do (BaseStandardView2.fireEvent):
	 * the layout event carries it.
	 */
	public static final class Dispatcher {

		public void dispatch(DataTable2 model, Key2 key, ViewItem item) {
			layoutEvent.set(model, key, item);
		}

		/**
		 * Hands the given view item once more to the view whose plot is given (the context menu's run item, with the
		 * item the view shows): under the view's own key, as {@link #dispatch} does, so that the view runs it again.
		 */
		public void publish(BaseStandardView2 view, ViewItem item, RunContext context) {
			dispatch(view.document.getModel(), view.document.getLayoutInfo(), item);
		}
	}

	/** The view item that the view currently shows. */
	public final AtomicReference<ViewItem> currentView = new AtomicReference<ViewItem>();

	private final Map<String, ViewItem2> items = new LinkedHashMap<String, ViewItem2>();

	private ViewItem2 actions;

	private ActionDescriptor menu;

	private final ArrayList<ActionDescriptor> choices = new ArrayList<ActionDescriptor>();

	private boolean keepAspectRatio;

	private boolean anchor;

	/** The setting that names the active tool, and the view's key under which it is kept (see {@link #bindActions}). */
	private NodeProperty actionsSetting;

	private Key2 actionsKey;

	/**
	 * The active tool: the registered tool whose identifier the bound setting holds (the view selector writes it,
	 * see {@link #holder}), else the tool set last.
	 */
	public ViewItem2 getActions() {
		if (actionsSetting != null) {
			final Object chosen = actionsSetting.peek(this, actionsKey);
			if (chosen != null) {
				for (ViewItem2 item : items.values()) {
					if (chosen.equals(item.content.name)) {
						return item;
					}
				}
			}
		}
		return actions;
	}

	/**
	 * Reads the active tool from the setting as it stands for the view's key (ViewItem2.bind, when the view
	 * is attached).
	 */
	public void bindActions(NodeProperty setting, Key2 key) {
		this.actionsSetting = setting;
		this.actionsKey = key;
	}

	public void setActions(ViewItem2 actions) {
		this.actions = actions;
	}

	public ActionDescriptor getMenu() {
		return menu;
	}

	public void setMenu(ActionDescriptor menu) {
		this.menu = menu;
	}

	/**
	 * The view items that the context menu offers to switch to.
	 */
	public ArrayList<ActionDescriptor> getChoices() {
		return new ArrayList<ActionDescriptor>(choices);
	}

	public boolean keepsAspectRatio() {
		return keepAspectRatio;
	}

	public void setKeepsAspectRatio(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}

	/**
	 * Whether the vertical axis of the view runs against the screen's, from the bottom up.
	 */
	public boolean getAnchor() {
		return anchor;
	}

	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	/**
	 * Registers a tool under the identifier (the name) of its descriptor.
	 */
	public void addItem(ViewItem2 item) {
		items.put(item.content.name, item);
	}

	/**
	 * The registered tools, in the order of their registration.
	 */
	public ArrayList getItems() {
		return new ArrayList<ViewItem2>(items.values());
	}

	/**
	 * The tool registered under the identifier, or null.
	 */
	public ViewItem2 getItem(String id) {
		return items.get(id);
	}

	/**
	 * Posts a change of these settings to their listeners, through the table's event queue.
	 */
	public void post(ChangeEvent2 event) {
		getEventQueue().post(event);
	}

	/**
	 * Drops what the bus holds for its views (the current view, the registered tools, the active tool and the
	 * menu) when the workspace that owns the model is destroyed (WorkspacePanel).
	 */
	public void shutdown() {
		currentView.set(null);
		items.clear();
		choices.clear();
		actions = null;
		menu = null;
		actionsSetting = null;
		actionsKey = null;
	}
}
