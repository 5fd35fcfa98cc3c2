/*
 * A thread-safe cache of CacheEntry objects keyed by BlockEntry, with a lazily set up ApiClient
 * store and ResourceLoader6. Each entry sits in a weak-valued cache and a soft-valued cache that
 * expires after access, and track pins loaded entries in a strong map; findEntry checks that the
 * three agree. A name index maps names to keys for the lookups by name. Listeners are kept per
 * event class under a read-write lock, and changes go out through an EventDispatcher2. The store
 * and loader are created on first use through reload, and a shutdown hook made in the constructor
 * closes them when the program ends.
 */
package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import com.quarelia.util.AssertionRegistry;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.Task5;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;

import org.apache.logging.log4j.Level;

/**
 * Thread-safe cache that is backed by a {@link ResourceLoader6}. Entries are
 * held in a weak cache and a soft cache; loaded entries are also held strongly
 * until they are released.
 */
@RetainedMarker
public class ResourceCache implements ItemRegistry3 {

	final static boolean DEBUG = false;

	/**
	 * Fallback used by resolveName when the dispatcher has no label. setNameResolver fails once a
	 * non-null value has been set.
	 */
	private static Function<BlockEntry, String> nameResolver;

	public static void setNameResolver(Function<BlockEntry, String> resolver) {
		if (null != ResourceCache.nameResolver) {
			throw new IllegalStateException();
		}
		ResourceCache.nameResolver = resolver;
	}
	
	/**
	 * Lists are CopyOnWriteArrayList, so a list handed out by getListeners can be iterated while
	 * listeners are added or removed, the iteration seeing the list as it was.
	 */
	private final Map<Class<? extends AbstractTask>,List<Acceptor>> listeners = new SizedConcurrentMap<>();
	private final ReadWriteLock listLock = new ReentrantReadWriteLock();
	private final EventDispatcher2 dispatcher = EventDispatcher2.create(this);

	/**
	 * Values are weakly held: an entry drops out once nothing else refers to it, and
	 * CacheRemovalListener is told of each removal.
	 */
	final Cache<BlockEntry,CacheEntry> weakCache = CacheBuilder.newBuilder()
			.weakValues()
			.removalListener(new CacheRemovalListener(this))
			.build();
	/**
	 * Starts at -1 so the first cleanupStale call always passes its 60-second check.
	 */
	private long lastCleanup = -1;
	
	/**
	 * Soft values that expire 15 minutes after last access keep recently used entries reachable,
	 * and with them their weak-cache entries, until memory runs low or they expire.
	 */
	private final Cache<BlockEntry, CacheEntry> softCache = CacheBuilder.newBuilder()
			.expireAfterAccess(15, TimeUnit.MINUTES)
			.softValues()
			.build();
	
	/**
	 * Strong references for entries whose projects are loaded, added and removed by track, so the
	 * weak cache cannot lose them.
	 */
	final Map<BlockEntry,CacheEntry> loadedEntries = new SizedConcurrentMap<>();
	
	/**
	 * Filled by findOrLoadEntry and findEntryByName after a successful lookup.
	 */
	final Map<String,BlockEntry> nameIndex = new SizedConcurrentMap<>();
	
	private ResourceLoader6 loader;
	private final Thread shutdownHook;
	private ApiClient store;
	private boolean initialized = false;

