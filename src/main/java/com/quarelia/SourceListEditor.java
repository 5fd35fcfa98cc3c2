/*
 * Selects a source either as a path from a drop-down of selectable values or as a resource from an
 * embedded UrlEntryPanel limited to the extensions of the given filters. buildUi creates both and
 * lays them out. After that every accessor delegates: path calls and renames go to the drop-down,
 * and resource and selected-item calls go to the chooser.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class SourceListEditor extends AbstractResourceSelector {
	private SelectableDropDown pathField;
	private UrlEntryPanel sourceChooser;
	/**
	 * Passed through to the chooser unchanged when it is built.
	 */
	private final boolean allowEdit;
	private final List<NameFilter3> filters;

	public SourceListEditor(final EditorPanel parentEditor,
			final EditorFactory optionsSource, final boolean readOnly,
			final SortedValueSource settings, final boolean allowEdit, final List<NameFilter3> filters) {
		super(parentEditor, optionsSource, readOnly, settings);
		this.allowEdit = allowEdit;
		this.filters = filters;
	}

	@Override
	protected void buildUi() throws DefaultsException {

	    // Names and aliases are both derived from the same filter list and handed to the chooser
	    // together.
	    final String[] allowedExtensions = FileExtensions.namesOf(filters);
	    final String[] allowedExtensionAliases = FileExtensions.aliasesOf(filters);
 
		// Setup the internal file chooser
		sourceChooser = new UrlEntryPanel(this, allowEdit, allowedExtensions, allowedExtensionAliases);
		sourceChooser.bindTo(this);
		sourceChooser.initialize(this);

		final int initFlag = AbstractResourceSelector.getInitFlag();

		pathField = new SelectableDropDown(settings, this);
		pathField.comboBox.setValues(selectableValues);

		final JPanel keyPanel = new JPanel(new FlowLayout2());
		keyPanel.setOpaque(false);

		keyPanel.add(pathField.comboBox, keys[0]);

		// Add captions
		final JPanel keyList = addLabeled(Messages.getString(keys[2]) + "", keyPanel);
		// The drop-down is given the labelled row as a linked component and, further down, the
		// chooser panel as a hidden component. How each is treated is decided by
		// SelectableDropDown.
		pathField.addLinkedComponents(new Component[]{keyList});

		final JPanel textPanel = new JPanel(new FlowLayout2());
		textPanel.setOpaque(false);
		textPanel.add(sourceChooser, keys[4]);
		textPanel.add(Box.createGlue(), keys[1]);
		pathField.addHiddenComponents(textPanel);

		add(textPanel, keys[3]);

		if (initFlag == 0) {
			Bean.setTags(new String[4]);
		}
	}
	private static final String[] keys = { "","","", "", "" };

	@Override
	public void setResource(final Resource ref) {
		sourceChooser.setResource(ref);
	}

	@Override
	public NameFilter3 getSelectedItem() {
		// The selected item comes from the chooser's model, not from the drop-down.
		return sourceChooser.getModel();
	}

	@Override
	public Resource getResource() throws ContextException {
		return sourceChooser.getResource();
	}

	@Override
	public void setPath(final String path) {
		pathField.setSelectedValue(path);
	}

	@Override
	public String getPath() {
		return pathField.getSelectedValue();
	}

	@Override
	public void onRename(final String oldName, final String newName) {
		pathField.onRename(oldName, newName);
	}
}
