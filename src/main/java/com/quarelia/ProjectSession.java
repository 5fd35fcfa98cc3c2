/*
 * Wraps a ProjectStore that holds a ProjectModel3 and puts a closed check in front of many of its
 * reads, queries, updates and requests; once markClosed runs, those methods throw
 * IllegalStateException. A saved KeyedResult snapshot in savedState is what isUnchanged compares
 * the store against. setProject records a new snapshot, reloadState replaces it after a
 * consistency check, and the revert methods restore the store's model from a snapshot. Store
 * events reach handleEvent, which posts messages to the manager's dispatcher. The blocking and
 * status methods combine the config's read-only and blocked flags with the model's repair message
 * and lock.
 */
package com.quarelia;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@Compatibility(value = {
		com.quarelia.datamodel.ProjectMetadata.class,
		TableData.class,
		com.quarelia.datamodel.Workflow.class,
		com.quarelia.datamodel.JobMeta.class,
		com.quarelia.datamodel.ExecuteRequest.class,
		ProjectLock.class,
		ResultMatcher.class,
		PlatformSettings.class
}, reason = "Legacy fix, plus checks which require these classes.", strict = false)
class ProjectSession extends Project {

	// Set from desiredAssertionStatus in the static initializer; it decides whether the snapshot
	// assertion in reloadState runs.
	static final boolean assertionsDisabled;
	// Table of 33 entries built by the static initializer; message keys, log fragments and field
	// names are read from it by index.
	private static final String[] strings;
	// Static, so it is shared by every session; when non-null it runs before each store mutation
	// made through update.
	static Runnable updateHook;
	final BlockEntry config;
	// Captured when the instance is created and reported by getStartTime.
	private final long startTime = System.currentTimeMillis();
	private final CacheEntry manager;
	private final ProjectStore<ProjectModel3> projectStore;
	// Snapshot the model counts as saved; replaced by setProject and reloadState, and read by
	// isUnchanged and revertCurrent.
	private volatile KeyedResult savedState;
	private volatile boolean closed = false;
	// Filled by resetState from the platform preferences for this session's config.
	private ResultMatcher matcher;
	// Keyed by each service's runtime class, and putIfAbsent in register means the first instance
	// stored for a class is kept.
	private final ConcurrentMap<Class<? extends SessionService>, SessionService> services = new com.quarelia.util.StrictConcurrentHashMap<>();
	// True from loadProject until reloadState; while it is set, isUnchanged reports a change.
	private final AtomicBoolean reverting = new AtomicBoolean(false);

	// Decodes the string table from two encoded blocks
	static {
		// Each entry is a run of characters whose length is given by the character just before it,
		// so the 33 slots match indexes 0 to 32 used below.
		String[] table = new String[33];
		int stringIndex = 0;
		String text = "";
		int textLength = "".length();
		char chunk = 2;
		int key = 64;
		// -1 while reading the first block, 0 while reading the second
		int block = -1;
		// Starting at -1 lets the pos++ at the top of the loop land on index 0 for the first run
		// and, later, step past each length character.
		int pos = -1;
		if (textLength > 0) while (true) {
			pos++;
			String piece = text.substring(pos, pos + chunk);
			char[] chars = piece.toCharArray();
			int pieceLength = chars.length;
			int ix = 0;
			do {
				int keyChar;
				// Every character is XORed with the block key combined with a seven-step cycle
				// chosen by its position in the run.
				switch (ix % 7) {
					case 0:
						keyChar = 79;
						break;
					case 1:
						keyChar = 55;
						break;
					case 2:
						keyChar = 71;
						break;
					case 3:
						keyChar = 81;
						break;
					case 4:
						keyChar = 90;
						break;
					case 5:
						keyChar = 77;
						break;
					default:
						keyChar = 116;
						break;
				}
				chars[ix] = (char) (chars[ix] ^ (key ^ keyChar));
				ix++;
			} while (ix < pieceLength);
			table[stringIndex++] = new String(chars).intern();
			if ((pos += chunk) < textLength) {
				chunk = text.charAt(pos);
				continue;
			}
			// The first block ends with block at -1, so the loop loads the second block with its
			// own key and starting length; the end of the second block leaves the loop.
			if (block == 0) {
				break;
			}
			text = "";
			textLength = "".length();
			chunk = 3;
			key = 88;
			block = 0;
			pos = -1;
		}
		strings = table;
		assertionsDisabled = !ProjectSession.class.desiredAssertionStatus();
	}

