/*
 * Attaches a model host to a data table: it builds the model store, loader, publisher and listener
 * registry, subscribes to the table session's change events and turns those events into store
 * refreshes, loader restarts and deferred tasks. Tasks go through runWhenReady, which drops them
 * once the store is loaded, posts them to the event thread when ready is set, and otherwise queues
 * them in pendingTasks. attachHandler hands the queue to a PendingTaskRunner once the session has
 * a panel. A load request only sets loadPending, and finishLoading later turns it into a store
 * refresh and a loader flush. handleRemoved undoes the subscriptions and resets the collaborators.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BooleanSetter;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.Context2;
import com.quarelia.ContextObserver;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.EventFilter;
import com.quarelia.OrderedName;
import com.quarelia.ProjectHost;
import com.quarelia.Refreshs;
import com.quarelia.SchemaLoader;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.HandleRegistry;
import com.quarelia.pub.Refreshable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.LabeledValue;
import com.quarelia.util.Session2;

import java.util.ArrayList;
import java.util.Iterator;

public class WorkspaceHost implements ContextObserver, Refreshable {
    /**
     * The attachment key under which ensureCreated stores the host on its table and under which
     * lookup finds it again.
     */
    private static final LabeledValue HOST_KEY;
    final DataTable host;
    final ModelManager store;
    private final HostLoader loader;
    public final BlockPublisher dispatcher;
    /** The publisher of the workspace's blocks, as the blocks' panels read it: the same as {@link #dispatcher}. */
    public final BlockPublisher publishing;
    /** The options that the import panels of the host's blocks read: the document they publish to. */
    public final HostSourceOptions sourceOptions = new HostSourceOptions(this);
    /**
     * Set by scheduleRefresh, so that while it is true, further refresh requests do not queue
     * another DeferredRefresh.
     */
    volatile boolean scheduled;
    /**
     * Tasks held back because the host was not ready yet; runWhenReady appends to it under the
     * host's lock.
     */
    final ArrayList<Runnable> pendingTasks;
    /**
     * Becomes true only when a session panel was found, so attachHandler posts the
     * PendingTaskRunner at most once per host.
     */
    private boolean handlerRegistered;
    /**
     * While false, runWhenReady queues tasks in pendingTasks instead of posting them to the event
     * thread.
     */
    boolean ready;
    /**
     * True for the whole constructor, so scheduleStart then only records loadPending instead of
     * queuing a StartTask.
     */
    private boolean initializing;
    /**
     * Marks a requested load that has not run yet; scheduleStart sets it, finishLoading clears it
     * just before refreshing.
     */
    private boolean loadPending;
    /** The mode that the host's parameters are worked out in; the store's snapshots carry it. */
    int mode;
    final OrderedName name;
    private final ChangeHandler listener;
    final ListenerRegistry listeners;
    private ProjectHost project;
    private static final String[] strings;

    static {
        // Decodes the packed string table; each chunk is prefixed by its length.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 17;
        int offset = -1;
        // Each pass skips one character at the offset, takes chunkLength characters and XORs each
        // with 8 XOR-ed with a key that cycles through seven values by position. The character
        // just past the chunk gives the next chunk's length.
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 54;
                        break;
                    case 4:
                        key = 47;
                        break;
                    case 5:
                        key = 32;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (8 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
        HOST_KEY = new LabeledValue(strings[0]);
    }

    /**
     * The order of steps matters. Every collaborator receives this host before any listener is
     * registered. Every node is prepared before any node is finished. Any errored node makes
     * scheduleStart set loadPending, and because initializing is still true, no StartTask is
     * queued then. The later finishLoading picks the flag up instead. For example, with one
     * errored node and an open host whose store is not loaded, the constructor ends by calling
     * refreshStore and flushing the loader.
     */
    WorkspaceHost(DataTable host) {
        String marker = ModelNode.token();
        this.scheduled = false;
        this.pendingTasks = new ArrayList<Runnable>();
        this.handlerRegistered = false;
        this.ready = false;
        try {
            this.initializing = true;
            this.loadPending = false;
            this.name = new OrderedName(WorkspaceHost.strings[1]);
            this.listener = new OwnerRefreshListener(this);
            this.host = host;
            this.store = new ModelManager(this);
            this.loader = new HostLoader(this);
            this.dispatcher = new BlockPublisher(this);
            this.publishing = this.dispatcher;
            this.listeners = new ListenerRegistry(this);
            host.getSession().getEvents().listeners.add(this.listener);
            // View and selection events are only followed for a linked session, and handleRemoved
            // mirrors this check when unsubscribing.
            if (host.getSession().isLinked()) {
                host.getSession().getView().listeners.add(this.listener);
                host.getSession().getSelection().listeners.add(this.listener);
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        this.loader.start();
        this.store.autoUpdate = false;
        this.store.addListener(new TagEditorRefresher(this));
        for (ModelNode node : this.store.getNodes()) {
            node.prepare();
            // While the token is non-null, every node is prepared.
            if (marker == null) {
                break;
            }
        }
        for (ModelNode node : this.store.getNodes()) {
            node.finish();
            if (marker == null) {
                break;
            }
        }
        int errors = 0;
        for (ModelNode node : this.store.getNodes()) {
            try {
                if (node.getStatus().isErrored()) {
                    errors = 1;
                    if (marker != null) {
                        break;
                    }
                }
                if (marker == null) {
                    break;
                }
            } catch (IllegalStateException e_) {
                throw WorkspaceHost.passThrough(e_);
            }
        }
        try {
            if (errors != 0) {
                scheduleStart();
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        // ready is still false here, so unless the store is already loaded, this refresh waits in
        // pendingTasks.
        runWhenReady(new RefreshTask4(this));
        this.initializing = false;
        finishLoading();
        ActionContext.register(this);
    }

    @Override
    public void handleAdded(DataTable2 table) {
    }

    @Override
    public void handleChanged(ChangeEvent2 e) {
        try {
            if (SchemaLoader.matches(e)) {
                this.store.setModel(getHost().syncWithLocation());
            }
            if (HandleRegistry.isLocked(e)) {
                scheduleRefresh();
            }
            // Relevant events restart the loader unless they touch this host's own name.
            if (EventFilter.isRelevant(e) && !e.affects(this.name)) {
                this.loader.start();
            }
            if (EventFilter.isStructural(e) || e.isLayoutChange() || e.isRowChange() || e.isColumnChange()) {
                Refreshs.refresh(getHost());
            }
            if (EventFilter.isRelevant(e) || e.affects(EditorFactory.TRIGGER)) {
                runWhenReady(new ShutdownTask(this));
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        dispatchToParameters(e);
    }

    @Override
    public void handleRemoved(DataTable2 table) {
        String marker = ModelNode.token();
        table.getSession().getEvents().listeners.remove(this.listener);
        try {
            if (table.getSession().isLinked()) {
                table.getSession().getView().listeners.remove(this.listener);
                table.getSession().getSelection().listeners.remove(this.listener);
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        // The store, publisher and listener registry are reset only after the host has stopped
        // receiving session events.
        this.store.initialise();
        this.dispatcher.stop();
        this.listeners.reset();
        Session2[] entries = CacheSupport.instance.getEntries();
        // Each cached session whose model is a BlockBlueprint is enabled exactly when
        // BlockValidator accepts that blueprint.
        for (Session2 session : entries) {
            try {
                if (session.getModel() instanceof BlockBlueprint) {
                    BlockBlueprint model = (BlockBlueprint) session.getModel();
                    boolean enabled = false;
                    if (BlockValidator.isValid(model)) {
                        enabled = true;
                    }
                    session.setEnabled(enabled);
                }
            } catch (IllegalStateException e_) {
                throw WorkspaceHost.passThrough(e_);
            }
            if (marker == null) {
                break;
            }
        }
        ActionContext.unregister(this);
    }

    public DataTable getHost() {
        return this.host;
    }

    /** The table of the workspace that the host's model belongs to (see {@link #forWorkspace(int)}). */
    public DataTable getWorkspace() {
        return this.host;
    }

    public EditorFactory getPublisher() {
        return this.host.getHostView();
    }

    /**
     * Created lazily on first call from the current publisher view, then reused.
     */
    public ProjectHost getProject() {
        if (this.project == null) {
            this.project = new ProjectHost(getPublisher());
        }
        return this.project;
    }

    public ModelManager getStore() {
        return this.store;
    }

    private void scheduleRefresh() {
        try {
            // Collapses bursts: five locked events in a row queue one DeferredRefresh.
            if (this.scheduled) {
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        this.scheduled = true;
        runWhenReady(new DeferredRefresh(this));
    }

    void scheduleStart() {
        try {
            // A closing host never starts loading, and a second request while one is pending adds
            // nothing.
            if (this.host.isClosing()) {
                return;
            }
            if (this.loadPending) {
                return;
            }
            this.loadPending = true;
            if (this.initializing) {
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        runWhenReady(new StartTask(this));
    }

    /**
     * Throws IllegalStateException when the store is not loaded, the host is not open and a load
     * may be pending. It does nothing if the store is loaded or no load is pending. The flag is
     * cleared before refreshStore so that a request made during the refresh is kept.
     */
    public void finishLoading() {
        try {
            if (this.store.isLoaded()) {
                return;
            }
            if (!this.host.isOpen()) {
                throw new IllegalStateException();
            }
            if (!this.loadPending) {
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        this.loadPending = false;
        refreshStore();
        this.loader.flush();
    }

    public BooleanSetter createView() {
        LoaderWrapper wrapper = new LoaderWrapper(this.store);
        return new ExcelTask(this, wrapper);
    }

    /**
     * Walks a copy of the model's parameters and refreshes the store once, on the first parameter
     * that accepts the event, so ten accepting parameters still give one refresh.
     */
    private void dispatchToParameters(ChangeEvent2 e) {
        String marker = ModelNode.token();
        Iterator<Parameter<?>> p = this.store.getModelCopy().parameters.values().iterator();
        while (p.hasNext()) {
            Parameter<?> entry = p.next();
            try {
                if (entry.accepts(e)) {
                    refreshStore();
                    return;
                }
            } catch (IllegalStateException e_) {
                throw WorkspaceHost.passThrough(e_);
            }
            if (marker == null) {
                break;
            }
        }
    }

    /**
     * The same one-refresh rule as dispatchToParameters, triggered by the first cacheable
     * parameter.
     */
    final void checkParameters() {
        String marker = ModelNode.token();
        DataModel snapshot = this.store.getModelCopy();
        for (Parameter<?> entry : snapshot.parameters.values()) {
            try {
                if (entry.isCacheable()) {
                    refreshStore();
                    return;
                }
            } catch (IllegalStateException e_) {
                throw WorkspaceHost.passThrough(e_);
            }
            if (marker == null) {
                break;
            }
        }
    }

    final void refreshStore() {
        this.store.updateParameterValues();
    }

    /**
     * The listener caches are invalidated before parameters-changed is fired, so listeners reached
     * by the firing do not see stale filter state.
     */
    void updateFilters(String... refreshAllBy) {
        this.listeners.invalidate();
        this.store.fireParametersChangedAll(refreshAllBy);
    }

    public static void registerHandler() {
        WorkspacePanel.addStartupHook(new ConsoleLabel());
        ResolverHost.install();
    }

    /**
     * Returns null when ensureCreated has not yet run for the table.
     */
    public static WorkspaceHost lookup(DataTable2 host) {
        return (WorkspaceHost) host.asDataTable().getAttachment(HOST_KEY);
    }

    /** The host of the given context's table, or null where none was created. */
    public static WorkspaceHost forContext(Context2 context) {
        DataTable host = context.asDataTable();
        return host == null ? null : lookup(host);
    }

    /** The host of the open table with the given id (see {@link DataTable2#getId()}), or null where there is none. */
    public static WorkspaceHost forWorkspace(int id) {
        // Linear scan of open tables that returns on the first matching id, so a duplicate id
        // never reaches a later table.
        for (DataTable2 table : DataTable2.all()) {
            if (table.getId() == id) {
                DataTable host = table.asDataTable();
                return host == null ? null : lookup(host);
            }
        }
        return null;
    }

    public static WorkspaceHost getInstance(DataTable2 host) {
        ensureCreated(host);
        return lookup(host);
    }

    /**
     * The host is built on the event thread and attached to the table, and only the first call for
     * a table builds one. Every call retries attachHandler, so a panel that appears later still
     * gets the pending tasks.
     */
    public static void ensureCreated(DataTable2 table) {
        DataTable host = table.asDataTable();
        WorkspaceHost s = (WorkspaceHost) host.getAttachment(HOST_KEY);
        if (s == null) {
            s = EdtUtil.invokeAndGet(new HostFactory(host));
            host.setAttachment(HOST_KEY, s);
        }
        s.attachHandler();
    }

    /**
     * A task submitted after the store is loaded is silently dropped.
     */
    public synchronized void runWhenReady(Runnable task) {
        try {
            if (this.store.isLoaded()) {
                return;
            }
            if (this.ready) {
                EdtUtil.invokeLater2(task);
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        this.pendingTasks.add(task);
    }

    private synchronized void attachHandler() {
        try {
            if (this.handlerRegistered) {
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        WorkspacePanel panel = this.host.getSession().getPanel();
        try {
            // Without a panel the flag stays false, so the next ensureCreated call tries again.
            if (panel == null) {
                return;
            }
        } catch (IllegalStateException e_) {
            throw WorkspaceHost.passThrough(e_);
        }
        this.handlerRegistered = true;
        EdtUtil.invokeLaterWeak(panel, new PendingTaskRunner(this));
    }

    @Override
    public void refresh() {
        finishLoading();
    }

    /**
     * Returns the same exception unchanged, so every catch block that uses it rethrows the
     * original.
     */
    private static IllegalStateException passThrough(IllegalStateException e_) {
        return e_;
    }
}
