package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The model type that reads the files a {@link FileSearch} finds. It holds
 * the state marker that FileSearch reads before its loops: null until it is set.
 */
public class ModelFileReader extends Bean {

	/** The reader that opens new file searches for editing (ModelFileContentProvider, VariantSource). */
	public static final ModelFileReader instance = new ModelFileReader();

	private static String state;

	/** The kind of a file search: it names it, creates a new search, reads the files it finds and gives its editor, a {@link FilenameOptionsEditor}. */
	public static final ElementType2<FileSearch> displayName = new ElementType2<FileSearch>() {

		@Override
		public String getName() {
			return createDefault().getDisplayName();
		}

		@Override
		public FileSearch createDefault() {
			return instance.newSearch();
		}

		@Override
		public void apply(ActionContext context) {
			instance.open((java.awt.Component) null, createDefault());
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public FilenameOptionsEditor create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new FilenameOptionsEditor(owner, project, values, autoApply);
		}
	};

	protected ModelFileReader() {
	}

	/** A new, empty file search. */
	public FileSearch newSearch() {
		return RemoteQuerySelector.INSTANCE.createSearch();
	}

	/** Shows the file search in its editor over the given component (the window it is opened in). */
	public void open(final java.awt.Component parent, final FileSearch search) {
		RemoteQuerySelector.INSTANCE.show(parent, search);
	}

	/** Opens the file search over the given folder (the new item of a folder's browser): the search reads the folder, in its editor. */
	public void open(final com.quarelia.Resource2 folder, final FileSearch search) {
		search.setLocation(folder);
		open((java.awt.Component) null, search);
	}

	public static String getState() {
		return state;
	}

	public static void setState(final String value) {
		state = value;
	}

	/**
	 * The file search that the given value is (a scan opens its own options, see {@link ModelImporter#createLoader}):
	 * the value itself, or a copy of it where the caller asks for one that it may change.
	 */
	public static FileSearch open(final com.quarelia.FieldValue source, final boolean copy) {
		final FileSearch search = (FileSearch) source;
		return copy ? search.copy() : search;
	}
}
