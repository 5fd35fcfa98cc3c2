package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JComponent;

import com.quarelia.pub.EditorFactory;
import com.quarelia.resman.ClassResourceKey;
import com.quarelia.util.ErrorLog;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TableProps;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DataStore<DATA_TYPE> {

	static final String rootKey;
	static private final String strings[];
	static {
		// decode the embedded string table, held in two blocks with different keys
		final String s[] = new String[14];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		setRevision(48);
		char buffer[];
		int c, k;
		int chunkLength = 47;
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			buffer = encoded.substring(pos, pos + chunkLength).toCharArray();
			k = 0;
			c = 37;
			do {
				buffer[k] ^= c ^ ((k % 7 == 0) ? 12 : ((k % 7 == 1) ? 96 : ((k % 7 == 2) ? 126 : ((k % 7 == 3) ? 1 : ((k % 7 == 4) ? 25 : ((k % 7 == 5) ? 73 : 94))))));
				k++;
			} while (k < buffer.length);
			s[count++] = new String(buffer).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		encoded = "";
		encodedLength = "".length();
		chunkLength = 19;
		pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			buffer = encoded.substring(pos, pos + chunkLength).toCharArray();
			k = 0;
			c = 11;
			do {
				buffer[k] ^= c ^ ((k % 7 == 0) ? 12 : ((k % 7 == 1) ? 96 : ((k % 7 == 2) ? 126 : ((k % 7 == 3) ? 1 : ((k % 7 == 4) ? 25 : ((k % 7 == 5) ? 73 : 94))))));
				k++;
			} while (k < buffer.length);
			s[count++] = new String(buffer).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		strings = s;
		rootKey = strings[11];
	}

	/** The log that the stores and their writers report to. */
	public static final Logger logger = LogManager.getLogger(DataStore.class);

	final ClientSession context;
	public final EditorFactory store;
	public final String name, kind;

	protected DataStore(EditorFactory store, ClientSession context) {
		this(store, context, context.name, context.kind);
	}

	protected DataStore(EditorFactory store, ClientSession context, String name, String kind) {
		this.store = store;
		this.context = context;
		this.name = name;
		this.kind = kind;
	}

	/** The name of the store (its session's, unless given). */
	public String getName() {
		return name;
	}

	/**
	 * Records a loaded file on its block (DataFileLoader.executeTask): its size, its title as the block's label and
	 * the time of the load; the block is enabled again, as the loader kept it disabled while its rows were loaded.
	 */
	public void updateBlock(SyncItem item, long size, String title, String qx, String ownerId) {
		item.setSize(size);
		item.update(title, item.getHash(), item.getCreated());
		item.setModified(System.currentTimeMillis());
		item.setEnabled(true);
	}

	/**
	 * Records the state of a storage block as its writer leaves it (StorageWriter): the label - the sync key of how far
	 * the data went, none for a full run not yet finished, or a snapshot's own label - with the time of the change, and
	 * keeps the block in the block storage in place of its former state.
	 */
	public void update(SyncItem item, String label, String userName) {
		item.update(label, item.getHash(), item.getCreated());
		item.setModified(System.currentTimeMillis());
		Errors.blockStorage().replace(item);
		logger.debug("{}: {} by {}", item.getKey(), label, userName);
		for (final SyncListener listener : syncListeners) {
			listener.synced(item);
		}
	}

	/** Told of a storage block whose state was recorded. */
	public interface SyncListener {
		void synced(SyncItem item);
	}

	private final java.util.List<SyncListener> syncListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Adds a listener told of each storage block whose state is recorded ({@link #update(SyncItem, String, String)}). */
	public void addSyncListener(SyncListener listener) {
		syncListeners.add(listener);
	}

	/**
	 * Creates the storage block of a storage name in this store (StorageTableInitializer, for a project's storage block
	 * that has none yet), so that BlockStorage.getBlock finds it by that name.
	 */
	public SyncItem createStorage(String storageName, BlockType2 kind, String projectItemUid, com.quarelia.util.FormatSettings context) {
		return createBlock(projectItemUid, storageName, kind, storageName, null);
	}

	/**
	 * Creates and keeps the block that a data file is loaded into (DataFileLoader.executeTask), under this store's
	 * name as its storage, so that BlockStorage.getBlockByFields finds it again by the file's name and the query.
	 */
	public SyncItem createBlock(String fileName, String tableName, BlockType2 kind, String qx, TableProps props) {
		final BlockStorage storage = Errors.blockStorage();
		final CacheRequest entry = storage.createBlock(qx, kind, null, new ReadingMeta(), getName(), fileName);
		storage.add(entry);
		return entry.asSyncItem();
	}

	/**
	 * Whether a stored block holds the data of the cache store's entry under the key (ResourceLoader3): its load was
	 * finished - its size recorded ({@link #updateBlock}) - and the cache store still has that entry.
	 */
	public boolean accepts(SyncItem item, CacheStore<?> cacheStore, String key) {
		return item.getSize() != null && cacheStore.listEntries().contains(key);
	}

	/** The task that loads the rows of a data file into the store under the block's key (DataFileLoader.streamRows). */
	public ViewHost createLoadTask(SyncItem item, ClassResourceKey label, Runnable cancel, boolean append) {
		return new BlockLoadTask(this, item);
	}

	/** The log of the store (see {@link #logger}). */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * The name of the table that an output of a block is loaded into (DataFileLoader.submitFile): the block and output
	 * names as {@link DataFiles#buildKey} joins them, without the data mode that the cache key adds.
	 */
	public static String fieldsFor(String blockName, String outputName) {
		return DataFiles.buildKey(blockName, outputName, null);
	}

	protected abstract byte[] encode(DATA_TYPE v);

	public ArrayList<String> listKeys() {
		return listKeysIn(store, context);
	}

	public static ArrayList<String> listKeysIn(EditorFactory store, ClientSession context) {
		ArrayList<String> keys = store.listKeys(context.keyPrefix);
		for (int i = 0; i < keys.size(); i++) {
			keys.set(i, keys.get(i).substring(context.keyPrefix.length()));
		}
		return keys;
	}

	protected void onChanged(String key) {
		store.remove(context.keyPrefix + key);
		store.setModified(true);
		notifyWritten(key);
	}

	public static void write(EditorFactory store, ClientSession context, String key, byte[] data) {
		store.put(context.keyPrefix + key, data);
		store.setModified(true);
	}

	public void put(String key, DATA_TYPE imageData) {
		byte[] chunk = encode(imageData);
		write(store, context, key, chunk);
		notifyRemoved(key);
	}

	public byte[] read(String key) {
		return store.get(context.keyPrefix + key);
	}

	public void promptAll(Component parent) {
		ArrayList<String> keys = listKeys();
		// don't prompt with existing
		keys.removeAll(readNames());
		for (String key : keys) {
			showPromptFor(parent, key);
		}
	}

	public void prompt(Component parent, String key) {
		if (!listKeys().contains(key)) {
			// don't prompt with missing
			return;
		}
		if (readNames().contains(key)) {
			// don't prompt with existing
			return;
		}
		showPromptFor(parent, key);
	}

	private void showPromptFor(Component parent, String key) {
		final byte[] data = read(key);
		final String size = SizeAndTimeFormatter.getInstance().formatBytes(data.length);
		final JComponent custom = createView(data, parent);
		final String title = Messages.get(strings[12]);
		final String summary = Messages.format(strings[3], name, key, size);
		final String run = Messages.get(strings[4]);
		final String ok = Messages.get(strings[7]);
		if (Dialogs.confirm(parent, title, summary, run, ok, custom)) {
			onChanged(key);
		}
		bindView(custom);
	}

	public Set<String> readNames() {
		ProjectRegistry.forContext(store.getProject()).reset();
		ClientContext2 callback = new ClientContext2(store.getProject(), context);
		try {
			store.getFilters().accept(callback);
		} catch (FilterException e) {
			ErrorLog.warn(e);
		}
		// return results
		return callback.seenKeys;
	}

	protected void notifyWritten(String key) {
		fire(key);
	}

	protected void notifyRemoved(String key) {
		fire(key);
	}

	protected ChangeEvent2 createEvent() {
		return ChangeEvent2.create(store.getProject().getRoot(), context.changeType, store.getProject());
	}

	private void fire(String key) {
		final ChangeEvent2 event = createEvent();
		onEvent(event);
		visit(store.getFilters(), key, event);
		store.getProject().getEventQueue().post(event);
	}

	protected void onEvent(ChangeEvent2 event) {
		// do nothing by default
	}

	private void visit(AggregatorTree filters, String key, ChangeEvent2 event) {
		for (Aggregator<?> item : filters.getAggregators()) {
			visitItem(item, key, event);
		}
	}

	private void visitItem(Aggregator<?> item, String key, ChangeEvent2 event) {
		for (NodeRef<?> path : item.getPaths()) {
			if (path.key.getType() != context.optionType) {
				continue;
			}
			String value = (String) item.getValue(path);
			if ((value != null) && value.equals(key)) {
				event.add(new SelectorSet(path));
			}
		}
	}

	public void store(PanelSource model, Property ev, Key2 context, String key) {
		if (ev.getType() != this.context.optionType) {
			throw new IllegalArgumentException(strings[13] + ev);
		}
		if (ev instanceof NodeProperty) {
			PreferenceAccessor.setValue(model, (NodeProperty) ev, context, key);
		} else {
			BindingHelper.setObject(model, ev, key);
		}
	}

	public String lookup(PanelSource model, Property ev, Key2 context) {
		if (ev.getType() != this.context.optionType) {
			throw new IllegalArgumentException(strings[1] + ev);
		}
		if (ev instanceof NodeProperty) {
			return PreferenceAccessor.getString(model, (NodeProperty) ev, context, (String) null);
		} else {
			return BindingHelper.getString(model, ev, (String) null);
		}
	}

	public byte[] load(PanelSource model, Property ev, Key2 context) {
		String key = lookup(model, ev, context);
		if (key == null) {
			return null;
		}
		return read(key);
	}

	protected String resolveConflict(Component parent, DATA_TYPE imageData, String key) {
		while (read(key) != null) {
			final String overwrite_choice = Messages.get(strings[8]);
			final String rename_choice = Messages.get(strings[10]);
			final String cancel_choice = Messages.get(strings[5]);
			String ok = Dialogs.choose(parent, Messages.format(strings[2], new Object[]{kind}), Messages.format(strings[6], kind, key), rename_choice, overwrite_choice, cancel_choice);
			if ((ok == null) || ok.equals(cancel_choice)) {
				return null;
			}
			if (!ok.equals(overwrite_choice)) {
				ok = Dialogs.input(parent, Messages.get(strings[9]), Messages.format(strings[0], new Object[]{kind}), key);
				if (ok == null) {
					return null;
				}
				key = ok;
				continue;
			}
			break;
		}
		put(key, imageData);
		return key;
	}

	public abstract JComponent createView(byte[] imageData, Component parent);

	public abstract void bindView(JComponent custom);

	public abstract String confirm(Component parent, String key);

	static private int revision;
	public static void setRevision(int r) {
		revision = r;
	}
	static public int getRevision() {
		return revision;
	}

	/** The same marker as {@link #getRevision()}. */
	public static int getFlags() {
		return revision;
	}

	public static int getStatusCode() {
		return revision == 0 ? 115 : 0;
	}

}