	/**
	 * Only registers the shutdown hook; the store and loader stay unset until reload or the
	 * two-argument constructor runs initialize.
	 */
	public ResourceCache() {
		this.shutdownHook = createShutdownThread();
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	public ItemRegistry3 startUp() {
		// Registers a health check under a name from the message table, answered by the
		// dispatcher's isHealthy.
		AssertionRegistry.register(strings[1], dispatcher::isHealthy);
		return this;
	}

	public ResourceCache(ApiClient store, ResourceLoader6 loader) {
		this();
		// After this, reload returns at once because initialized is already true.
		initialize(store, loader);
	}
	
	@Override
	public synchronized void reload() {
		// Synchronized together with the flag, so only the first caller initializes; the store is
		// only created when AbstractUri.isStoreEnabled().
		if (initialized) return;
		ApiClient resourceStore = (AbstractUri.isStoreEnabled()) ? ApiClient.getInstance() : null;
		initialize(resourceStore, new ResourceLoader6());
	}

	private synchronized void initialize(ApiClient resourceStore, ResourceLoader6 resourceLoader) {
		// A second call throws, so the DeferredAction listener and the attach/bind calls happen
		// once per cache.
		if (initialized) {
			throw new IllegalStateException();
		}
		this.store = resourceStore;
		this.loader = resourceLoader;
		if (null != this.store) {
			this.store.attach(this);
		}
		if (null != this.loader) {
			this.loader.bind(this);
		}
		// Events of type DeferredAction are handled by running the action they carry.
		addTypedListener(DeferredAction.class, (DeferredAction a) -> {a.getAction().run();});
		initialized = true;
	}
	
	private synchronized ResourceLoader6 getLoader() {
		// Each getter goes through reload, so the first use of the store or loader sets both up.
		reload();
		return loader;
	}
	
	synchronized ApiClient getStore() {
		reload();
		return store;
	}

	@Override
	public void setValue(String name, ModeConfig x) {
		getStore().setValue(name, x);
	}
	
	/** The same as {@link #setValue}: the registry's name for it. */
	@Override
	public void register(String uri, ModeConfig modeConfig) {
		setValue(uri, modeConfig);
	}

	/**
	 * The stored state of the project of the key, as the loader of its kind of file (HandlerRegistry) opens it.
	 */
	@SuppressWarnings("unchecked")
	KeyedResult loadState(BlockEntry key) throws CancelledException, ProjectNotFoundException {
		// No handler, a null model and any other exception all become ProjectNotFoundException;
		// CancelledException and ProjectNotFoundException pass through unchanged.
		final Context2 handler = HandlerRegistry.findHandler(key.getName());
		if (null == handler) {
			throw new ProjectNotFoundException(key.getName());
		}
		final KeyedResult state;
		try {
			state = handler.openModel(key, false);
		} catch (CancelledException | ProjectNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ProjectNotFoundException(e);
		}
		if (null == state) {
			throw new ProjectNotFoundException(key.getName());
		}
		return state;
	}

	@Override
	public Project getItemByName(String name) throws CancelledException, ProjectNotFoundException, ApplicationException {
		return getItem(BlockEntry.forName(name));
	}

	@Override
	public void attachWithOptions(BlockEntry handle, SyncMode y, boolean raw) {
		ResourceLoader6 l = getLoader();
		// Without a loader this throws, as do withItem, touch and release; setAutoSave just
		// returns instead.
		if (null == l) {
			throw new UnsupportedOperationException();
		}
		l.load(handle, y, raw);
	}

	@Override
	public void setAutoSave(boolean x) {
		ResourceLoader6 l = getLoader();
		if (null == l) {
			return;
		}
		l.setAutoSave(x);
	}
	
	@Override
	public boolean hasChanges() {
		// Autosave is switched off first, then the entries holding a project are counted for the
		// report.
		setAutoSave(false);
		int opens = 0;
		for (CacheEntry decache : snapshotEntries()) {
			Project p = decache.getProject();
			if (null == p) {
				continue;
			}
			loadedEntries.containsKey(p.getProjectConfig());
			opens++;
		}
		// Dropping the soft references and resetting the store leaves projects reachable only
		// through loadedEntries or outside holders.
		softCache.invalidateAll();
		softCache.cleanUp();
		store.reset();
		// wait for the released projects to be garbage collected
		int ms = 100;
		// Polls until no entry holds a project or 5 seconds pass: checks run at about 0, 100, 300,
		// 700, 1500 and 3100 ms as the sleep doubles, and after the 3200 ms sleep the deadline has
		// passed, so the method returns false.
		for (long endTime = System.currentTimeMillis()+5000; System.currentTimeMillis() < endTime;) {
			System.gc();
			weakCache.cleanUp();
			int refs = 0;
			for (CacheEntry e : snapshotEntries()) {
				if (null == e.getProject()) {
					continue;
				}
				refs++;
			}
			if (refs == 0) {
				System.out.println(strings[17] + opens + strings[7]);
				return true;
			}
			System.err.println(strings[16] + opens + strings[12] + refs + strings[0]);
			ThreadUtil.sleepFor(ms);
			ms *= 2;
		}
		return false;
	}

	@Override
	public void save() {
		// Drops the soft references and requests a GC, then cleans the weak cache so collected
		// entries are removed and the removal listener runs.
		softCache.invalidateAll();
		softCache.cleanUp();
		Runtime.getRuntime().gc();
		weakCache.cleanUp();
	}
	
	@Override
	public <T,E extends Exception> T withItem(BlockEntry handle, Task5<T,E> task, boolean update) throws E {
		ResourceLoader6 l = getLoader();
		if (null == l) {
			throw new UnsupportedOperationException();
		}
		return l.withItem(handle, task, update);
	}

	@Override
	public void touch(BlockEntry handle, long t) {
		ResourceLoader6 l = getLoader();
		if (null == l) {
			throw new UnsupportedOperationException();
		}
		l.touch(handle, t);
	}
	
	@Override
	public void release(BlockEntry handle) {
		ResourceLoader6 l = getLoader();
		if (null == l) {
			throw new UnsupportedOperationException();
		}
		l.detach(handle);
	}

	/** The same as {@link #release}: the loader lets the project go. */
	@Override
	public void detach(BlockEntry handle) {
		release(handle);
	}

	/** The dispatcher that the entries of this cache post their changes to. */
	EventDispatcher2 getDispatcher() {
		return dispatcher;
	}

	synchronized void track(CacheEntry c, boolean x) {
		if (x) {
			// Pinning only happens while the weak cache still holds the key; otherwise a message
			// is printed and nothing is stored.
			CacheEntry p = weakCache.getIfPresent(c.key);
			if (p != null) {
				loadedEntries.put(c.key, c);		// prevent GC
			} else {
				System.err.println(strings[11]);
			}
		} else {
			// Unpinning leaves the entry to the weak and soft caches, so it can be collected
			// again.
			loadedEntries.remove(c.key);
		}
	}

	private synchronized CacheEntry getOrCreateEntry(BlockEntry handle) {
		// Synchronized, so two callers for the same handle get the same entry, put into both
		// caches.
		CacheEntry x = findEntry(handle);;
		if (null == x) {
			x = new CacheEntry(this, handle);
			weakCache.put(handle, x);
			softCache.put(handle, x);
		}
		return x;
	}
	
	private synchronized CacheEntry findEntry(BlockEntry key) {
		CacheEntry weak = weakCache.getIfPresent(key);
		CacheEntry soft = softCache.getIfPresent(key);
		// A weak hit with no soft value (for example after 15 minutes without access) is put back
		// into the soft cache; two different objects for one key throw.
		if (null != weak) {
			if (null == soft) {
				softCache.put(key, weak);
			} else if (!weak.equals(soft)) {
				throw new IllegalStateException(strings[9] + key.getName());
			}
			return weak;
		}
		// A soft or strong value without a weak one throws, as either would keep the weak value
		// alive. Returns null only when the key is in none of the three.
		if (null != soft) {
			throw new IllegalStateException(strings[19] + key.getName());
		}
		// entry could be strong!
		if (loadedEntries.get(key) != null) {
			throw new IllegalStateException(strings[15] + key.getName());
		}
		return weak;
	}
	
	@Override
	public void attachWithMode(BlockEntry handle, ChangeResult mode) {
		synchronized (this) {
			// The session is marked closed and removed from all three maps under the lock; the
			// ChangeNotification is then posted through removeListener.
			ProjectSession p = findItem(handle);
			if (null != p) {
				p.markClosed();
			}
			loadedEntries.remove(handle);
			softCache.invalidate(handle);
			weakCache.invalidate(handle);
			if (null != p) {
				removeListener(new ChangeNotification(p, mode));
			}
		}
	}
	
	@Override
	public boolean containsItem(BlockEntry handle) {
		CacheEntry entry = getEntry(handle);
		// True only when an entry exists and its project is currently loaded.
		return (null != entry && entry.getProject() != null);
	}
	
	/**
	 * @return Null if item is not currently loaded.
	 */
	public Project findByName(String name) {
		CacheEntry entry = findEntryByName(name);
		if (null == entry) {
			return null;
		}
		return entry.getProject();
	}
	
	@Override
	public ProjectSession getItem(BlockEntry handle) throws CancelledException, ProjectNotFoundException {
		return getOrCreateEntry(handle).open();
	}
	
	@Override
	public ProjectSession findItem(BlockEntry handle) {
		CacheEntry entry = getEntry(handle);
		if (null == entry) {
			return null;
		}
		return entry.getProject();
	}
	
	@Override
	public Project openResource(com.quarelia.util.res.Resource resource) {
		// Maps the resource to a key and returns only an already loaded project; nothing is opened
		// here.
		if (null == HandlerRegistry.fileMapper) {
			throw new UnsupportedOperationException();
		}
		BlockEntry key = HandlerRegistry.fileMapper.apply(resource);
		return findItem(key);
	}

	List<CacheEntry> snapshotEntries() {
		synchronized (this) {		// lock update of weak references
			// The copy is taken under the lock; the soft cache is cleaned at most once a minute.
			cleanupStale();
			return Collections.unmodifiableList(new ArrayList<>(weakCache.asMap().values()));
		}
	}
	
	CacheEntry getEntry(BlockEntry key) {
		return weakCache.getIfPresent(key);
	}
	
	@Override
	public List<BlockEntry> getKeys() {
		synchronized (this) {		// lock update of weak references
			cleanupStale();
			return Collections.unmodifiableList(new ArrayList<>(weakCache.asMap().keySet()));
		}
	}
	
	private void cleanupStale() {
		final long now = System.currentTimeMillis();
		// Example: with lastCleanup at 1,000, a call at 50,000 does nothing (49,000 ms) and one at
		// 62,000 cleans up and sets lastCleanup to 62,000.
		if (now - lastCleanup > 60_000) {
			softCache.cleanUp();
			lastCleanup = now;
		}
	}
	
	void clearAll() {
		// Invalidates both caches, then runs cleanUp so pending removals are handled now;
		// loadedEntries is left as it is.
		softCache.invalidateAll();
		weakCache.invalidateAll();
		softCache.cleanUp();
		weakCache.cleanUp();
	}

	@Override
	public <E extends AbstractTask> void addTypedListener(Class<E> eventClass, Acceptor<E> listener) {
		listLock.writeLock().lock();
		try {
			// TimedEntryList cannot be listened to.
			if (ValueUtils.equalObjects(eventClass, TimedEntryList.class)) {
				throw new IllegalArgumentException(strings[20] + TimedEntryList.class);
			}
			if (!listeners.containsKey(eventClass)) {
				listeners.put(eventClass, new CopyOnWriteArrayList());
			}
			List<Acceptor> list = listeners.get(eventClass);
			// Removing before adding means a listener registered twice appears once, moved to the
			// end of the list.
			list.remove(listener);
			list.add(listener);
		} finally {
			listLock.writeLock().unlock();
		}
	}

	@Override
	public <E extends AbstractTask> void addListener(Acceptor<E> listener) {
		listLock.writeLock().lock();
		try {
			// Removes the listener from the list of every event class.
			for (Map.Entry e : listeners.entrySet()) {
				((List<Acceptor<?>>)e.getValue()).remove(listener);
			}
		} finally {
			listLock.writeLock().unlock();
		}
	}
	
	<E extends AbstractTask> List<Acceptor<E>> getListeners(Class<E> eventClass) {
		listLock.readLock().lock();
		try {
			// Returns the live list for the class, or an empty list; the lock only covers the
			// lookup.
			return (listeners.containsKey(eventClass))
					? (List)listeners.get(eventClass)
					: Collections.EMPTY_LIST;
		} finally {
			listLock.readLock().unlock();
		}
	}
	
	public void logInfo(String msg) {
		AppLog.log(msg, Level.INFO);
	}

	@Override
	public ProjectSession openByName(String name) throws ResourceNotFoundException, CancelledException, ProjectNotFoundException {
		return findOrLoadEntry(Objects.requireNonNull(name), true).open();
	}
	
	@Override
	public void removeListener(AbstractTask change) {
		// Silent changes are printed to stderr and not dispatched.
		if (change.isSilent()) {
			System.err.println(strings[13] + change.getSource().buildText());
			return;
		}
		dispatcher.dispatch(Objects.requireNonNull(change));
	}
	
	boolean isKnown(Project p) {
		return dispatcher.isRegistered(p.getProjectConfig());
	}
	
	String resolveName(Project p) {
		// The dispatcher's label wins; nameResolver is tried only without one, and the result is
		// null if neither gives a label.
		BlockEntry key = p.getProjectConfig();
		String label = dispatcher.findLabel(key);
		if (null == label) {
			if (nameResolver != null) {
				label = nameResolver.apply(key);
			}
		}
		return label;
	}

	CacheEntry findOrLoadEntry(String name, boolean check) throws ResourceNotFoundException {
		BlockEntry key = nameIndex.get(name);
		
		// A name seen before is answered from its key; if that entry has since gone, this throws
		// rather than scanning again.
		if (null != key) {
			CacheEntry entry = findEntry(key);
			if (null != entry) {
				return entry;
			}
			if (check) {
				logInfo(strings[3] + name);
			}
			throw new ResourceNotFoundException(strings[18] + name);
		}

		// Unknown names go through loadEntry, and the key found is remembered for later calls.
		CacheEntry entry = loadEntry(name, check);
		nameIndex.put(name, entry.key);	
		return entry;
	}
	
	private CacheEntry loadEntry(String name, boolean check) throws ResourceNotFoundException {
		CacheEntry current = null;
		// Scans a snapshot of the weak cache for the first key with that name; with no match this
		// throws, logging first when check is set.
		for (CacheEntry x : snapshotEntries()) {
			if (x.key.getName().equals(name)) {
				current = findEntry(x.key);
				break;
			}
		}
		if (current != null) {
			return current;
		}

		if (check) {
			logInfo(strings[5] + name);
		}

		throw new ResourceNotFoundException(strings[8] + name);
	}

	private CacheEntry findEntryByName(String name) {
		BlockEntry key = nameIndex.get(name);
		// A remembered key whose entry has gone yields null without a new scan.
		if (null != key) {
			return getEntry(key);
		}

		CacheEntry entry = searchEntry(name);
		if (entry != null) {
			nameIndex.put(name, entry.key);
		}
		return entry;
	}

	private CacheEntry searchEntry(String name) {
		// Linear scan, comparing each key's name with equals.
		for (CacheEntry x : snapshotEntries()) {
			String key = x.key.getName();
			if (key.equals(name)) {
				return x;
			}
		}
		return null;
	}

	public void flush() {
		close(false);
	}

	/** Closes the cache as the program ends (its shutdown hook, CacheThread, calls this). */
	void shutdown() {
		close(true);
	}

	/**
	 * partial is true only from shutdown. The store and loader are read and the listeners cleared
	 * under the lock, then closed outside it.
	 */
	private void close(boolean partial) {
		final ApiClient resourceStore;
		final ResourceLoader6 resourceLoader;
		synchronized (this) {
			resourceStore = store;
			resourceLoader = loader;
			listeners.clear();
			dispatcher.clear();
		}
		
		if (null != resourceStore) {
			resourceStore.close();
		}
		if (null != resourceLoader) {
			resourceLoader.close();
		}
		
		// When closing on shutdown, the hook is already running and is not removed
		if (!partial) {
			// flush removes the hook, so the cache is not closed a second time at exit.
			Runtime.getRuntime().removeShutdownHook(shutdownHook);
		}
	}
	
	private Thread createShutdownThread() {
		return new CacheThread(this, ThreadUtil.getMainGroup(), strings[10]);
	}
	
	public static void setLoadCallback(Runnable listener) {
		// Like setNameResolver, this can be set only once.
		if (null != ProjectSession.updateHook) {
			throw new IllegalStateException();
		}
		ProjectSession.updateHook = listener;
	}
	
	@Override
	public int countReferences(BlockEntry key) {
		// -1 signals that no store is configured; otherwise the store's row count for the key.
		ApiClient resourceStore = getStore();
		if (null == resourceStore) {
			return -1;
		}
		return resourceStore.countRows(key);
	}
	
	public Long getTimestamp(BlockEntry key) {
		// Null when no store is configured; otherwise the store's findId for the key.
		ApiClient resourceStore = getStore();
		if (null == resourceStore) {
			return null;
		}
		return resourceStore.findId(key);
	}

	public void setDirectory(String dir) {
		((ApiClientFactory)store).setDirectory(dir);
	}

	@Override
	public void release2(BlockEntry key) {
		// The same steps as save, but only for this key's soft reference.
		softCache.invalidate(key);
		softCache.cleanUp();
		Runtime.getRuntime().gc();
		weakCache.cleanUp();
	}

	// Debug method
	private void dumpState() {
		// Lists pinned keys, then weak-cache entries, with identity hash codes so duplicate
		// instances for one key can be told apart.
		System.err.println(strings[4]);
		loadedEntries.keySet().forEach(this::dumpEntry);
		System.err.println(strings[6]);
		weakCache.asMap().values().forEach(e -> System.err.println(e.key.getLabel()+strings[14]+System.identityHashCode(e)));
	}

	private void dumpEntry(BlockEntry key) {
		System.err.println(key.getLabel()+strings[2]+System.identityHashCode(loadedEntries.get(key)));
	}

	/**
	 * Text used for log lines and exception messages, filled by the static block below.
	 */
	private static final String[] strings;

	// decodes the message table; each chunk is prefixed by its length
	static {
		String[] s = new String[21];
		int i = 0;

		String b = "";
		int l = b.length();
		int seed = '\r';
		int n = -1;
		boolean second = false;

		if (l > 0) while (true) {
			char[] chars = b.substring(++n, n + seed).toCharArray();
			int j = 0;
			do {
				int k;
				switch (j % 7) {
				case 0:
					k = 111;
					break;
				case 1:
					k = 16;
					break;
				case 2:
					k = 39;
					break;
				case 3:
					k = 33;
					break;
				case 4:
					k = 103;
					break;
				case 5:
					k = 100;
					break;
				default:
					k = 45;
					break;
				}
				chars[j] = (char) (chars[j] ^ (22 ^ k));
				j++;
			} while (j < chars.length);
			s[i++] = (new String(chars)).intern();

			if ((n += seed) < l) {
				seed = b.charAt(n);
				continue;
			}
			if (second) {
				break;
			}
			second = true;
			b = "";
			l = b.length();
			seed = ')';
			n = -1;
		}

		strings = s;
	}
}
