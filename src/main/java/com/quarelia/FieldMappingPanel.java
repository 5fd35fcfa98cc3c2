/*
 * Edits a list of field mappings, one row panel per mapping, held in a wrapper table with add,
 * remove, add-all and options buttons below it. getConfig reads every row back into a FieldMapper,
 * and setConfig rebuilds the rows and hands the remaining settings to a popup options editor. New
 * rows take the first source column not yet used as an input, with an output name made unique
 * among the rows. The static mode is shared by every instance: when it is 0, getModeOffset returns
 * 57 and most row loops stop after the first row, so the behavior of each loop depends on it.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.TypeTokens;

public class FieldMappingPanel extends AbstractButtonBar<FieldMapper, FieldMappingPanel> {
	/**
	 * Column source for new rows and for auto-mapping; each column becomes one candidate mapping.
	 */
	private final DataTable sourceFields;
	private WrapperPane mappingTable;
	private FontAwareButton2 addButton;
	private FontAwareButton2 removeButton;
	private FontAwareButton2 addAllButton;
	/**
	 * Lives inside the popup opened by the options button; loads and saves the FieldMapper
	 * settings that are not row mappings.
	 */
	private MappingOptionsPanel mappingEditor;
	
	/* Resolver values */
	private static int mode;
	
	public FieldMappingPanel(PanelContext panelContext, DataTable sourceFields) {
		super(panelContext);
		this.sourceFields = sourceFields;
	}

	@Override
	protected void buildUi() throws MappingException {
		setLayout(new BorderLayout());
		mappingTable = new MappingWrapperPane(this, true);
		mappingTable.setColumnHeader(null);
		// Zero unless mode is 0, in which case it is 57; it is reused at the end of this method.
		int modeOffset = getModeOffset();
		add(mappingTable, encodedStrings[17]);
		JPanel p = new JPanel(new StringGridBagLayout());
		p.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		p.setOpaque(false);
		add(p, encodedStrings[11]);
		addButton = createButton(Messages.getString(encodedStrings[14]));
		addButton.addActionListener(this);
		p.add(addButton, encodedStrings[16]);
		removeButton = createIconButton(Messages.getString(encodedStrings[0]), encodedStrings[13]);
		removeButton.addActionListener(this);
		p.add(removeButton, encodedStrings[18]);
		addAllButton = createButton(Messages.getString(encodedStrings[15]));
		addAllButton.addActionListener(this);
		p.add(addAllButton, encodedStrings[18]);
		p.add(Box.createHorizontalGlue(), encodedStrings[9]);

		mappingEditor = new MappingOptionsPanel(this);
		mappingEditor.setParentComponent(this);
		mappingEditor.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// The options editor is shown only through this popup, which the PopupController opens
		// from the button added below.
		SafePopupMenu popup = new SafePopupMenu();
		popup.add(mappingEditor);

		StyledButton button = createButton(Messages.getString(encodedStrings[6]));
		new PopupController(popup, button);
		p.add(button, encodedStrings[18]);
		// With no registry instance, mode becomes nonzero either way: from the usual offset 0 it
		// becomes 1, and from offset 57 it becomes 58.
		if (Bean.getRegistryInstance() == null) setMode(++modeOffset);
	}

	@Override
	public void setConfig(FieldMapper config) {
		// When mode is nonzero and mappings are present, rows are rebuilt at once and the deferred
		// refresh is skipped; otherwise a weak-reference refresh is queued on the event thread
		// before the settings load.
		int currentMode = getMode();
		if (config.fieldMappings != null) {
			loadMappings(config.fieldMappings);
			if (currentMode != 0) {
				mappingEditor.loadSettings(config);
				return;
			}
		}

		EdtUtil.invokeLaterWeak(this, new DeferredRefresh(this));

		mappingEditor.loadSettings(config);
	}

	/**
	 * Replaces the rows of the mapping table with one row per mapping.
	 * 
	 * @param mappings Mappings to show
	 */
	void loadMappings(FieldMapping[] mappings) {
		// When mode is 0, only the first mapping gets a row.
		int modeOffset = getModeOffset();
		
		// Clear
		mappingTable.clearWrappers();
		
		// Load
		for (FieldMapping mapping : mappings) {
			FieldMappingPanel2 mappingRow = createRow(mapping);
			mappingTable.wrapComponent(mappingRow);
			if (modeOffset != 0) break;
		}

		mappingTable.revalidate();
		mappingTable.repaint();
		
		// Resyncs state and button enablement, for example the remove button, after the row count
		// changes.
		refresh();
	}
	
	@Override
	public void refresh() {
		// State is synced before the base refresh so that updateButtons sees the new row count.
		syncState();
		super.refresh();
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();
		// Remove is disabled while the table is empty.
		removeButton.setEnabled(mappingTable.getItemCount() > 0);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// When mode is nonzero, each branch returns after handling its button; when it is 0, the
		// later source checks still run but match no other button.
		int currentMode = getMode();
		if (e.getSource() == addButton) {
			addNextField();
			if (currentMode != 0) return;
		}
		if (e.getSource() == removeButton) {
			removeSelected();
			if (currentMode != 0) return;
		}
		if (e.getSource() == addAllButton) {
			autoMap(true);
		}
	}

	private void addNextField() {
		// Always appends one row, falling back to a mapping with no input field once every source
		// column is taken.
		FieldMappingPanel2 mappingPanel = createRow(pickUnmappedMapping());
		mappingTable.wrapComponent(mappingPanel);
		refresh();
	}

	private FieldMapping pickUnmappedMapping() {
		int modeOffset = getModeOffset();
		
		// Collect the input field names that are already in use
		TreeSet<String> usedFieldNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < mappingTable.getItemCount(); i++) {
			FieldMappingPanel2 row = (FieldMappingPanel2) mappingTable.getWrappedComponent(i);
			String inputFieldName = row.getInputFieldName();
			if (inputFieldName != null) usedFieldNames.add(inputFieldName);
			if (modeOffset != 0) break;
		}

		// Try to find a new field
		FieldMapping newMap = null;
		// Takes the first free column in column order; for example, with columns Id and Name and
		// one row already reading "id", Name is picked.
		for (int i = 0; i < sourceFields.getColumnCount(); i++) {
			AbstractNode colMeta = sourceFields.getNode(i);
			// The column name is checked against input names only; output names are made unique
			// separately below.
			if (usedFieldNames.contains(colMeta.getName())) continue;
			newMap = createMapping(colMeta);
			break;
		}

		// Fall back to a row without an input field
		if (newMap == null) {
			// Null input name with a localized output name and the default type.
			newMap = new FieldMapping(null, Messages.getString(encodedStrings[3]), TypeTokens.DEFAULT_TYPE);
		}
		// Output names must not collide with those already shown in the rows.
		newMap.outputFieldName = makeUniqueName(newMap.outputFieldName);

		return newMap;
	}
	
	private FieldMapping createMapping(AbstractNode node) {
		// Input and output names both start as the column name, and the type is copied from the
		// column.
		return new FieldMapping(node.getName(), node.getName(), node.getType());
	}

	private FieldMappingPanel2 createRow(FieldMapping mapping) {
		// Each row is wired back to this panel as its parent and conflict handler, which is how
		// childChanged and the name checks are reached.
		FieldMappingPanel2 p = new FieldMappingPanel2(this, sourceFields, mapping);
		p.setParentPanel(this);
		p.setConflictHandler(this);
		return p;
	}

	void insertRow(FieldMappingPanel2 mappingPanel) {
		// Takes the given row out of the table, then redraws and refreshes button state.
		mappingTable.removeComponent(mappingPanel);
		mappingTable.revalidate();
		mappingTable.repaint();
		refresh();
	}

	private void removeSelected() {
		Component owner = getOwnerComponent();
		// Nothing is changed unless the user confirms.
		boolean remove = Dialogs.confirm(
				owner,
				Messages.getString(encodedStrings[19]),
				Messages.getString(encodedStrings[1]),
				Messages.getString(encodedStrings[12]),
				Messages.getString(encodedStrings[5])
				);
		if (!remove) return;

		// Every row is removed, not only a selected one.
		mappingTable.clearWrappers();
		mappingTable.revalidate();
		mappingTable.repaint();
		refresh();
	}

	public void autoMap(boolean confirm) {
		int modeOffset = getModeOffset();
		boolean doit;
		// Passing false skips the dialog, and the mapping proceeds directly.
		if (confirm) {
			Component owner = getOwnerComponent();
			doit = Dialogs.confirm(
					owner,
					Messages.getString(encodedStrings[7]),
					Messages.getString(encodedStrings[4]),
					Messages.getString(encodedStrings[10]),
					Messages.getString(encodedStrings[8])
			);
		} else doit = true;

		if (!doit) return;
		// The array is sized to the column count; when mode is 0 the loop fills only the first
		// slot and the rest stay null.
		FieldMapping[] maps = new FieldMapping[sourceFields.getColumnCount()];
		for (int i = 0; i < sourceFields.getColumnCount(); i++) {
			maps[i] = createMapping(sourceFields.getNode(i));
			if (modeOffset != 0) break;
		}
		// The mappings are applied by AutoMapTask run through FileDialogs.runTask, not directly in
		// this method.
		FileDialogs.runTask(this, Messages.getString(encodedStrings[2]), new AutoMapTask(this, maps));
	}

	private String makeUniqueName(String newName) {
		int modeOffset = getModeOffset();
		// Collects the output name of each row; NameUtils.makeUnique then derives a name that
		// avoids them.
		ArrayList<String> namesToAvoid = new ArrayList<String>();
		for (int i = 0; i < mappingTable.getItemCount(); i++) {
			FieldMappingPanel2 row = (FieldMappingPanel2) mappingTable.getWrappedComponent(i);
			namesToAvoid.add(row.getOutputFieldName());
			if (modeOffset != 0) break;
		}
		return NameUtils.makeUnique(newName, namesToAvoid);
	}
	
	/**
	 * Returns false when any row other than skip already has this output name, compared
	 * case-insensitively; skip lets a row keep its own name.
	 */
	boolean isNameAvailable(FieldMappingPanel2 skip, String name) {
		int modeOffset = getModeOffset();
		for (int i = 0; i < mappingTable.getItemCount(); i++) {
			FieldMappingPanel2 mpx = (FieldMappingPanel2) mappingTable.getWrappedComponent(i);
			if (mpx != skip && ValueUtils.equalIgnoreCase(mpx.getOutputFieldName(), name)) return false;
			// When mode is 0, only the first row is checked and true is returned after it.
			if (modeOffset != 0) return true;
		}
		return true;
	}
	
	/** The name check of a row's name field: the same as {@link #isNameAvailable}. */
	boolean isValidName(FieldMappingPanel2 row, String name) {
		return isNameAvailable(row, name);
	}
	
	/** A row's input field changed (ModelItem): other rows that read the same field let go of it. */
	void childChanged(FieldMappingPanel2 row) {
		// Buttons are updated after conflicts clear, since clearing inputs can change what they
		// allow.
		clearConflictingNames(row);
		updateButtons();
	}
	
	void clearConflictingNames(FieldMappingPanel2 skip) {
		int modeOffset = getModeOffset();
		String inputName = skip.getInputFieldName();
		// A row with no input field cannot conflict, so nothing changes.
		if (inputName == null) return;
		for (int i = 0; i < mappingTable.getItemCount(); i++) {
			FieldMappingPanel2 mpx = (FieldMappingPanel2) mappingTable
					.getWrappedComponent(i);
			// Any other row whose input matches, by ValueUtils.equalObjects, has its input
			// cleared, so one source field feeds only the row just changed.
			if (skip != mpx && ValueUtils.equalObjects(inputName, mpx.getInputFieldName()))
				mpx.clearInput();
			if (modeOffset != 0) return;
		}
	}
	
	@Override
	public FieldMapper getConfig() throws ContextException {
		int modeOffset = getModeOffset();
		FieldMapper beanMapper = new FieldMapper();

		ArrayList<FieldMapping> list = new ArrayList<FieldMapping>();
		for (int i = 0; i < mappingTable.getItemCount(); i++) {
			FieldMappingPanel2 row = (FieldMappingPanel2) mappingTable.getWrappedComponent(i);
			// Each row builds its own FieldMapping; a row's getConfig may throw ContextException,
			// which aborts the whole read.
			list.add(row.getConfig());
			if (modeOffset != 0) break;
		}
		// With no rows, fieldMappings keeps FieldMapper's default and is not set to an empty
		// array.
		if (list.size() > 0) {
			beanMapper.fieldMappings = list.toArray(new FieldMapping[0]);
		}

		// Settings from the popup options editor are written into the same FieldMapper after the
		// rows.
		mappingEditor.saveSettings(beanMapper);

		return beanMapper;
	}
	
	/* Resolver block */
	
	public static void setMode(int mode) {
		// Mode is static, so this call changes the loop behavior of every FieldMappingPanel at
		// once.
		FieldMappingPanel.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}

	public static int getModeOffset() {
		// Mode 0 maps to 57 and any other mode maps to 0; callers test only whether the result is
		// nonzero.
		return getMode() == 0 ? 57 : 0;
	}
    
	/* String block */
	
	private static final String[] encodedStrings;
	static {
		// Builds the 20-entry table that buildUi and the dialogs read for layout constraints and
		// message keys. It also sets mode to 21 at class load, so getModeOffset returns 0 unless
		// setMode(0) is called later.
		final String[] enc = new String[20];
		int idx = 0;
		setMode(21);
		String currentSource = "";
		int lengthOfPackedSequence = currentSource.length();
		int stepsInCurrentRounds = 10;
		int startMainBufferRead = -1;
		int cipherRoundKey = 1;
		boolean secondSource = false;
		if (currentSource.length() != 0) while (true) {
			startMainBufferRead++;
			char[] mainBuffer = currentSource.substring(startMainBufferRead, startMainBufferRead + stepsInCurrentRounds).toCharArray();
			int unpackedChar = 0;
			do {
				int unpackCipherForRound;
				switch (unpackedChar % 7) {
				case 0:
					unpackCipherForRound = 44;
					break;
				case 1:
					unpackCipherForRound = 50;
					break;
				case 2:
					unpackCipherForRound = 59;
					break;
				case 3:
					unpackCipherForRound = 121;
					break;
				case 4:
					unpackCipherForRound = 92;
					break;
				case 5:
					unpackCipherForRound = 5;
					break;
				default:
					unpackCipherForRound = 48;
				}
				mainBuffer[unpackedChar] = (char) (mainBuffer[unpackedChar] ^ (cipherRoundKey ^ unpackCipherForRound));
				unpackedChar++;
			} while (unpackedChar < mainBuffer.length);
			enc[idx++] = new String(mainBuffer).intern();
			if ((startMainBufferRead += stepsInCurrentRounds) < lengthOfPackedSequence) {
				stepsInCurrentRounds = currentSource.charAt(startMainBufferRead);
			} else if (secondSource) {
				break;
			} else {
				// Continue with the second packed sequence and its own key
				secondSource = true;
				currentSource = "";
				lengthOfPackedSequence = currentSource.length();
				stepsInCurrentRounds = 3;
				startMainBufferRead = -1;
				cipherRoundKey = 54;
			}
		}
		// Assigned once the loop ends, and every later read of encodedStrings sees this array.
		encodedStrings = enc;
	}
    
}
