/*
 * Edits the overlay part of the parse options inside a parse options panel. createComponents
 * builds the widgets and wraps them into labelled sections, populateFrom copies stored
 * OverlayParseOptions into those widgets and saveOptions writes them back, so the two must stay in
 * step. updateVisibility switches sections depending on whether selectionSource is active, and the
 * overlay button loads settings from that selection into the editor. Label text comes from the
 * lookupStrings table, decoded once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxListPanel;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.OverlayIdAction;
import com.quarelia.OverlayParseOptions;
import com.quarelia.OverlaySettingsKey;
import com.quarelia.OverlaySource;
import com.quarelia.ParseOptionsPanel;
import com.quarelia.ParsePanel;
import com.quarelia.FileDataSource;
import com.quarelia.PanelException;
import com.quarelia.PickerHelper;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.bean.StringList;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class OverlayPanel extends ParseOptionsPanel {
	
	/**
	 * Holds either an OverlayIdAction option or, when a field is chosen, its name as a String;
	 * saveOptions branches on which of the two is selected.
	 */
	private ItemSelector overlayIdCombo;
	private CheckBoxListPanel metaFieldsPicker;
	Owner overlayEditor;
	private FontAwareButton2 overlayButton;
	private FontAwareRadioButton includeAllRadio;
	private FontAwareRadioButton selectedOnlyRadio;
	private JPanel overlayIdPanel;
	private JPanel metaFieldsPanel;
	private JPanel radioPanel;
	private JPanel emptyPanel;
	
	public OverlayPanel(final ParsePanel parsePanel, final boolean readOnly) {
		super(parsePanel, readOnly);
	}
	
	@Override
	protected void createComponents() throws PanelException {
		// The widgets must exist before they are wrapped below, and the radio buttons before their
		// row, or the wrappers would receive null fields.
		this.initComponents();
		this.createRadioGroup();
		this.overlayIdPanel = createLabeledPanel(Messages.getText(OverlaySettingsKey.OVERLAY_ID) + "", this.wrapCombo(this.overlayIdCombo));
		this.metaFieldsPanel = this.createLabeledPanel(Messages.get(OverlayPanel.lookupStrings[0]) + "", this.wrapList(this.metaFieldsPicker));
		this.radioPanel = createLabeledPanel(Messages.get(OverlayPanel.lookupStrings[4]) + "", this.createRadioRow(this.includeAllRadio, this.selectedOnlyRadio, false));
		// The footer pairs glue with the editor row that carries the overlay button;
		// updateVisibility shows it only while the selection source is active.
		this.emptyPanel = this.createFooter(Box.createGlue(), this.createEditorRow(this.overlayEditor, this.overlayButton, true));
	}
	
	private void initComponents() {
		this.overlayEditor = new EditorOwner(this);
		this.overlayButton = new OverlayButton(this, Messages.get(OverlayPanel.lookupStrings[3]));
		this.overlayButton.addActionListener(this);
		this.overlayButton.setFontSize(textSize);
		this.overlayIdCombo = new ItemSelector();
		this.overlayIdCombo.addOption(OverlayIdAction.CREATE_NEW);
		this.overlayIdCombo.addOption(OverlayIdAction.NONE);
		this.overlayIdCombo.selectOption(OverlayIdAction.CREATE_NEW);
		// The panel listens to both the button and the combo; actionPerformed handles button
		// clicks itself and passes combo events to the superclass.
		this.overlayIdCombo.addActionListener((ActionListener) this);
		this.metaFieldsPicker = new ClosingHandler(this);
	}
	
	private void createRadioGroup() {
		// Grouping makes the two radios mutually exclusive, so saveOptions can store just whether
		// the include-all one is selected.
		final ButtonGroup group = new ButtonGroup();
		this.includeAllRadio = this.createRadio(Messages.get(OverlayPanel.lookupStrings[1]));
		group.add(this.includeAllRadio);
		this.selectedOnlyRadio = this.createRadio(Messages.get(OverlayPanel.lookupStrings[2]));
		group.add(this.selectedOnlyRadio);
	}
	
	private void applySelection() {
		// Only an active selection source has a resource to read; the editor is loaded first and
		// listeners notified afterwards, so they see the new state.
		if (this.selectionSource.isActive()) {
			try {
				final Resource2 source = this.selectionSource.getResource();
				final FileDataSource settings = new FileDataSource(source);
				this.overlayEditor.load(settings);
				this.notifyChanged();
			}
			catch (ContextualException ex) {
				// the current state is kept when the selection cannot be read
			}
		}
	}
	
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		if (this.selectionSource.isActive()) {
			// A null editor counts as present; only an editor that exists but has nothing loaded
			// hides the id and meta field sections and disables the button.
			final boolean isMissing = this.overlayEditor != null && !this.overlayEditor.isLoaded();
			this.emptyPanel.setVisible(true);
			this.overlayIdPanel.setVisible(!isMissing);
			this.metaFieldsPanel.setVisible(!isMissing);
			this.radioPanel.setVisible(false);
			this.overlayButton.setEnabled(!isMissing);
		}
		else {
			// Without an active selection only the id combo and the radio choice are offered.
			this.emptyPanel.setVisible(false);
			this.overlayIdPanel.setVisible(true);
			this.metaFieldsPanel.setVisible(false);
			this.radioPanel.setVisible(true);
		}
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == this.overlayButton) {
			this.applySelection();
			return;
		}
		super.actionPerformed(e);
	}
	
	/** The checked meta fields changed (ClosingHandler): the options changed with them. */
	void updateSettings() {
		this.notifyChanged();
	}
	
	private void loadNodeChoices(final NameCollector collector) {
		final List<String> names = collector.getNames();
		final Object existingOverlaySelection = this.overlayIdCombo.getSelectedOption();
		final StringList existingFilters = PickerHelper.getChecked(this.metaFieldsPicker, false);
		PickerHelper.fillCombo(this.overlayIdCombo, names.toArray(), false);
		this.overlayIdCombo.selectOption(existingOverlaySelection);
		PickerHelper.fillList(this.metaFieldsPicker, names.toArray(new String[0]));
		PickerHelper.setChecked(this.metaFieldsPicker, existingFilters, false);
		this.relayout();
	}
	
	@Override
	protected boolean isValidSelection() {
		// The extension must be non-null, known to ProductRegistry and listed in
		// SourceFlags.EXTENSIONS; only then does populateFrom load from the selection.
		final String ext = this.getInput().getExtension();
		return ext != null && ProductRegistry.isKnown(ext) && ArrayUtils2.contains(SourceFlags.EXTENSIONS, ext, true);
	}
	
	@Override
	protected void populateFrom(final FileDataSource settings) {
		OverlayParseOptions options = settings.overlayParseOptions;
		if (options == null) {
			options = new OverlayParseOptions();
		}
		Object selectedOverlayId = options.overlayIdField;
		ArrayList<String> filterMetaFields = options.filterMetaFields;
		// A stored field name wins over the action, since saveOptions records USE_EXISTING plus
		// the name for a field and a null name otherwise.
		if (selectedOverlayId == null) {
			selectedOverlayId = options.overlayIdAction;
		}
		this.overlayIdCombo.selectOption(selectedOverlayId);
		// Missing filters become an empty list, so the meta field picker is simply emptied.
		if (filterMetaFields == null) {
			filterMetaFields = new ArrayList<>();
		}
		PickerHelper.fillList(this.metaFieldsPicker, filterMetaFields.toArray(new String[filterMetaFields.size()]));
		if (options.includeAllMetaFields) {
			this.includeAllRadio.setSelected(true);
		}
		else {
			this.selectedOnlyRadio.setSelected(true);
		}
		if (this.isValidSelection()) {
			this.applySelection();
		}
	}
	
	@Override
	public void saveOptions(final FileDataSource settings) throws ContextualException {
		final Object overlayId = this.overlayIdCombo.getSelectedOption();
		if (settings.overlayParseOptions == null) {
			settings.overlayParseOptions = new OverlayParseOptions();
		}
		// For example a selected field "id" is saved as USE_EXISTING with overlayIdField "id",
		// while CREATE_NEW is saved as itself with a null field.
		if (overlayId instanceof String) {
			final String value = (String)overlayId;
			settings.overlayParseOptions.overlayIdAction = OverlayIdAction.USE_EXISTING;
			settings.overlayParseOptions.overlayIdField = value;
		}
		else {
			settings.overlayParseOptions.overlayIdAction = (OverlayIdAction)overlayId;
			settings.overlayParseOptions.overlayIdField = null;
		}
		final StringList includedFields = PickerHelper.getChecked(this.metaFieldsPicker, false);
		// An empty checked list is stored as null, which populateFrom reads back as an empty list.
		if (includedFields != null && includedFields.size() > 0) {
			settings.overlayParseOptions.filterMetaFields = includedFields.toArrayList();
		}
		else {
			settings.overlayParseOptions.filterMetaFields = null;
		}
		settings.overlayParseOptions.includeAllMetaFields = this.includeAllRadio.isSelected();
	}
	
	@Override
	public OverlaySource getOverlaySource() {
		return OverlaySource.SELECTION;
	}
	
	private static final String[] lookupStrings;
	
	// Decodes the packed string table: each entry is length-prefixed and xor-masked.
	static {
		final String[] array = new String[5];
		int count = 0;
		count = decodeChunk("", 24, 40, array, count);
		decodeChunk("", 7, 106, array, count);
		lookupStrings = array;
	}
	
	/**
	 * The first entry's length comes from the caller; each later length is the character just
	 * before that entry, and the returned count tells where the next chunk starts filling.
	 */
	private static int decodeChunk(final String data, int length, final int seed, final String[] out, int count) {
		int pos = 0;
		if (data.length() == 0) return count;
		while (true) {
			out[count++] = decode(data.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}
	
	private static String decode(final String encoded, final int seed) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		// Each character is XORed with the seed combined with one of seven masks chosen by
		// position, repeating every seven characters; interning lets equal results share one
		// instance.
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
