package com.quarelia;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThrowingConsumer;

/**
 * An open project as the item registries hand it out: a session on the project's state (ProjectSession).
 */
public abstract class Project extends ProjectModel implements ConnectionContext {

	/** The sign-in session of the project's user (the sign-in stand-in: nobody is signed in). */
	private final com.quarelia.pub.UserSession session = new com.quarelia.pub.UserSession();

	public <T> T readModel(Function<ProjectModel3, T> function) {
		return read(function);
	}

	/** The project's model as it stands (read under the project's lock, as {@link #readModel} reads it). */
	public ProjectModel3 getModel() {
		return readModel(model -> model);
	}

	/** The project's model, which holds its view types by name. */
	public ProjectModel3 getViewTypeRegistry() {
		return getModel();
	}

	/** The locale of the project's model (its localisation); null while none is loaded. */
	public Locale getLocale() {
		return readModel(model -> model.getLocale());
	}

	/** Whether the project is locked (its model's project lock is set): it may then be neither edited nor saved. */
	public boolean isLocked() {
		return readModel(model -> model.projectLock != null && model.projectLock.isLocked);
	}

	/** The lock that a job holds while it changes the project outside the editor (see {@link #tryLock}). */
	private final java.util.concurrent.locks.ReentrantLock jobLock = new java.util.concurrent.locks.ReentrantLock();

	/**
	 * Takes the project's job lock for this thread: waits up to the first wait (ms) for it, then tries again every
	 * check interval (ms) until the longest wait (ms) has passed; answers whether the lock was taken.
	 */
	public boolean tryLock(int firstWait, int checkInterval, int maxWait) throws InterruptedException {
		if (jobLock.tryLock(Math.max(0, firstWait), java.util.concurrent.TimeUnit.MILLISECONDS)) {
			return true;
		}
		final long end = System.currentTimeMillis() + Math.max(0, maxWait);
		while (System.currentTimeMillis() < end) {
			if (jobLock.tryLock(Math.max(1, checkInterval), java.util.concurrent.TimeUnit.MILLISECONDS)) {
				return true;
			}
		}
		return false;
	}

	/** Gives back the job lock taken by {@link #tryLock}. */
	public void unlock() {
		jobLock.unlock();
	}

	/** Whether work on the project waits until its tables are loaded ({@link #isLoaded()}): macro updates skip it until then. */
	public boolean isDeferred() {
		return !isLoaded();
	}

	/** When the project's file was last changed, or null where the project has no file. */
	public java.util.Date getLastModified() {
		final BlockEntry entry = getBlockEntry();
		final com.quarelia.util.res.Resource file = entry == null ? null : entry.getResource();
		return file == null ? null : new java.util.Date(file.getLastModified());
	}

	/** What the function selects from the project's model (read as {@link #readModel} reads it), as the type the caller takes it as. */
	@SuppressWarnings("unchecked")
	public <T> T select(Function<ProjectModel3, ?> function) {
		return (T) readModel(function);
	}

