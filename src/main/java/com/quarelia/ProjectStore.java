package com.quarelia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.InitialResponse;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ValidationError;

/**
 * The versioned store of one project's model that a session shares among its clients: it holds the
 * current model and its revisions, runs reads under a shared lock and changes under an exclusive one,
 * applies the clients' changesets, and tells the session and the subscribers of each change.
 */
public class ProjectStore<T> {

	/** The store's settings with what checks the model and what applies changesets to it. */
	public final Environment<T> core;
	private final Consumer<ProjectEvent<T>> onEvent;
	private final BooleanSupplier canRevert;
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();
	private final ArrayList<ServerStateRevision> pending = new ArrayList<>();
	private final ArrayList<ServerStateRevision> archived = new ArrayList<>();
	private final String serverUUID = UUID.randomUUID().toString();
	private T current;
	private long revision;
	private String fileName;

	private ProjectStore(PollingConfig options, AbstractValueHandler<T> handler, T model, ArrayList<ServerStateRevision> items, Consumer<ProjectEvent<T>> onEvent, BooleanSupplier canRevert) {
		this.core = new Environment<>(options, handler);
		this.current = model;
		this.onEvent = onEvent;
		this.canRevert = canRevert;
		if (items != null) {
			// Revisions saved with the project are history already: they are kept as archived.
			for (ServerStateRevision item : items) {
				this.archived.add(item);
				if (item.liveServerVersion != null && item.liveServerVersion.longValue() > this.revision) {
					this.revision = item.liveServerVersion.longValue();
				}
			}
		}
	}

	public static <T> ProjectStore<T> create(PollingConfig options, AbstractValueHandler<T> handler, T model, ArrayList<ServerStateRevision> items, Consumer<ProjectEvent<T>> onEvent, BooleanSupplier canRevert) {
		return new ProjectStore<>(options, handler, model, items, onEvent, canRevert);
	}

	/** The file the model was loaded from, or null. */
	public String getFileName() {
		return this.fileName;
	}

	/** The name of the file the model was loaded from, without its folder; empty where there is none. */
	public String getDisplayName() {
		return this.fileName == null ? "" : new File(this.fileName).getName();
	}

	public T getCurrent() {
		this.lock.readLock().lock();
		try {
			return this.current;
		} finally {
			this.lock.readLock().unlock();
		}
	}