	// Notifies the handler for the config key with the state's fingerprint and builds the store,
	// passing this::handleEvent and this::canRevert so the store can call back into the session.
	ProjectSession(CacheEntry manager, BlockEntry config, KeyedResult state) {
		int[] iArr = AbstractUri.getDigestKey();
		HandlerRegistry.findHandler(config.getKey()).handle(state.fingerprint);
		this.manager = manager;
		this.config = config;
		this.projectStore = ProjectStore.create(PollingConfig.withSuffixes(ConnectionContext.isTracingEnabled()), new ProjectSubtreeHandler(config.getSchema()), state.getHistory(), state.items, this::handleEvent, this::canRevert);
		if (com.quarelia.util.DiagnosticLog.isVerbose()) {
			PrintStream printStream = System.out;
			String title = config.getTitle();
			String fileName = this.projectStore.getFileName();
			String[] text = strings;
			printStream.println(text[28] + title + text[27] + fileName);
		}
		// resetState sets the matcher, then setProject takes the first snapshot from the store
		// just built; closed is still false here, so ensureOpen passes.
		resetState();
		setProject(state.fingerprint);
		if (iArr == null) {
			com.quarelia.bean.Bean.init(new String[2]);
		}
	}

	// Reads a static flag; when it is set, revertWithLog takes its short logging path.
	private static boolean isTestMode() {
		if (CategoryItemOptions.enabled) {
			return true;
		}
		return false;
	}

	String getPath() {
		return this.projectStore.getDisplayName();
	}

	@Override
	public void resetState() {
		ensureOpen();
		this.matcher = PlatformSettings.instance.getPreferencesMatcher(getProjectConfig());
	}

	// Asks the manager's dispatcher whether it accepts this session.
	private boolean canRevert() {
		return this.manager.dispatcher.accepts(this);
	}

	@Override
	public boolean isClosed() {
		return this.closed;
	}

	void markClosed() {
		this.closed = true;
	}

	/** Fails where the session was closed: a closed session serves no more requests. */
	private void ensureOpen() {
		if (this.closed) {
			throw new IllegalStateException("The project session is closed");
		}
	}

	@Override
	public boolean isEditBlocked() {
		// Short-circuiting means a read-only config answers true without querying the model, and
		// so without the closed check in query.
		return this.config.isReadOnly() || query(new Function<ProjectModel3, Boolean>() {
			public Boolean apply(ProjectModel3 project) {
				return Boolean.valueOf(project.hasRepairMessage());
			}
		}).booleanValue() || this.config.isBlocked();
	}

	// Uses only the config flags, so it never queries the store; handleEvent relies on it during
	// change events.
	@Override
	public boolean isAccessBlocked() {
		return this.config.isReadOnly() || this.config.isBlocked();
	}

	@Override
	public boolean isWriteBlocked() {
		// Same as isEditBlocked, but a locked project also blocks writes.
		return this.config.isReadOnly() || query(new Function<ProjectModel3, Boolean>() {
			public Boolean apply(ProjectModel3 project) {
				return Boolean.valueOf(project.hasRepairMessage() || project.projectLock.isLocked);
			}
		}).booleanValue() || this.config.isBlocked();
	}

	@Override
	public boolean isProjectBlocked(ProjectModel3 project) {
		// Applies the write rules to the given model directly rather than through the store.
		return this.config.isReadOnly() || project.hasRepairMessage() || project.projectLock.isLocked || this.config.isBlocked();
	}

	@Override
	public String getStatusText() {
		// Null means nothing blocks; otherwise the reason is appended to a translated prefix and a
		// separator.
		String blockReason = computeStatus();
		if (blockReason == null) {
			return null;
		}
		String[] text = strings;
		return com.quarelia.util.Messages.get(text[6]) + text[20] + blockReason + "";
	}

	// Checks in priority order: read-only, then repair message, then lock, then the config's block
	// reason. For example, a locked project in a blocked config reports the lock message.
	private String computeStatus() {
		if (this.config.isReadOnly()) {
			return strings[19];
		}
		String repairMsg = query(new Function<ProjectModel3, String>() {
			public String apply(ProjectModel3 project) {
				if (project.hasRepairMessage()) {
					return com.quarelia.util.Messages.get(strings[13]);
				}
				if (project.projectLock.isLocked) {
					return com.quarelia.util.Messages.get(strings[30]);
				}
				return null;
			}
		});
		if (repairMsg != null) {
			return repairMsg;
		}
		if (this.config.isBlocked()) {
			return this.config.getBlockReason();
		}
		return null;
	}

	boolean isChanged() {
		// Because isUnchanged is false while reverting, this returns true between loadProject and
		// reloadState.
		return !isUnchanged();
	}

	@Override
	public BlockEntry getProjectConfig() {
		return this.config;
	}

