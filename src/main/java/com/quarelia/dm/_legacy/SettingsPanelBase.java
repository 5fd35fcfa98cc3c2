package com.quarelia.dm._legacy;

import com.quarelia.BaseComponent;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.RememberingDropDown;
import com.quarelia.RenameListener;
import com.quarelia.SortedValueSource;
import com.quarelia.UiException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ThreadLocalFormat;

/**
 * Base class for connection settings panels.
 */
public abstract class SettingsPanelBase<D extends DatabaseModelBase<D, C, P>, C extends AbstractDataSource<D, C, P>, P extends SettingsPanelBase<D, C, P>>
		extends BaseComponent implements RenameListener {

	/**
	 * The parent context this panel was created for.
	 */
	protected final ParentContext owner;
	
	/**
	 * This allows access to component settings in the rest of the dialog.
	 */
	protected final SortedValueSource layoutSettings;

	public abstract D getDefinition();

	public SettingsPanelBase(ParentContext parent) {
		super(parent);
		owner = parent;
		this.layoutSettings = parent.sortedValues;
	}
	
	@Override
	public abstract void buildUi() throws UiException;

	public abstract void loadSettings(C conn);
	
	protected void reset() {
	}

	/**
	 * Lets go of what the panel holds once it is no longer shown; subclasses release their own parts.
	 */
	public void dispose() {
	}

	/**
	 * Create a dropdown and add a {@link SettingsPanelActionListener} to its editor.
	 */
	@Override
	public RememberingDropDown createDropDown(String persistentKey, int columns, ThreadLocalFormat format, String descriptorKey) {
		RememberingDropDown cb = super.createDropDown(persistentKey, columns, format, descriptorKey);
		cb.getEditor().addActionListener(new SettingsPanelActionListener(this));
		return cb;
	}

	/**
	 * Create a file chooser for the given file types; its last folder is remembered under the given key.
	 */
	public FileChooser createFileChooser(String title, FileChooserMode2 mode, String persistentKey, String[] extensions,
			String description, boolean removeFlex, boolean isMandatory) {
		FileChooser chooser = new FileChooser(title, mode, extensions, null, new String[] { description }, null, false,
				removeFlex, isMandatory);
		chooser.setValueSource(null, persistentKey);
		return chooser;
	}

	@Override
	public void onRename(String fromName, String toName) {
	}

	/**
	 * @return object with current settings in dialog
	 */
	public final C createSettings() throws ContextException {
		C conn = getDefinition().createSettings();
		fillSettings(conn);
		return conn;
	}

	protected abstract void fillSettings(C conn) throws ContextException;
	
}