	public long getRevisionNumber() {
		this.lock.readLock().lock();
		try {
			return this.revision;
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** Runs a function on the current model under the shared lock. */
	public <R> R query(Function<T, R> function) {
		this.lock.readLock().lock();
		try {
			return function.apply(this.current);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** Runs a function on the current model under the exclusive lock, so that no change runs beside it. */
	public <R> R read(Function<T, R> function) {
		this.lock.writeLock().lock();
		try {
			return function.apply(this.current);
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/** Runs a task under the exclusive lock. */
	public <R, E extends Exception> R runChecked(com.quarelia.util.ThrowingSupplier2<R, E> supplier) throws E {
		this.lock.writeLock().lock();
		try {
			return supplier.get();
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/** Changes the model; where it changed, a new revision is recorded and the change is told. */
	public void update(StateHandler<T> mutator) {
		T before;
		T after;
		this.lock.writeLock().lock();
		try {
			before = BeanUtils3.copyOf(this.current);
			mutator.update(this.current, null);
			Changeset diff = this.core.converter.createDiff(before, this.current, false);
			if (diff == null) {
				return;
			}
			addRevision(diff, null);
			after = this.current;
		} finally {
			this.lock.writeLock().unlock();
		}
		fire(new ProjectEvent<>(after, before, after, false));
	}

	/** Runs a consumer on the model that restores it as a whole, then tells the change as a reset. */
	public void inspect(Consumer<T> consumer) {
		T before;
		T after;
		this.lock.writeLock().lock();
		try {
			if (!this.canRevert.getAsBoolean()) {
				return;
			}
			before = BeanUtils3.copyOf(this.current);
			consumer.accept(this.current);
			this.revision++;
			after = this.current;
		} finally {
			this.lock.writeLock().unlock();
		}
		fire(new ProjectEvent<>(after, before, after, true));
	}

	/** Adds a listener that is handed the model after each change; null: it was accepted. */
	public RejectionReason2 subscribe(Consumer<T> listener) {
		this.subscribers.add(listener);
		return null;
	}

	/** The answer to a client's first message: the current model and its revision. */
	public InitialResponse request(ClientToServerInitialMsg msg) {
		InitialResponse response = new InitialResponse();
		this.lock.readLock().lock();
		try {
			response.serverModel = BeanUtils3.copyOf(this.current);
			response.serverVersion = Long.valueOf(this.revision);
			response.previousServerVersion = msg.serverVersion;
			response.serverUUID = this.serverUUID;
		} finally {
			this.lock.readLock().unlock();
		}
		return response;
	}

	/** Applies the clients' changesets in order; each one that changes the model becomes a revision. */
	public void apply(List<ClientChangeset> changesets) {
		for (ClientChangeset changeset : changesets) {
			T before;
			T after;
			this.lock.writeLock().lock();
			try {
				before = BeanUtils3.copyOf(this.current);
				if (this.core.converter.apply(changeset, this.current) != null) {
					continue;
				}
				addRevision(changeset, changeset);
				after = this.current;
			} finally {
				this.lock.writeLock().unlock();
			}
			fire(new ProjectEvent<>(after, before, after, false));
		}
	}

	/**
	 * Reads the model that the project file holds, as the server loads a project file by its path
	 * ({@link ModelLoader#loadProject(String)}), checked as the store checks its models.
	 */
	@SuppressWarnings("unchecked")
	public T readModel(String filePath) throws ValidationError {
		final ProjectModel3 loaded;
		try {
			loaded = ModelLoader.loadProject(filePath).model;
		} catch (LocalizedException2 e) {
			throw new ValidationError(e);
		}
		final T model = (T) loaded;
		this.core.codec.checkWith(model, ValidationError::new, AcceptAllFilter.ACCEPT_ALL);
		return model;
	}

	/**
	 * Replaces the model with the one the file holds and tells the change as a reset; the store then names that file,
	 * and is opened on it: the revisions of the model it held before go.
	 */
	public void load(String filePath) throws ValidationError {
		final T loaded = readModel(filePath);
		T before;
		this.lock.writeLock().lock();
		try {
			before = this.current;
			this.current = loaded;
			this.fileName = filePath;
			this.pending.clear();
			this.archived.clear();
			this.revision++;
		} finally {
			this.lock.writeLock().unlock();
		}
		fire(new ProjectEvent<>(loaded, before, loaded, true));
	}

	/** Whether the current model has the same values as the given one, through the given filter. */
	public boolean checkEquals(Object model, Object filter) {
		this.lock.readLock().lock();
		try {
			return BeanUtils3.sameValues(model, this.current, filter);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** The revisions made since the store was opened. */
	public ArrayList<ServerStateRevision> getPendingItems() {
		this.lock.readLock().lock();
		try {
			return new ArrayList<>(this.pending);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** The revisions that came with the project when the store was opened. */
	public ArrayList<ServerStateRevision> getArchivedItems() {
		this.lock.readLock().lock();
		try {
			return new ArrayList<>(this.archived);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** Takes the revision of the given uuid out of the revisions; false where there is none. */
	public boolean removeRevision(String uuid) {
		this.lock.writeLock().lock();
		try {
			final boolean archivedRemoved = this.archived.removeIf(item -> uuid.equals(item.uuid));
			final boolean pendingRemoved = this.pending.removeIf(item -> uuid.equals(item.uuid));
			return archivedRemoved || pendingRemoved;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/** The current model with all its revisions, those it came with and those made since: what is saved. */
	public com.quarelia.util.PairEntry<T, ArrayList<ServerStateRevision>> getEntriesA() {
		this.lock.readLock().lock();
		try {
			ArrayList<ServerStateRevision> items = new ArrayList<>(this.archived);
			items.addAll(this.pending);
			return new com.quarelia.util.Pair3<>(BeanUtils3.copyOf(this.current), items);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** The current model with the revisions made since the store was opened. */
	public com.quarelia.util.PairEntry<T, ArrayList<ServerStateRevision>> getEntriesB() {
		this.lock.readLock().lock();
		try {
			return new com.quarelia.util.Pair3<>(BeanUtils3.copyOf(this.current), new ArrayList<>(this.pending));
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/** Records a revision for a change; called under the exclusive lock. */
	private void addRevision(Changeset change, ClientChangeset from) {
		this.revision++;
		ServerStateRevision item = new ServerStateRevision();
		item.date = System.currentTimeMillis();
		item.uuid = ServerStateRevision.newUuid();
		item.liveServerVersion = Long.valueOf(this.revision);
		item.serverChangeset.changes = change.changes;
		if (from != null) {
			ClientChangesetRefs refs = new ClientChangesetRefs();
			refs.clientUUID = from.clientUUID;
			refs.acceptedChangesetNumbers = new ArrayList<>();
			refs.acceptedChangesetNumbers.add(Long.valueOf(from.changesetNumber));
			if (item.serverChangeset.acceptedClientChangesets == null) {
				item.serverChangeset.acceptedClientChangesets = new ArrayList<>();
			}
			item.serverChangeset.acceptedClientChangesets.add(refs);
		}
		for (ServerStateRevision tip : this.pending) {
			tip.isTip = false;
		}
		item.isTip = true;
		this.pending.add(item);
	}

	private void fire(ProjectEvent<T> event) {
		this.onEvent.accept(event);
		for (Consumer<T> subscriber : this.subscribers) {
			subscriber.accept(event.getAfter());
		}
	}
}