	@Override
	public void flush() {
		this.manager.flush();
	}

	@Override
	public ResultMatcher getActiveState() {
		return this.matcher;
	}

	@Override
	public ProjectModel3 getProject() {
		ensureOpen();
		return this.projectStore.getCurrent();
	}

	@Override
	public <T> T query(Function<ProjectModel3, T> function) {
		ensureOpen();
		return this.projectStore.query(function);
	}

	@Override
	public <T> T read(Function<ProjectModel3, T> function) {
		ensureOpen();
		return this.projectStore.read(function);
	}

	@Override
	public <T, E extends Exception> T runChecked(com.quarelia.util.ThrowingSupplier2<T, E> supplier) throws E {
		ensureOpen();
		return this.projectStore.runChecked(supplier);
	}

	@Override
	public Long getStartTime() {
		return Long.valueOf(this.startTime);
	}

	@Override
	public long getRevision() {
		return this.projectStore.getRevisionNumber();
	}

	@Override
	public final void withProject(final Consumer<ProjectModel3> consumer) {
		// Adapts a Consumer to a StateHandler that ignores the context, so the change still passes
		// through update and its hook.
		update((StateHandler<ProjectModel3>) (project, context) -> consumer.accept(project));
	}

	@Override
	public void update(StateHandler<ProjectModel3> mutator) {
		ensureOpen();
		// The hook runs before the store mutates, and only after the closed check.
		if (updateHook != null) {
			updateHook.run();
		}
		this.projectStore.update(mutator);
	}

	@Override
	public RejectionReason2 subscribe(Consumer<ProjectModel3> listener) {
		ensureOpen();
		return this.projectStore.subscribe(listener);
	}

	@Override
	public ResultCallback2 getJobs() {
		// Returns the executor only when tracing is enabled, otherwise null.
		return ConnectionContext.isTracingEnabled() ? this.projectStore.core.executor : null;
	}

	@Override
	public com.quarelia.bean.restapi.InitialResponse request(ClientToServerInitialMsg msg) {
		ensureOpen();
		return this.projectStore.request(msg);
	}

	@Override
	public void applyChanges(java.util.List<ClientChangeset> changesets) {
		ensureOpen();
		this.projectStore.apply(changesets);
	}

	@Override
	public void apply(ResourceValue action, boolean wait) {
		ensureOpen();
		// Goes through the manager's dispatcher and store, not through projectStore.
		this.manager.dispatcher.applyAction(this.manager.store, action, wait);
	}

	@Override
	public <T, E extends Exception> T compute(com.quarelia.util.Task5<T, E> task, boolean wait) throws E {
		ensureOpen();
		return this.manager.dispatcher.request(this.manager.store, task, wait);
	}

	@Override
	public <D extends SessionService> D register(D service) {
		ensureOpen();
		// Returns the instance already stored for that class, or null when this one was added.
		// Because the key is the runtime class, a service of class FooImpl registered here is not
		// found by getService(Foo.class).
		return (D) this.services.putIfAbsent(service.getClass(), service);
	}

	@Override
	public <D extends SessionService> D getService(Class<D> key) {
		// Has no closed check, so services can still be looked up after close.
		return (D) this.services.get(key);
	}

	Collection<? extends SessionService> getServices() {
		return this.services.values();
	}

	KeyedResult getCurrentState() {
		return this.savedState;
	}

