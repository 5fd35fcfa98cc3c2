package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionTarget2
{
    /** Hears the values that the target's sidebars apply; each change, or fire(), refreshes the target. */
    public final ChangeListener changeListener = new ChangeListener();
    /** The target's data model, as its refresher reads it. */
    public final TargetModel model = new TargetModel(this);
    /** The target's sidebars (ViewContext2) by their key; each registers itself when made (the same map as {@link #views}). */
    public final Map<String, ViewContext2> viewContexts = new LinkedHashMap<>();
    /** The target's sidebars (ViewContext2) by their key; each registers itself when made. */
    public final Map<String, ViewContext2> views = viewContexts;
    private Object applyStateValue;
    private ViewContext2 activeView;
    private ActionButton button;
    com.quarelia.pub.ActionContext context;
    private WorkspaceManager menuProvider;
    private ActiveSession session;
    private Object theme;
    private AbstractCachedBitSet tree;
    private Object view;
    /** The view that this target acts for; its workspace is the one the target works on (none for a target of its own). */
    private final com.quarelia.pub.AppContext2 host;
    private ChangeEvent2 handleChangeChangeEvent3;
    private boolean active;
    private boolean interactive;
    private boolean refreshFlag;
    private Object refreshValue;
    private boolean refreshFlag2;
    private boolean updateFlag;
    private Object updateValue;
    private boolean updateFlag2;

    /** The saved query that is selected on this target; null while none is. */
    private QueryFilter selectedQuery;

    /** A target of its own (as NodeTarget), acting for no view. */
    public ActionTarget2()
    {
        this(null);
    }

    public ActionTarget2(com.quarelia.pub.AppContext2 host)
    {
        this.host = host;
    }

    /** The saved query that is selected on this target; null while none is. */
    public QueryFilter getQueryFilter()
    {
        return selectedQuery;
    }

    public void select(QueryFilter query)
    {
        this.selectedQuery = query;
    }

    /** Selects the saved query of the given name of the target's table; none where the table holds no such query. */
    public void select(String name)
    {
        final DataTable2 table = getTable();
        final NamedItemList queries = table == null ? null : NamedItemList.getForFile(table, false);
        final ViewTarget item = queries == null ? null : queries.findItem(name);
        select(item == null ? null : item.queryState);
    }

    /** Applies a saved query's state to this target: the query becomes the one selected on it, which the query actions work on. */
    public void applyQueryState(QueryFilter query)
    {
        select(query);
        changeListener.fire();
    }

    public void clearSelection()
    {
        this.selectedQuery = null;
    }

    /** Removes the saved query of the given name from the target's table. */
    public void remove(String name)
    {
        final DataTable2 table = getTable();
        final NamedItemList queries = table == null ? null : NamedItemList.getForFile(table, false);
        final ViewTarget item = queries == null ? null : queries.findItem(name);
        if (item == null)
        {
            return;
        }
        if (selectedQuery == item.queryState)
        {
            selectedQuery = null;
        }
        queries.removeItem(item);
        NamedItemList.setForFile(table, queries);
    }

    public void applyState(Object value)
    {
        this.applyStateValue = value;
    }

    public ViewContext2 getActiveView()
    {
        return activeView;
    }

    public ActionButton getButton()
    {
        return button;
    }

    public com.quarelia.pub.ActionContext getContext()
    {
        return context;
    }

    /** The licence that the target's actions run under: its action context's. */
    public Licence getLicence()
    {
        return context == null ? null : context.getLicence();
    }

    /** The selection of the windows of the target's view: which of them is selected (see {@link Current#getIndex()}). */
    public Current getCurrent()
    {
        return new Current();
    }

    /** The table whose view kind the target's file menu switches (its type selector, toolbar toggle): {@link #getTable()}. */
    public DataTable2 getKind()
    {
        return getTable();
    }

    /** The table whose field declarations the target's search form shows: {@link #getTable()}. */
    public DataTable2 getProject()
    {
        return getTable();
    }

    /** The table of the document that this target acts on: its workspace's document. */
    public DataTable2 getTable()
    {
        final WorkspaceManager manager = getManager();
        return manager == null ? null : manager.getDocument();
    }

    /** Runs the work of an option group on this target once it is due (CallbackRunnable): the target refreshes, as a change of its values does. */
    public void execute(OptionSource source)
    {
        changeListener.fire();
    }

    /** The rows the target works on, as its query actions read them (QueryActions). */
    public TargetSource getSource()
    {
        return new TargetSource(this);
    }

    /** The table that the target acts on, under the name the value menus read (ValueMenu): {@link #getTable()}. */
    public DataTable2 getTarget()
    {
        return getTable();
    }

    public WorkspaceManager getManager()
    {
        return getWorkspace();
    }

    public WorkspaceManager getMenuProvider()
    {
        return menuProvider;
    }

    /** The filter node of the saved query selected on the target; null while none is. */
    public SelectionTreeNode getSelected()
    {
        return selectedQuery == null ? null : selectedQuery.getNode();
    }

    /** The saved query whose selection the target is still to apply: the one selected on it; null while none is. */
    public QueryFilter getPendingQuery()
    {
        return selectedQuery;
    }

    public ActiveSession getSession()
    {
        return session;
    }

    /** The state of the target's data: its table, ready once it holds all the rows of its source (see DataTable2.isReady()). */
    public DataTable2 getState()
    {
        return getTable();
    }

    /** The views of the windows of the target's view (see {@link Targets#getList()}). */
    public Targets getTargets()
    {
        return new Targets();
    }

    public Object getTheme()
    {
        return theme;
    }

    public AbstractCachedBitSet getTree()
    {
        return tree;
    }

    public Object getView()
    {
        return view;
    }

    public WorkspaceManager getWorkspace()
    {
        return host == null ? null : host.getWorkspaceManager();
    }

    public void handleChange(ChangeEvent2 changeEvent3)
    {
        this.handleChangeChangeEvent3 = changeEvent3;
    }

    /** The last change the target handled; null before any. */
    ChangeEvent2 getLastChange()
    {
        return handleChangeChangeEvent3;
    }

    public boolean isActive()
    {
        return active;
    }

    /** Sets whether the target is active (see {@link #isActive()}). */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isInteractive()
    {
        return interactive;
    }

    public void refresh(boolean flag, Object value, boolean flag2)
    {
        this.refreshFlag = flag;
        this.refreshValue = value;
        this.refreshFlag2 = flag2;
    }

    /** Brings one of the target's sidebars up to date: its panels in line with the devices, laid out again. */
    public void refresh(ViewContext2 view)
    {
        view.refreshView();
    }

    /** Tells the target that one of its sidebars changed: brings it up to date (as {@link #refresh(ViewContext2)}). */
    public void notifyTarget(ViewContext2 view)
    {
        refresh(view);
    }

    /**
     * The target's sidebar of the given name (each registers itself when made), for the view of the given layout:
     * it becomes the target's active sidebar. Null where no sidebar of that name is registered.
     */
    public ViewContext2 bind(String name, ViewKey layout)
    {
        final ViewContext2 view = views.get(name);
        if (view != null)
        {
            activeView = view;
        }
        return view;
    }

    /** Lets go of the sidebar of the given name once its view is closed: it is no longer registered nor active. */
    public void release(String name, ViewContext2 view)
    {
        if (views.get(name) == view)
        {
            views.remove(name);
        }
        if (activeView == view)
        {
            activeView = null;
        }
    }

    public static boolean supportsUniverse(int value)
    {
        // as SubsetOptions.hasUniverse: 0 is the whole table and -1 no universe
        return value != 0 && value != -1;
    }

    public void update(boolean flag, Object value, boolean flag2)
    {
        this.updateFlag = flag;
        this.updateValue = value;
        this.updateFlag2 = flag2;
    }

    /** The target's change listener: an item added to or removed from a value it hears refreshes the target. */
    public final class ChangeListener implements ItemListener2
    {
        public void onAdded(PayloadEvent e)
        {
            fire();
        }

        public void onRemoved(PayloadEvent e)
        {
            fire();
        }

        /** Refreshes the target as a change of its values does. */
        public void fire()
        {
            refresh(true, null, true);
        }
    }

    /** What closes the target's selection (the barometer's selection marks do; see {@link SelectionHandler#close()}). */
    public SelectionHandler getHandler()
    {
        return new SelectionHandler();
    }

    /** Closes the selection of the target. */
    public final class SelectionHandler
    {
        /** Lets go of the saved query selected on the target, and refreshes the target as a change of its values does. */
        public void close()
        {
            clearSelection();
            changeListener.fire();
        }
    }

    /** The selected window of the target's view. */
    public final class Current
    {
        /** The index of the first selected window among the view's windows; -1 where none is selected, or the target acts for no view. */
        public int getIndex()
        {
            if (host == null)
            {
                return -1;
            }
            final java.util.List<com.quarelia.pub.MinorWindow> windows = host.getMinorWindows();
            for (int i = 0; i < windows.size(); i++)
            {
                if (windows.get(i).isSelected())
                {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The windows of the target's view, by the views they show. */
    public final class Targets
    {
        /** The views that the windows of the target's view show; none where the target acts for no view. */
        public java.util.List<com.quarelia.pub.SessionView> getList()
        {
            final java.util.List<com.quarelia.pub.SessionView> views = new java.util.ArrayList<com.quarelia.pub.SessionView>();
            if (host == null)
            {
                return views;
            }
            for (com.quarelia.pub.MinorWindow window : host.getMinorWindows())
            {
                final com.quarelia.pub.SessionView view = window.getSession();
                if (view != null)
                {
                    views.add(view);
                }
            }
            return views;
        }
    }
}
