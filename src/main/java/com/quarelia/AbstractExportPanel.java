/*
 * Sets up an export panel whose main choice is one entry from a list built from the storage's
 * context through ProductRegistry, with required entries listed before optional ones. addExtraTop
 * builds the selector and picks the first entry. applySettings calls selectEntry, which matches
 * saved names against the entries ignoring case. getSourceText reports the chosen entry's name.
 * Two flags, both on at first, decide which data formats getFormats offers, and changing either
 * one rebuilds a panel that is already built. The remaining getters return the storage's locale
 * context, the shared user session, and two flags that stay false until they are set.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class AbstractExportPanel extends BaseExportPanel<ExportSettings> {

	/**
	 * The same factory that goes to super as viewerFactory, kept here for the registry lookups and
	 * the locale context.
	 */
	protected final EditorFactory storage;

	public AbstractExportPanel(final Owner2 parent, final EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
		this.storage = viewerFactory;
	}

	@Override
	protected List<SpecFactory> createHandlerFactories() {
		// Hands back the shared static list itself, so any change a caller makes to it is seen by
		// every panel.
		return SpecFactory.secondaryFactories;
	}

	@Override
	protected String getDefaultTitle() {
		return Messages.get(lookupStrings[0]);
	}

	@Override
	protected ExportSettings createSettings() {
		return new ExportSettings();
	}

	protected List<NameFilter3> buildEntryList() {
		// Required entries come first, so list.get(0) in addExtraTop picks the first required
		// entry, or the first optional one when there are no required entries.
		final List<NameFilter3> list = new ArrayList<>();
		list.addAll(ProductRegistry.listFor(this.storage.getContext()));
		list.addAll(ProductRegistry.listOptional(this.storage.getContext()));
		return list;
	}

	private BaseSelector entryList;

	@Override
	protected void addExtraTop(final FormPanel panel) throws UiException {
		{
			// getSelectedEntry, getSourceText and selectEntry all read this field, so none of them
			// may run before addExtraTop has set it.
			this.entryList = new EntryListModel(this);
			final List<NameFilter3> list = buildEntryList();
			this.entryList.setItems(list);
			// Throws IndexOutOfBoundsException when both registry lists are empty.
			this.entryList.selectItem(list.get(0));

			final TextLabelDisplay equalReadingWord = wrapSelector(this.entryList);
			panel.addRow(Messages.get(lookupStrings[1]) + "", equalReadingWord);
		}
	}

	@Override
	protected void applySettings(ExportSpec data) {
		final int[] guard = SharedCache.get();
		// The base settings are applied first, and only then is the entry chosen from the spec.
		super.applySettings(data);

		// The no-location extension is selected first; while guard is null, an extension that is
		// present is selected afterwards and wins.
		if (data.extensionWhenNoLocation != null) {
			selectEntry(data.extensionWhenNoLocation);
			if (guard != null)
				return;
		}
		if (data.hasExtension())
			selectEntry(data.getExtension());
	}

	protected NameFilter3 getSelectedEntry() {
		return ((NameFilter3) this.entryList.getCurrentItem());
	}

	@Override
	public final String getSourceText() {
		// Throws NullPointerException when no entry is selected.
		return getSelectedEntry().name;
	}

	protected void selectEntry(final String ext) {
		final int[] guard = SharedCache.get();
		// A null or empty name leaves the current selection as it is.
		if ((ext == null) || (ext.length() == 0))
			return;

		// The comparison ignores case, so "CSV" matches an entry named "csv" that is already
		// selected, and nothing changes.
		if (ValueUtils.equalIgnoreCase(getSelectedEntry().name, ext))
			return;

		// The list is built again from the registry on each call; while guard is null the loop
		// keeps going, so the last entry whose name matches stays selected.
		for (final NameFilter3 entry : buildEntryList()) {
			if (ValueUtils.equalIgnoreCase(entry.name, ext)) {
				this.entryList.selectItem(entry);
				if (guard != null)
					return;
			}
			if (guard != null)
				break;
		}
	}

	@Override
	public DataFormat[] getFormats() {
		// Delimited comes before XML; with both flags off the result is an empty array.
		final List<DataFormat> formats = new ArrayList<>();
		if (this.delimitedEnabled)
			formats.add(DataFormat.DELIMITED);
		if (this.xmlEnabled)
			formats.add(DataFormat.XML);
		return formats.toArray(new DataFormat[0]);
	}

	private boolean xmlEnabled = true;

	public boolean isXmlEnabled() {
		return this.xmlEnabled;
	}

	public void setXmlEnabled(final boolean enabled) {
		// Setting the same value again returns early and causes no rebuild.
		if (this.xmlEnabled == enabled)
			return;

		this.xmlEnabled = enabled;

		// Before the panel is built only the flag is stored, and getFormats reads it later.
		if (isBuilt())
			rebuild();
	}

	private boolean delimitedEnabled = true;

	public boolean isDelimitedEnabled() {
		return this.delimitedEnabled;
	}

	public void setDelimitedEnabled(final boolean enabled) {
		if (this.delimitedEnabled == enabled)
			return;

		this.delimitedEnabled = enabled;

		if (isBuilt())
			rebuild();
	}

	@Override
	protected final boolean isPathRequired() {
		return false;
	}

	public FileTargetPanel getFileFilter() {
		// Always null here, so callers must handle a missing file target panel.
		return null;
	}

	/** The format settings of the exported document, in which its security options (such as the expiry date) read. */
	public FormatSettings getSecurityContext() {
		return this.storage.getLocaleContext();
	}

	/** The sign-in session under which the export runs: the session of the desktop program's user. */
	public UserSession getLogonMode() {
		return UserSession.INSTANCE;
	}

	private boolean linkingSupported;

	/** Whether the written file may keep its link to the document and refresh from it as it opens; off until set. */
	public boolean supportsLinking() {
		return this.linkingSupported;
	}

	public void setLinkingSupported(final boolean supported) {
		this.linkingSupported = supported;
	}

	private boolean permissionsHidden;

	/** Whether the options of the export leave out the note on the file's permissions; off until set. */
	public boolean hidesPermissions() {
		return this.permissionsHidden;
	}

	public void setPermissionsHidden(final boolean hidden) {
		this.permissionsHidden = hidden;
	}

	private static final String lookupStrings[];

	// decodes the lookup strings
	static {
		// Walks the encoded text in chunks, starting with a chunk of length 10. Each character is
		// XORed with 59 combined with a key that cycles with the index mod 7. The character after
		// each chunk gives the length of the next one, and pos++ steps over it. Slots 0 and 1 are
		// read by getDefaultTitle and addExtraTop.
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int length = encoded.length();
		int chunkLength = 10;
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 24;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 79;
						break;
					case 3:
						key = 121;
						break;
					case 4:
						key = 125;
						break;
					case 5:
						key = 68;
						break;
					default:
						key = 63;
						break;
				}
				chars[index] = (char) (chars[index] ^ (59 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= length)
				break;
			chunkLength = encoded.charAt(pos);
		}
		lookupStrings = decoded;
	}
	
}