	/** What the function collects from the project's model (read as {@link #readModel} reads it). */
	public <T> T collectFromModels(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** The project's own sharing as its model stores it; a project with none stored is not shared. */
	public ProjectSharing getSharingSettings() {
		return readModel(model -> model.sharing != null ? model.sharing : new ProjectSharing());
	}

	/** The project's sharing (as {@link #getSharingSettings()}). */
	public ProjectSharing getSharing() {
		return getSharingSettings();
	}

	/**
	 * As {@link #readModel}, for a function that may throw a checked exception: it runs on the model under the
	 * same lock, and its exception is thrown on.
	 */
	public <T, E extends Exception> T callWithModel(com.quarelia.util.ThrowingFunction<ProjectModel3, T, E> function) throws E {
		return runChecked(() -> function.apply(read(model -> model)));
	}

	/** As {@link #readModel}: the value the function reads from the model. */
	public <T> T queryModel(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #readModel}, for the settings held in the model (its server options). */
	public <T> T readConfig(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #readModel}: the value the function reads from the model. */
	public <T> T withProjectModel(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** Changes the model with the consumer, under the project's update lock (as {@link #withProject}). */
	public void withProjectModel(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** As {@link #withProjectModel(Function)}: the value the function reads from the project's model (its workflow). */
	public <T> T withWorkflow(Function<ProjectModel3, T> function) {
		return withProjectModel(function);
	}

	/** As {@link #withProjectModel(Consumer)}: changes the project's model (its workflow) under the update lock. */
	public void withWorkflow(Consumer<ProjectModel3> consumer) {
		withProjectModel(consumer);
	}

	/** Whether the session on the project has ended (as {@link #isClosed()}), so that no more work is done for it. */
	public boolean isCancelled() {
		return isClosed();
	}

	/**
	 * Whether the tables of the project's Data Table blocks are loaded: the project's table registry holds the rows of
	 * each dataset table (DeferredWriteCache has DataTableWorkflowProcessor load them where not).
	 */
	public boolean isLoaded() {
		final com.quarelia.datamodel.DataTableRegistry registry = com.quarelia.datamodel.DataTableRegistry.getInstance(this);
		return readModel(model -> model.workflow.blocks.stream()
				.filter(b -> b.options instanceof com.quarelia.datamodel.DataTableBlockOptions)
				.map(b -> ((com.quarelia.datamodel.DataTableBlockOptions) b.options).dataTableOptions)
				.filter(o -> o instanceof com.quarelia.datamodel.DatasetDataTableOptions)
				.allMatch(o -> registry.get(o.uuid) != null));
	}

	/** As {@link #readModel}: the value the function reads from the project's model (its workflow). */
	public <T> T mapWorkflow(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #readModel}: the value the function maps the project's model to. */
	public <T> T map(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #mapWorkflow}: the value the function reads from the project's model (its workflows). */
	public <T> T mapWorkflows(Function<ProjectModel3, T> function) {
		return mapWorkflow(function);
	}

	/** As {@link #mapWorkflow}: the workflow (or other part of it) that the function finds in the project's model. */
	public <T> T findWorkflow(Function<ProjectModel3, T> function) {
		return mapWorkflow(function);
	}

	/** As {@link #readModel}: the value the function maps the project's model to. */
	public <T> T mapModel(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #readModel}: the value the function builds from the project's model. */
	public <T> T fromModel(Function<ProjectModel3, T> function) {
		return readModel(function);
	}

	/** As {@link #collectFromModels}: what the function collects from the project's model (its blocks). */
	public <T> T collectBlocks(Function<ProjectModel3, T> function) {
		return collectFromModels(function);
	}

	/**
	 * As {@link #callWithModel}: the value of a function that may throw, computed on the project's model; a checked
	 * exception of the function is thrown on as an {@link com.quarelia.util.AppException} with it as the cause.
	 */
	public <T, E extends Exception> T computeWithModel(com.quarelia.util.ThrowingFunction<ProjectModel3, T, E> function) {
		try {
			return callWithModel(function);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new com.quarelia.util.AppException(e.getMessage(), e);
		}
	}

	/** Visits the model with the consumer, under the project's update lock (as {@link #withModel}). */
	public void visit(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** As {@link #updateModel}: changes the model with a step that may throw, under the project's update lock. */
	public <E extends Exception> void runWith(ThrowingConsumer<ProjectModel3, E> block) throws E {
		updateModel(block);
	}

	/**
	 * Tries to change the model with the consumer under the project's update lock (as {@link #modify(Consumer)}):
	 * null where the change was made, else the failure that stopped it, so that the caller may try again.
	 */
	public RuntimeException tryModify(Consumer<ProjectModel3> consumer) {
		try {
			modify(consumer);
			return null;
		} catch (RuntimeException e) {
			return e;
		}
	}

	/** Changes the model with the consumer, under the project's update lock (as {@link #runWithModel}). */
	public void withModel(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** Changes the model with the consumer, under the project's update lock. */
	public void runWithModel(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** Changes the model with the consumer (as {@link #runWithModel}). */
	public void useModel(Consumer<ProjectModel3> consumer) {
		runWithModel(consumer);
	}

	/**
	 * Changes the model as the report code holds it (a {@link ReportStore}) with the consumer, under the project's
	 * update lock; a model of another class is changed through a report-store copy whose fields are then taken back.
	 */
	public void execute(Consumer<ReportStore> consumer) {
		withProject(model -> {
			if (model instanceof ReportStore) {
				consumer.accept((ReportStore) model);
			} else {
				final ReportStore store = new ReportStore(model, null);
				consumer.accept(store);
				com.quarelia.bean.BeanUtils3.copyInto(ProjectModel3.class, store, model);
			}
		});
	}

	/** Changes the settings held in the model (its server options), under the project's update lock. */
	public void updateConfig(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** Applies the change to the model under the project's update lock. */
	public void applyUpdate(ProjectModel3.Updater updater) {
		withProject(updater::update);
	}

	/** Changes the model with the consumer, under the project's update lock. */
	public void modify(Consumer<ProjectModel3> consumer) {
		withProject(consumer);
	}

	/** Runs the function on the model under the project's update lock, and returns its value. */
	@SuppressWarnings("unchecked")
	public <T> T modify(Function<ProjectModel3, T> function) {
		final Object[] result = new Object[1];
		withProject(model -> result[0] = function.apply(model));
		return (T) result[0];
	}

	/**
	 * Changes the model with a step that may throw, under the project's update lock; the step's exception is
	 * thrown on.
	 */
	@SuppressWarnings("unchecked")
	public <E extends Exception> void updateModel(ThrowingConsumer<ProjectModel3, E> block) throws E {
		final Exception[] failure = new Exception[1];
		withProject(model -> {
			try {
				block.accept(model);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		}
		if (failure[0] != null) {
			throw (E) failure[0];
		}
	}

	/** The key of the project's entry in the project cache: the same as {@link #getProjectConfig()}. */
	/** The report page (dashboard) of the given name in the project's model, or null where it has none. */
	public Output2 getDashboard(String name) {
		return readModel(model -> model.findPage(name));
	}

	/** The store of the project's files, in which new files are opened ({@link BlockEntry#open(String)}). */
	public BlockEntry getDirectory() {
		return getBlockEntry();
	}

	public BlockEntry getBlockEntry() {
		return getProjectConfig();
	}

	/**
	 * The context that the project's queries run in: the parameters, with the project template where there is one
	 * (see {@link ContextSupplier#create(ParamRegistry, ProjectTemplate)}).
	 */
	public static ContextSupplier createContext(ParamRegistry params, ProjectTemplateMeta template) {
		return template == null ? ContextSupplier.create(params) : ContextSupplier.create(params, template);
	}

	/** The context of the project for the parameters, with the template of its model (see {@link #createContext}). */
	public ContextSupplier resolveContext(ParamRegistry params) {
		return createContext(params, readModel(model -> model.projectTemplateMeta));
	}

	/** The context of the project for the parameters (as {@link #resolveContext}). */
	public ContextSupplier getContextSupplier(ParamRegistry params) {
		return resolveContext(params);
	}

	/** The project's selected entry, whose resource a workflow source works on: its entry in the project cache (as {@link #getBlockEntry()}). */
	public BlockEntry getSelection() {
		return getBlockEntry();
	}

	/** The project's manifest: its entry in the project cache, whose folder holds the project's keyed lists (as {@link #getBlockEntry()}). */
	public BlockEntry getManifest() {
		return getBlockEntry();
	}

	/** The project's entry in the project cache (as {@link #getBlockEntry()}). */
	public BlockEntry getEntry() {
		return getBlockEntry();
	}

	/**
	 * The project's model as the report code holds it: the model itself where it is a {@link ReportStore}, else a
	 * report-store copy of it (as {@link #execute} makes one).
	 */
	public ReportStore getReportStore() {
		final ProjectModel3 model = getModel();
		return model == null || model instanceof ReportStore ? (ReportStore) model : new ReportStore(model, null);
	}

	/** The workflow of the project's model (read as {@link #readModel} reads it). */
	public com.quarelia.datamodel.Workflow getWorkflow() {
		return readModel(model -> model.workflow);
	}

	/** The project's root entry in the project cache, against which workflow changes are reported (as {@link #getBlockEntry()}). */
	public BlockEntry getRootItem() {
		return getBlockEntry();
	}

	/** The project's entry in the project cache, under which its runs store their files (as {@link #getBlockEntry()}). */
	public BlockEntry getHandler() {
		return getBlockEntry();
	}

	/** The key of the project's data blocks (as {@link #getBlockEntry()}). */
	public BlockEntry getRef() {
		return getBlockEntry();
	}

	/** The localisation settings of the project's model, by which its data files are read. */
	public FormatSettings getSettings() {
		return readModel(model -> model.getLocalisationSettings());
	}

	/**
	 * Whether the project is shown in a window. A project that the item registries hand out is a session on its
	 * state in the project cache, which no window shows (JobRunner's background jobs rely on it).
	 */
	public boolean isVisible() {
		return false;
	}

	/** Whether the project is opened read-only (its entry in the project cache says so). */
	public boolean isReadOnly() {
		final BlockEntry config = getProjectConfig();
		return config != null && Boolean.TRUE.equals(config.isReadOnly());
	}

	/** The source of the project's file: the file of its entry in the project cache. */
	public FileSource getFileSource() {
		return new FileSource(getProjectConfig().getResource());
	}

	/** Writes the project's pending changes to its entry in the project cache (before its file is copied). */
	public abstract void flush();

	/** Takes the saved revision of the given uuid out of the project's history; false where the history holds none. */
	public abstract boolean removeRevision(String uuid);

	/** The access rules of the project's current state (as {@link #getActiveState()}). */
	public ResultMatcher getResultMatcher() {
		return getActiveState();
	}

	/** The localisation settings of the project's model (as {@link #getSettings()}). */
	public FormatSettings getOptions() {
		return getSettings();
	}

	/** The project's document: its entry in the project cache, which holds the project's file. */
	public BlockEntry getDocument() {
		return getProjectConfig();
	}

	/** The project's model as it stands (its configuration: workflow, settings), as {@link #readModel} reads it. */
	public ProjectModel3 getConfig() {
		return readModel(model -> model);
	}

	/** The project's storage: its entry in the project cache, whose file holds the project's data. */
	public BlockEntry getStorage() {
		return getProjectConfig();
	}

	/** The project's source: its storage entry (as {@link #getStorage()}). */
	public BlockEntry getSource() {
		return getStorage();
	}

	/** The address of the project: its storage entry (as {@link #getStorage()}). */
	public BlockEntry getUri() {
		return getStorage();
	}

	/** The key under which the project's updates are queued: its entry (as {@link #getBlockEntry()}). */
	public BlockEntry getKey() {
		return getBlockEntry();
	}

	/** The id of the project: the key of its entry in the project cache. */
	public String getId() {
		return getProjectConfig().getKey();
	}

	/** The project's entry in the project cache, under which the queries of its workflow are cached (as {@link #getBlockEntry()}). */
	public BlockEntry getConnector() {
		return getBlockEntry();
	}

	/** The access rules of the project's current state (as {@link #getResultMatcher()}). */
	public ResultMatcher getMatcher() {
		return getResultMatcher();
	}

	/** Whether the project's storage is over its disk quota (its entry in the project cache says so). */
	public boolean isOverQuota() {
		return getProjectConfig().isQuotaExceeded();
	}

	/** The project's file: the resource of its entry in the project cache. */
	public com.quarelia.util.res.Resource getProjectResource() {
		return getProjectConfig().getResource();
	}

	/** What keeps the project's workflow: the project itself, which applies the changes to its model (see {@link #update}). */
	public Project getWorkflowManager() {
		return this;
	}

	/** The project's file (as {@link #getProjectResource()}). */
	public com.quarelia.util.res.Resource getResource() {
		return getProjectResource();
	}

	/** The project's model as it stands (as {@link #getModel()}). */
	public ProjectModel3 getCurrent() {
		return getModel();
	}

	/** What applies the changesets to the project's model, in which its revisions are reconciled (as {@link #getRevisions()}). */
	public ChangesetApplier<ProjectModel3> getContext() {
		return getRevisions();
	}

	/** What applies the changesets to the project's model (as {@link #getRevisions()}). */
	public ChangesetApplier<ProjectModel3> getTrunk() {
		return getRevisions();
	}

	/** The project's model with all its revisions, as it is saved (as {@link #getChangeMap()}). */
	public com.quarelia.util.PairEntry<ProjectModel3, java.util.ArrayList<ServerStateRevision>> getSnapshot() {
		return getChangeMap();
	}

	/** The project's model as a {@link ReportStore} (as {@link #getReportStore()} makes it) with its revisions (as {@link #getChangeMap()} gives them). */
	public com.quarelia.util.PairEntry<ReportStore, java.util.ArrayList<ServerStateRevision>> getPair() {
		final com.quarelia.util.PairEntry<ProjectModel3, java.util.ArrayList<ServerStateRevision>> entry = getChangeMap();
		final ProjectModel3 model = entry.first();
		final ReportStore store = model == null || model instanceof ReportStore ? (ReportStore) model : new ReportStore(model, null);
		return new com.quarelia.util.Pair3<ReportStore, java.util.ArrayList<ServerStateRevision>>(store, entry.second());
	}

	/** Lets the item registry go of the project: it is opened anew the next time an item asks for it. */
	public void release() {
		ItemRegistry3.registry.release(getProjectConfig());
	}

	/** The sign-in session under which the project's data is read and uploaded (its token and user). */
	public com.quarelia.pub.UserSession getSession() {
		return session;
	}

	/** The objects attached to the open project under their class (the provider caches of datamodel.ProviderCache). */
	private final java.util.concurrent.ConcurrentMap<Class<?>, Object> attachments = new java.util.concurrent.ConcurrentHashMap<Class<?>, Object>();

	/** The object of the class attached to the project, or null where none is. */
	public <T> T getAttachment(Class<T> type) {
		return type.cast(attachments.get(type));
	}

	/** Attaches the object under its class where none is attached under it yet; returns the one attached before, else null. */
	@SuppressWarnings("unchecked")
	public <T> T attachIfAbsent(T value) {
		return (T) attachments.putIfAbsent(value.getClass(), value);
	}
}
