package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ProjectModel4;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The kind of the entries that a view menu offers for the views chosen in it: each view stands as a field option
 * under its name, which the menu's listener ({@link ValueListener}) is handed with the view.
 */
final class ReportType2 implements com.quarelia.pub.ContentChecker {

	static final ReportType2 DEFAULT = new ReportType2();

	/** The default kind, as {@link #DEFAULT}. */
	static final ReportType2 defaultType = DEFAULT;

	/** The kind under the name the map plugin registers its entries with (as {@link #DEFAULT}). */
	static final ReportType2 INSTANCE = DEFAULT;

	/** The kind as the store exporter registers its views with (as {@link #DEFAULT}). */
	static final ReportType2 instance = DEFAULT;

	/** The kind as the tile layer editor (NodeValueEditor) reads the names of its entries (as {@link #DEFAULT}). */
	static final ReportType2 formats = DEFAULT;

	/** Reads the maps of map files (MapLoader). */
	static final MapReader reader = new MapReader();

	/** The views registered with the kind (StoreExporter), by the project structure they were made for. */
	private final Map<ProjectModel4, List<StandardView7>> views = new LinkedHashMap<ProjectModel4, List<StandardView7>>();

	/** The entries registered with the kind (MapViewPlugin.registerEntries), by name, in the order registered. */
	private final Map<String, FieldOption2> entries = new LinkedHashMap<String, FieldOption2>();

	/** The tasks that read the maps of the entries that have one (ActionItemImpl), by name. */
	private final Map<String, java.util.function.Supplier<com.quarelia.util.ResultTask>> loaders = new LinkedHashMap<String, java.util.function.Supplier<com.quarelia.util.ResultTask>>();

	/** The maps read for the entries ({@link #loadAll}), by name. */
	private final Map<String, StandardView7> maps = new LinkedHashMap<String, StandardView7>();

	private ReportType2() {
	}

	/**
	 * The option of the named view for a document: keyed and labelled by the name, and read-only where the document
	 * is (no document: writable).
	 */
	FieldOption2 create(final DataTable2 document, final String name) {
		final boolean readOnly = document != null && document.isReadOnly();
		return new FieldOption2(name, name, null, null, false, readOnly, false, null, 0, 0);
	}

	/** The option of the named view for the document that the workspace shows ({@link #create}). */
	FieldOption2 lookup(final WorkspacePanel workspace, final String name) {
		return create(workspace == null ? null : workspace.getDocument(), name);
	}

	/**
	 * Registers an entry: its name, its number (kept as the option's rank), whether it is required (MapViewPlugin
	 * reads a required entry as a value icon) and its level (the option's depth). Registered entries are read-only.
	 */
	void register(final String name, final int number, final boolean required, final int level) {
		entries.put(name, new FieldOption2(name, name, null, null, false, true, required, null, number, level));
	}

	/** Registers a view made for a project's structure: it stands among the structure's views and as an entry under its name. */
	void register(final ProjectModel4 structure, final StandardView7 view) {
		List<StandardView7> list = views.get(structure);
		if (list == null) {
			list = new ArrayList<StandardView7>();
			views.put(structure, list);
		}
		list.add(view);
		register(view.getName(), entries.size(), false, 0);
	}

	/** Registers a view made for a project's structure, as {@link #register(ProjectModel4, StandardView7)} does (StandardViewMenu3's new views). */
	void addView(final ProjectModel4 structure, final StandardView7 view) {
		register(structure, view);
	}

	/** Registers an entry as {@link #register} does (the first entries of the map plugin). */
	void addOption(final String name, final int number, final boolean required, final int level) {
		register(name, number, required, level);
	}

	/** Registers the last entry as {@link #register} does. */
	void registerFinal(final String name, final int number, final boolean required, final int level) {
		register(name, number, required, level);
	}

	/** The names of the entries registered with the kind, in the order registered, that the editor's layers are named from. */
	List<String> split(final EditorFactory editor) {
		return new ArrayList<String>(entries.keySet());
	}

	/** The registered entry of the name; null where none is registered under it. */
	FieldOption2 findDescriptor(final Object owner, final String name) {
		return entries.get(name);
	}
	/**
	 * Registers an entry as it stands with the task that reads its map (ActionItemImpl: a map file, under its name,
	 * read by a MapLoader).
	 */
	void add(final FieldOption2 entry, final java.util.function.Supplier<com.quarelia.util.ResultTask> loader) {
		entries.put(entry.key, entry);
		loaders.put(entry.key, loader);
	}

	/** The registered entries, in the order registered. */
	List<FieldOption2> getEntries() {
		return new ArrayList<FieldOption2>(entries.values());
	}

