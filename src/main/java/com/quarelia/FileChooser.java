/*
 * Provides a form field editor that lets the user pick a resource (a file, directory or URL)
 * through a file dialog or a source chooser, depending on the mode given at construction. Every
 * constructor ends in the ten-argument one, which stores the title, mode, filter arrays and flags.
 * getChooser builds the dialog once through createChooser and reuses it after that. chooseValue
 * seeds the dialog from the current value, the value from setValueSource or a key held in
 * KeyValueStore, then dispatches on the mode. The selection is exposed as a URI through getValue,
 * setSelectedValue notifies one ChangeListener, and saveState records the selection's directory in
 * KeyValueStore.
 */
package com.quarelia;

import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class FileChooser extends AbstractEditor implements ValueEditor {
	/**
	 * Filled from slot 9 of the string table at the end of the static initializer; getStoredValue
	 * uses it as the KeyValueStore key for the fallback value.
	 */
	private final static String storageKey;
	
	private final String dialogTitle;
	private final FileChooserMode2 mode;
	/**
	 * Passed to setFilters and SourceChooser; the ten-argument constructor shows which argument
	 * lands in which of these fields.
	 */
	private final String[] extensions, descriptions;
	private final boolean acceptAllFiles;
	/**
	 * Holds the constructor's defaultFilter argument; createChooser hands it to
	 * FileDialogs2.applyInitialPath when it is non-null.
	 */
	private String initialPath;
	private final String[] types;
	
	/**
	 * Set only through setValueSource; getStoredValue prefers it over the stored key.
	 */
	private Resource value;
	/**
	 * When non-null, chooseValue applies the recent directory even when there is no LSID
	 * selection.
	 */
	private String valueKey;
	/**
	 * Stays null until the first getChooser call, so isInUse reports false until then.
	 */
	private FilteredFileChooser chooser;

	/**
	 * Forwarded to the OPEN_FILE_OR_URL and OPEN_URL dialogs; the nine-argument constructor sets
	 * it to true.
	 */
	private boolean persistValue;
	
	private FieldBinding owner;
	
	private ChangeListener changeListener;
	
	/**
	 * A value of zero or less adds no minimum width in getPreferredSize.
	 */
	private int editorColumns;
	
	/**
	 * Static, so the value is shared by every instance; the static initializer sets it to null.
	 */
	private static String[] defaultFilters = null;

	
	public FileChooser (String dialogTitle) {
		this(dialogTitle, false, false);
	}
	
	public FileChooser (String dialogTitle, FileChooserMode2 mode) {
		this(dialogTitle, mode, (String[]) null, (String[]) null, (String[]) null, null, false, false, false);
	}

	/**
	 * Uses mode OPEN_FILE_OR_URL with no filters, no all-files filter and no default filter.
	 */
	public FileChooser (String dialogTitle, boolean removeFlex, boolean isMandatory) {
		this(dialogTitle, FileChooserMode2.OPEN_FILE_OR_URL, (String[]) null, (String[]) null, (String[]) null, null, false, removeFlex, isMandatory);
	}
	
	public FileChooser (String dialogTitle, FileChooserMode2 mode, NameFilter3[] filters, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		this(dialogTitle, mode, filters, null, acceptAllFiles, removeFlex, isMandatory);
	}
	
	/**
	 * The three arrays are derived from the same filters through FileExtensions; only the default
	 * filter's name is passed on.
	 */
	public FileChooser (String dialogTitle, FileChooserMode2 mode, NameFilter3[] filters, NameFilter3 defaultFilter, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		this(dialogTitle, mode,
				FileExtensions.namesOf(filters),
				FileExtensions.allAliases(filters),
				FileExtensions.descriptionsOf(filters),
				defaultFilter != null ? defaultFilter.name : null,
				acceptAllFiles, removeFlex, isMandatory);
	}	
	
	/**
	 * The single extension and description are wrapped in one-element arrays, so setFilters sees
	 * exactly one filter.
	 */
	public FileChooser (String dialogTitle, FileChooserMode2 mode, String extension, String[] aliases, String desc, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		this(dialogTitle, mode,
				new String[] { extension },
				aliases,
				new String[] { desc },
				null, acceptAllFiles, removeFlex, isMandatory);
	}
	
	public FileChooser (String dialogTitle, FileChooserMode2 mode, String[] exts, String[] aliases, String[] descs, String defaultFilter, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		this(dialogTitle, mode, exts, aliases, descs, defaultFilter, acceptAllFiles, removeFlex, isMandatory, true);
	}
	
	public FileChooser (String dialogTitle, FileChooserMode2 m, String[] exts, String[] aliases, String[] descs, String defaultFilter, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory, boolean persistValue) {
		super(removeFlex, isMandatory);

		this.dialogTitle = dialogTitle;
		this.mode = m;
		this.extensions = exts;
		this.descriptions = aliases;
		this.types = descs;
		this.initialPath = defaultFilter;
		this.acceptAllFiles = acceptAllFiles;
		this.persistValue = persistValue;
		
	}
	
	
	/**
	 * Final, so subclasses can replace createChooser but cannot skip the caching; later calls
	 * return the same dialog and its state.
	 */
	public final FilteredFileChooser getChooser() {
		if (chooser == null) 
			chooser = createChooser();
		
		return chooser;
	}

	public boolean isInUse() {
		return chooser != null && chooser.isShowing();
	}

	protected FilteredFileChooser createChooser() {
		FilteredFileChooser ch = FilteredFileChooser.createDefault();
		
		String crude = ActionFieldPanel.getMessage();
		// The all-files filter is switched on unconditionally here, so acceptAllFiles further down
		// can only set it to true again.
		ch.setAcceptAllFileFilterUsed(true);
		// A provisional value that is overwritten near the end of this method from the mode.
		ch.setSuppressApproval(true);
		
		String versionName = FontManager.getFontName();
		String preparedVersionNameMessage = Messages.get(strings[4]);
		ch.setInfoText(strings[3] + versionName + strings[10] + preparedVersionNameMessage + strings[2]);
		ch.setMultiSelectionEnabled(false);
		
		// An explicit title is used first, but it is replaced by the message title when
		// ActionFieldPanel.getMessage returns non-null; with no title, the message title is used.
		if (dialogTitle != null) {
			ch.setDialogTitle(dialogTitle);
			if (crude != null) {
				BeanFlags.set(new String[1]);
				ch.setDialogTitle(Messages.get(strings[1]));
			}
		} else
			ch.setDialogTitle(Messages.get(strings[1]));
		
		ch.setApproveButtonText(Messages.get(strings[5]));
		ch.setApproveButtonMnemonic('S');
		
		// Filters are installed only when at least one extension exists; the last flag is true
		// only for OPEN_DIRECTORY_OR_FILE.
		if ((extensions != null) && (extensions.length > 0)) {
			ch.setFilters(
					extensions, descriptions, types,
					mode == FileChooserMode2.OPEN_DIRECTORY_OR_FILE);
			if (acceptAllFiles) {
				ch.setAcceptAllFileFilterUsed(true);
			}
		}
		
		// Hides the panel for these five modes; it stays visible for OPEN_FILE_OR_URL,
		// OPEN_DIRECTORY_OR_FILE and SAVE_URL.
		if ((mode == FileChooserMode2.OPEN_FILE) || (mode == FileChooserMode2.OPEN_URL) || (mode == FileChooserMode2.OPEN_DIRECTORY) || (mode == FileChooserMode2.SAVE_FILE_NO_WARN) || (mode == FileChooserMode2.SAVE_FILE_WARN_OVERWRITE)) { 
			ch.setPanelVisible(false);
		}
		
		if (mode == FileChooserMode2.OPEN_DIRECTORY) {
			ch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Replaces whatever filter setFilters made active, so directory mode lists only
			// directories.
			ch.setFileFilter(new DirectoryFileFilter(this));
		}
	
		// Approval is suppressed unless the mode opens an existing resource.
		ch.setSuppressApproval(!mode.isOpenExisting);
		
		if (initialPath != null) {
			FileDialogs2.applyInitialPath(ch, initialPath);
		}
		
		return ch;
	}
	
	
	@Override
	protected void saveState() {
		// Remembers the folder of the selection. For example, a selected file /data/a.txt stores
		// the URI of /data, while a selected directory is stored as it is. Nothing is stored when
		// there is no selection or the file has no parent.
		super.saveState();
		
		Resource r = getSelectedValue();
		
		if (r == null) 
			return;

		if (!r.isDirectory()) {
			r = r.getParent();
		}
		if (r != null) KeyValueStore.putValue(strings[6], r.getUri());
	}
	
	public void setValueSource(Resource value, String valueKey) {
		this.value = value;
		this.valueKey = valueKey; 
	}
	
	/**
	 * Looks first at the value from setValueSource, then at the URI held under storageKey, and
	 * returns null when neither is set.
	 */
	protected Resource getStoredValue() {
		
		// First try to use our own value
		if (this.value != null) 
			return this.value;
		
		// Check if our KeyValueStore has replacement value
		String key = KeyValueStore.getValue(storageKey, null);
		if (key != null)
			return ResourceLoader2.fromString(key);
		
		return null;
	}

	@Override
	protected Resource chooseValue(Resource oldValue) {
		if (oldValue == null)
			oldValue = getStoredValue();

		Resource selectedLsid = null;
		Resource selectedUrl = null;
		
		if (oldValue != null) {
			if (!oldValue.isLsid()) {
				selectedUrl = oldValue;
			} else {
				selectedLsid = oldValue;
			}
		}

		// isOpenMode is false for OPEN_DIRECTORY_OR_FILE and the save modes, so the
		// recent-directory lookup is told it serves a save-style dialog in those cases.
		boolean openExisting = isOpenMode();  
		if ((selectedLsid != null) || (valueKey != null)) {
			FileDialogs2.applyRecentDirectory(getChooser(), selectedLsid, valueKey, !openExisting);
		}

		if (mode == FileChooserMode2.OPEN_FILE_OR_URL) {
			return FileDialogs2.showOpenFileOrUrlDialog(getChooser(), this, selectedUrl, persistValue);
		} else if (mode == FileChooserMode2.OPEN_FILE) {
			return FileDialogs2.showOpenDialog(getChooser(), this, false, null, false);
		} else if (mode == FileChooserMode2.OPEN_URL) {
			return SourceChooser.showSelectDialog(this, selectedUrl, extensions, descriptions, null, null, null, persistValue);
		} else if (mode == FileChooserMode2.OPEN_DIRECTORY) {
			return FileDialogs2.showOpenDialog(getChooser(), this, false, null, false);
		} else if (mode == FileChooserMode2.OPEN_DIRECTORY_OR_FILE) {
			return FileDialogs2.showOpenDialog(getChooser(), this, false, null, false);
		} else if (mode == FileChooserMode2.SAVE_FILE_WARN_OVERWRITE) {
			return FileDialogs2.showSaveDialog(getChooser(), this, true);
		} else if (mode == FileChooserMode2.SAVE_FILE_NO_WARN) {
			return FileDialogs2.showSaveDialog(getChooser(), this, false);
		} else if (mode == FileChooserMode2.SAVE_URL) {
			return SourceChooser.showOpenDialog(this, selectedUrl, extensions, dialogTitle);
		} else {
			// Any mode not listed above ends here with an IllegalArgumentException rather than a
			// null result.
			throw new IllegalArgumentException(strings[0] + mode);
		}
		
	}

	@Override
	public boolean acceptsValue(Resource v) {
		return true;
	}
	
	public boolean isOpenMode() {
		
		if ((mode == FileChooserMode2.OPEN_FILE_OR_URL) || (mode == FileChooserMode2.OPEN_FILE) || (mode == FileChooserMode2.OPEN_URL) || (mode == FileChooserMode2.OPEN_DIRECTORY))
			return true;
		
		return false;
	}
	
	public String getInitialPath() {
		return initialPath;
	}

	@Override
	public void setListener(FieldBinding owner) {
		this.owner = owner;
	}

	/** Tells the listener (the form that holds the chooser) each time the chosen resource changes. */
	public void setListener(ChangeListener listener) {
		this.changeListener = listener;
	}

	/** The rule that decides whether the chooser shows (as a label's visibility rule); null shows it. */
	public void setListener(com.quarelia.pub.VisibilityController rule) {
		// A null rule shows the chooser; otherwise the rule's resolveShow, called with true,
		// decides.
		setVisible(rule == null || rule.resolveShow(true));
	}

	/** As {@link #setListener(ChangeListener)}: the handler hears each change of the chosen resource. */
	public void setChangeHandler(ChangeListener handler) {
		setListener(handler);
	}

	/** As {@link #setListener(ChangeListener)}: the listener hears each change of the chosen resource. */
	public void setChangeListener(ChangeListener listener) {
		setListener(listener);
	}

	@Override
	public void setSelectedValue(Resource resource) {
		// The listener fires on every call after the superclass stores the value, even when the
		// resource is unchanged.
		super.setSelectedValue(resource);
		if (changeListener != null)
			changeListener.stateChanged(new ChangeEvent(this));
	}

	/** Makes the chooser at least as wide as the given number of characters of its font. */
	public void setEditorColumns(int columns) {
		this.editorColumns = columns;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (editorColumns > 0)
			size.width = Math.max(size.width, editorColumns * getFontMetrics(getFont()).charWidth('m'));
		return size;
	}

	/** The widest the chooser is shown, in pixels; 0 for no limit (see {@link #setMaxWidth(int)}). */
	private int maxWidth;

	/** Makes the chooser at most the given number of pixels wide. */
	public void setMaxWidth(int width) {
		this.maxWidth = width;
		revalidate();
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		// For example, a maximum of 300 pixels caps a superclass width of 32767 at 300; the height
		// is left as it is.
		if (maxWidth > 0)
			size.width = Math.min(size.width, maxWidth);
		return size;
	}

	/** The button that opens the chooser's dialog (see {@link #setButton(StyledButton)}), or null. */
	private StyledButton button;

	/**
	 * Makes the button open the chooser's dialog when it is pressed; the file chosen there becomes the selection, and
	 * a cancelled dialog leaves the selection as it is.
	 */
	public void setButton(final StyledButton button) {
		// Ignoring null or the same button keeps repeated calls from adding a second listener to
		// one button.
		if (button == null || button == this.button)
			return;
		this.button = button;
		button.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Goes through the same mode dispatch as any other choice; a cancelled dialog
				// returns null, so the selection is left untouched.
				Resource chosen = chooseValue(getSelectedValue());
				if (chosen != null)
					setSelectedValue(chosen);
			}
		});
	}

	/** The chosen format file, as the chooser's value ({@link #getValue()}) gives it; null where none is chosen. */
	public Object getSelectedFormat() {
		return getValue();
	}

	/** Sets the size of the chooser's text (in points). */
	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
	}

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		Resource r = getSelectedValue();
		
		// Callers receive the URI rather than the Resource, and null when nothing is selected.
		if (r == null) return null;
		
		return r.getUri();
	}

	@Override
	public void setValue(Object value) {
		// ResourceLoader2.fromObject turns the incoming object into a Resource before it is
		// selected, so listeners fire here as well.
		setSelectedValue(ResourceLoader2.fromObject(value));
	}

	/** Whether a resource is chosen, and, where the chooser opens an existing one, whether it exists. */
	public boolean isSelectionValid() {
		final Resource r = getSelectedValue();
		// For example, a save mode accepts a file that does not yet exist, while an open-existing
		// mode rejects it.
		return r != null && (!mode.isOpenExisting || r.exists());
	}

	/** The chosen resource, or null where none is chosen. */
	public Resource getSelection() {
		return getSelectedValue();
	}

	/** The chosen resource, or null where none is chosen (as {@link #getSelection()}). */
	public Resource getResource() {
		return getSelectedValue();
	}

	/** Makes the resource the chosen one (null for none). */
	public void setSelection(Resource resource) {
		setSelectedValue(resource);
	}

	/** Shows the chooser's dialog; true where a file was chosen, which is then the selection. */
	public boolean showDialog() {
		// Calls the dialog directly, bypassing chooseValue, so the stored value, the recent
		// directory and the mode dispatch are not applied.
		Resource chosen = getChooser().chooseFile(null);
		if (chosen == null)
			return false;
		setSelection(chosen);
		return true;
	}

	/** Makes the resource the chosen one, as {@link #setSelection(Resource)}. */
	public void selectResource(Resource resource) {
		setSelection(resource);
	}

	@Override
	public boolean isModified() {
		if (getValue() != null) 
			return true;
		else if ((owner != null) && (owner.required))
			return true;
		else {
			requestFocus();
			MessageDialogs.showMessage(this, Messages.get(strings[7]), Messages.format(strings[8], new Object[]{owner.getTitle()}));
			return false;
		}
	}
	
	
	public void setPersistValue(boolean persistValue) {
		this.persistValue = persistValue;
	}
	
	
	/**
	 * Static, so the change applies to every instance.
	 */
	public static void setDefaultFilters(String[] filters) {
		defaultFilters = filters;
	}
	
	public static String[] getDefaultFilters() {
		return defaultFilters;
	}
	
	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		// Resets the shared default filters before the table is built.
		setDefaultFilters((String[]) null);
		char chunkLength = '\u0015';
		int position = -1;
		if (encoded.length() != 0) decode: while (true) {
			int key = 73;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int previousStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int checkBounds;
				if (charCount <= 1) {
					checkBounds = 0;
				} else {
					checkBounds = 1;
				}
				while (true) {
					if (checkBounds != 0) {
						int currentLimit = limit;
						char[] currentBuffer = buffer;
						int currentMask = mask;
						limit = currentLimit;
						if (currentLimit <= index) {
							String text = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									break decode;
								default:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue decode;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u001f';
									position = -1;
									break;
							}
							// A second pass runs with a different key and chunk length; stage 0
							// makes it stop after its last chunk.
							key = 54;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkBounds = 0;
						continue;
					}
					int xorKey = mask;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] targetChars = target;
						int targetSlot = slot;
						int keyValue = xorKey;
						char original = target[slot];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 54;
								break;
							case 1:
								salt = 42;
								break;
							case 2:
								salt = 90;
								break;
							case 3:
								salt = 89;
								break;
							case 4:
								salt = 104;
								break;
							case 5:
								salt = 3;
								break;
							default:
								salt = 6;
								break;
						}
						targetChars[targetSlot] = (char) (original ^ (keyValue ^ salt));
						index++;
						if (mask != 0) {
							checkBounds = 1;
							break;
						}
						xorKey = mask;
						target = buffer;
						slot = mask;
					}
				}
			}
		}
		// storageKey can only be read from the table after the table has been assigned.
		strings = decoded;
		storageKey = strings[9];
	}
}
