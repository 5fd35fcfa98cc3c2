package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ValidationException;

/**
 * The form of one named entry of an editor: its name field ({@link DelegatingHandler2}) checks a typed name against the
 * names of the editor's other entries before it is taken, and the form's state is brought up to date once it is.
 */
public class NamedEntryPanel extends BasePanel {

	/** The editor whose entries this form names one of. */
	final Editor editor;

	/** The name of the entry. */
	String name;

	public NamedEntryPanel(final Editor editor, final String name) {
		this.editor = editor;
		this.name = name;
		editor.names.entries.add(this);
	}

	/** An editor of named entries; each name stands for one entry only. */
	public static class Editor {

		/** The names of the editor's entries. */
		final EntryNames names = new EntryNames();
	}

	/** The names of an editor's entries. */
	public static final class EntryNames {

		final List<NamedEntryPanel> entries = new ArrayList<NamedEntryPanel>();

		/** Gives the entry the new name; refused where another entry has that name already. */
		void rename(final NamedEntryPanel entry, final String newName) throws ValidationException {
			for (NamedEntryPanel other : entries) {
				if (other != entry && newName != null && newName.equals(other.name)) {
					throw new ValidationException(newName);
				}
			}
			entry.name = newName;
		}
	}
}