	void reloadState(KeyedResult state) {
		AbstractUri.getDigestKey();
		// With assertions on, a current snapshot that carries items fails here.
		if (!assertionsDisabled && this.savedState.items != null) {
			throw new AssertionError();
		}
		ProjectModel3 saved = state.getRootNode();
		// The codec check runs on a deep copy so the saved node stays untouched; the copy is then
		// compared with the saved node, ignoring the four fields below.
		ProjectModel3 copy = com.quarelia.bean.BeanUtils3.copy(saved);
		this.projectStore.core.codec.check(copy, AcceptAllFilter.ACCEPT_ALL);
		Field[] fields = new Field[4];
		Class<ReportInputMetadata> cls = ReportInputMetadata.class;
		String[] text = strings;
		fields[0] = com.quarelia.bean.BeanUtils3.getField(cls, text[11]);
		fields[1] = com.quarelia.bean.BeanUtils3.getField(TableData.class, text[23]);
		fields[2] = com.quarelia.bean.BeanUtils3.getField(TableData.class, text[24]);
		fields[3] = com.quarelia.bean.BeanUtils3.getField(ReportInputMetadata.class, text[12]);
		if (!copy.sameAs(saved, com.quarelia.bean.FieldFilter.excluding(fields), text[18], text[1])) {
			// A mismatch is reported with the config key appended, and the reload still goes on.
			com.quarelia.bean.BeanUtils3.report(saved, copy, text[5], text[15]);
			String key = getProjectConfig().getKey();
			com.quarelia.util.ErrorReporter2.report((Object) (text[21] + key));
		}
		// Clearing the flag first lets isUnchanged compare against the new snapshot set next.
		endRevert();
		this.savedState = resolveState(state);
		this.manager.flush();
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			AbstractUri.setDigestKey(new int[1]);
		}
	}

	void revert(KeyedResult state) {
		// Passes needsLock true, so after the restore setProject takes a new snapshot with the
		// state's fingerprint; revertCurrent keeps the existing snapshot.
		revertWithLog(state, true, com.quarelia.util.Messages.get(strings[14]));
	}

	void revertCurrent(String logTitle) {
		revertWithLog(this.savedState, false, logTitle);
	}

	private void revertWithLog(final KeyedResult state, boolean needsLock, String logTitle) {
		// In test mode the snapshot may be copied onto the model inside a read and logged, and
		// then the method returns without restoring or calling setProject, even when needsLock is
		// true.
		if (isTestMode()) {
			if (com.quarelia.util.DiagnosticLog.isVerbose() || ResourceHub.isInitialized()) {
				System.err.println(logTitle + strings[10]);
				this.projectStore.read(new Function<ProjectModel3, Object>() {
					public Object apply(ProjectModel3 project) {
						applyProjectState(state, project);
						return null;
					}
				});
			}
			this.manager.log(logTitle);
			return;
		}
		// Try-with-resources releases the task context even if the restore throws.
		try (com.quarelia.util.Releasable unit = TaskRunner3.contextFor(UnsupportedIdentity.create(strings[26]))) {
			this.projectStore.inspect(new Consumer<ProjectModel3>() {
				public void accept(ProjectModel3 project) {
					if (com.quarelia.util.DiagnosticLog.isVerbose() || ResourceHub.isInitialized()) {
						PrintStream err = System.err;
						BlockEntry projectConfig = getProjectConfig();
						String[] text = strings;
						err.println(text[7] + projectConfig + text[29]);
						applyProjectState(state, project);
					}
					state.getRestorer().restore(project);
				}
			});
		}
		if (needsLock) {
			setProject(state.fingerprint);
		}
	}

	private void applyProjectState(KeyedResult state, ProjectModel3 project) {
		// Copies the snapshot's root node onto the model, skipping the three named properties and
		// using the current transport.
		com.quarelia.bean.ExclusionBase transport = ObjectRepository.current.getTransport();
		ProjectModel3 snapshot = state.getRootNode();
		String[] text = strings;
		com.quarelia.bean.BeanUtils3.copyWithExclusions(project, snapshot, text[16], text[3], text[0], transport);
	}

	@Override
	public Boolean isUnchanged() {
		// While a revert is pending, the model counts as changed without any comparison.
		if (this.reverting.get()) {
			return Boolean.valueOf(false);
		}
		com.quarelia.bean.FieldFilter filter = ObjectRepository.DEFAULT;
		return Boolean.valueOf(this.projectStore.checkEquals(this.savedState.getCurrentNode(), filter.getTransport()));
	}

	private void setProject(Object curProject) {
		// The new snapshot pairs the store's current model with the fingerprint and has no items.
		HandlerRegistry.findHandler(this.config.getKey()).handle(curProject);
		this.savedState = new KeyedResult<>(this.projectStore.getCurrent(), curProject, null);
	}

	// Swaps an equal model for the loaded instance or the snapshot's first node, so later checks
	// see the same objects; if it equals both, the first node wins because it is checked last.
	private ProjectModel3 resolveProject(ProjectModel3 project) {
		ProjectModel3 loadedProject = getProject();
		ProjectModel3 rootNode = getCurrentState().getFirstNode();
		if (project.equals(loadedProject)) {
			project = loadedProject;
		}
		if (project.equals(rootNode)) {
			project = rootNode;
		}
		return project;
	}

	private KeyedResult resolveState(KeyedResult state) {
		// Keeps the fingerprint and items and only canonicalises the first node.
		return new KeyedResult<>(resolveProject(state.getFirstNode()), state.fingerprint, state.items);
	}

	// A reset posts SessionUpdate and, when a digest key is present, skips the change handling. A
	// change posts ClearQueue, which flushes the manager, and then ProjectPair with the before and
	// after models. A ModelWrapper is posted for every event.
	private void handleEvent(ProjectEvent<ProjectModel3> event) {
		int[] iArr = AbstractUri.getDigestKey();
		SystemIdentity subject = AbstractTask.toIdentity(event.project);
		changes: {
			if (event.isReset()) {
				this.manager.dispatcher.post(new SessionUpdate(this, subject));
				if (iArr != null) {
					break changes;
				}
			}
			if (event.isChanged()) {
				// Diagnostics run only under a debug or validation flag, when the session is
				// access-blocked and yet the before and after values differ.
				if ((DebugFlags3.isEnabled() || com.quarelia.util.ValidationFlags.isEnabled()) && isAccessBlocked()
						&& !com.quarelia.bean.BeanUtils3.sameValues(event.getBefore(), event.getAfter(), ObjectRepository.current.getTransport())) {
					PrintStream err = System.err;
					String[] text = strings;
					err.println(text[32]);
					Thread.dumpStack();
					com.quarelia.bean.BeanUtils3.logDifference(event.getBefore(), event.getAfter(), text[9], text[31], ObjectRepository.current.getTransport());
					if (!AccessPolicy.legacyFlag) {
						com.quarelia.util.ErrorReporter2.report((Object) text[22]);
					}
				}
				this.manager.dispatcher.post(new ClearQueue(this, new Runnable() {
					public void run() {
						ProjectSession.this.manager.flush();
					}
				}));
				this.manager.dispatcher.post(new ProjectPair(this, event.getBefore(), event.getAfter(), subject));
			}
		}
		this.manager.dispatcher.post(new ModelWrapper(this, event.getProject()));
	}

	@Override
	public ArrayList<ServerStateRevision> getPendingItems() {
		ensureOpen();
		return this.projectStore.getPendingItems();
	}

	@Override
	public ArrayList<ServerStateRevision> getArchivedItems() {
		ensureOpen();
		return this.projectStore.getArchivedItems();
	}

	@Override
	public com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getChangeMap() {
		ensureOpen();
		return (com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>>) (com.quarelia.util.PairEntry) this.projectStore.getEntriesA();
	}

	@Override
	public boolean removeRevision(String uuid) {
		ensureOpen();
		return this.projectStore.removeRevision(uuid);
	}

	@Override
	public com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getDeltaMap() {
		ensureOpen();
		return (com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>>) (com.quarelia.util.PairEntry) this.projectStore.getEntriesB();
	}

	@Override
	public ChangeBatch<ProjectModel3> open(String path, boolean createNew) throws com.quarelia.util.ValidationError {
		ensureOpen();
		return ChangeLoader.load(this.projectStore, path, createNew);
	}

	@Override
	public void loadProject(String filePath) throws com.quarelia.util.ValidationError {
		ensureOpen();
		// If load throws, the revert flag is not set; otherwise isUnchanged reports a change until
		// reloadState.
		this.projectStore.load(filePath);
		beginRevert();
	}

	private void beginRevert() {
		this.reverting.set(true);
	}

	private void endRevert() {
		this.reverting.set(false);
	}

	@Override
	public ChangesetApplier<ProjectModel3> getRevisions() {
		return this.projectStore.core.converter;
	}

	@Override
	public void log(String message) {
		this.manager.log(message);
	}

	@Override
	public String getJobSummary() {
		// Gathers the job-state message and the registry's name for this session, drops nulls and
		// joins what remains; it returns null when both are null.
		java.util.List<String> data = new ArrayList<>();
		data.add(query(new Function<ProjectModel3, String>() {
			public String apply(ProjectModel3 project) {
				// A full job that is queued, a full job in any other non-idle state, and any other
				// non-idle type each get their own message; without an active job, a pending
				// execute request gets a fourth message.
				if (project.workflow.jobMeta != null && project.workflow.jobMeta.state != com.quarelia.datamodel.JobState.IDLE) {
					if (project.workflow.jobMeta.type == com.quarelia.datamodel.JobType.FULL) {
						if (project.workflow.jobMeta.state == com.quarelia.datamodel.JobState.QUEUED) {
							return com.quarelia.util.Messages.get(strings[4]);
						}
						return com.quarelia.util.Messages.get(strings[2]);
					}
					return com.quarelia.util.Messages.get(strings[17]);
				} else if (project.workflow.executeRequest != null) {
					return com.quarelia.util.Messages.get(strings[8]);
				} else {
					return null;
				}
			}
		}));
		data.add(((ResourceCache) ItemRegistry3.registry).resolveName(this));
		data.removeIf(new Predicate<String>() {
			public boolean test(String s) {
				return s == null;
			}
		});
		if (data.isEmpty()) {
			return null;
		}
		return data.stream().collect(Collectors.joining(strings[25]));
	}
}
