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
final class ReportType2 {

	static final ReportType2 DEFAULT = new ReportType2();

	/** The default kind, as {@link #DEFAULT}. */
	static final ReportType2 defaultType = DEFAULT;

	/** The kind under the name the map plugin registers its entries with (as {@link #DEFAULT}). */
	static final ReportType2 INSTANCE = DEFAULT;

	/** The kind as the store exporter registers its views with (as {@link #DEFAULT}). */
	static final ReportType2 instance = DEFAULT;

	/** The kind as the tile layer editor (NodeValueEditor) reads the names of its entries (as {@link #DEFAULT}). */
	static final ReportType2 formats = DEFAULT;

	/** The views registered with the kind (StoreExporter), by the project structure they were made for. */
	private final Map<ProjectModel4, List<StandardView7>> views = new LinkedHashMap<ProjectModel4, List<StandardView7>>();

	/** The entries registered with the kind (MapViewPlugin.registerEntries), by name, in the order registered. */
	private final Map<String, FieldOption2> entries = new LinkedHashMap<String, FieldOption2>();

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
}