	/**
	 * The task that reads the map of the named entry: the one registered with the entry, else the fallback given; null
	 * where there is neither. The task is named by the entry and interactive where interactive is set.
	 */
	com.quarelia.util.ResultTask openReport(final java.awt.Component parent, final Object owner, final String name, final com.quarelia.util.ResultTask fallback,
			final boolean interactive) {
		final java.util.function.Supplier<com.quarelia.util.ResultTask> loader = findDescriptor(owner, name) == null ? null : loaders.get(name);
		final com.quarelia.util.ResultTask task = loader != null ? loader.get() : fallback;
		if (task == null) {
			return null;
		}
		task.interactive = interactive;
		task.setName(name);
		return task;
	}

	/** Reads the maps of the registered entries that have a task of their own, and keeps them by name ({@link #getMap}). */
	void loadAll() throws Exception {
		for (final FieldOption2 entry : getEntries()) {
			if (loaders.containsKey(entry.key)) {
				final Object map = openReport(null, null, entry.key, null, false).call();
				if (map instanceof StandardView7) {
					maps.put(entry.key, (StandardView7) map);
				}
			}
		}
	}

	/**
	 * The entry of a map read from a map file's content (ViewLoadTask): the map (the program's map document format,
	 * {@link com.quarelia.util.ObjectCodec2#decode}) named by the file's name from its attributes; with cached set the
	 * map is kept and, unless forceReload is set, a kept map of the name is taken again; the entry is read-only where
	 * readOnly is set. The entry is registered under the name.
	 */
	FieldOption2 parse(final java.awt.Component parent, final byte[] bytes, final Map<String, Object> attributes, final boolean cached,
			final boolean forceReload, final boolean readOnly) throws java.io.IOException {
		final String name = MapReader.nameOf(String.valueOf(attributes.get("name")));
		StandardView7 map = cached && !forceReload ? maps.get(name) : null;
		if (map == null) {
			try {
				map = new StandardView6(com.quarelia.util.ObjectCodec2.decode(bytes), name);
			} catch (final java.io.IOException e) {
				throw e;
			} catch (final Exception e) {
				throw new java.io.IOException(e);
			}
			if (cached) {
				maps.put(name, map);
			}
		}
		final FieldOption2 entry = new FieldOption2(name, name, null, null, false, readOnly, false, null, entries.size(), 0);
		entries.put(name, entry);
		return entry;
	}

	/** The map read for the named entry by {@link #loadAll}; null where none was. */
	StandardView7 getMap(final String name) {
		return maps.get(name);
	}

	/** Reads the map of the task and gives it to the editor of a new document as its content (a failure is thrown on, wrapped). */
	void initEditor(final com.quarelia.pub.DocumentEditor editor, final com.quarelia.util.ResultTask task) {
		try {
			editor.setContent(task.call());
		} catch (final Exception e) {
			throw new com.quarelia.util.WrappedException(e);
		}
	}

	/** Whether the content is a map file's: it starts with the type byte of a plain or a scrambled map ({@link com.quarelia.pub.MapFormat}). */
	@Override
	public boolean accepts(final com.quarelia.pub.ActionContext actionContext, final byte[] content, final String mimeType) {
		if (content == null || content.length == 0) {
			return false;
		}
		return content[0] == com.quarelia.pub.MapFormat.MAP_UNSCRAMBLED.getCode() || content[0] == com.quarelia.pub.MapFormat.MAP_SCRAMBLED.getCode();
	}

	/**
	 * Reads a map (its shapes, in the program's own format: {@link com.quarelia.util.ObjectCodec2#decode}) from a map file's stream as a map view
	 * named by the file's name (its path's last part, without its extension).
	 */
	static final class MapReader {

		/**
		 * The map view of the stream; with register set, the view stands as an entry under its name; with close set,
		 * the stream is closed after reading; a stream that holds no map is told to the window where interactive is
		 * set (and gives null), else it throws.
		 */
		StandardView6 read(final com.quarelia.pub.AppWindow window, final java.io.InputStream in, final String path, final boolean register,
				final boolean interactive, final boolean close) throws Exception {
			try {
				final com.quarelia.util.DefaultSettings document = com.quarelia.util.ObjectCodec2.decode(in.readAllBytes());
				final StandardView6 view = new StandardView6(document, nameOf(path));
				if (register) {
					INSTANCE.register(view.getName(), INSTANCE.entries.size(), false, 0);
				}
				return view;
			} catch (final java.io.IOException e) {
				if (!interactive) {
					throw e;
				}
				com.quarelia.Dialogs.showMessage(window, path, e.getMessage());
				return null;
			} finally {
				if (close) {
					in.close();
				}
			}
		}

		static String nameOf(final String path) {
			String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
			final int dot = name.lastIndexOf('.');
			return dot > 0 ? name.substring(0, dot) : name;
		}
	}
}
