package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

public class FieldSelectionPanel extends PanelBase implements ComponentConsumer, ColorPairConsumer, RowSelector, ResultsPanel {

	//
	// FIELDS
	//

	// the model:
	private final DataTable2 model;

	// containers:
	private LabelledPanel rowContainer;
	private HeaderPanel headerPanel;
	private JPanel buttonPanel;

	// components:
	private FontAwareButton2 selectAllButton;
	private FontAwareButton2 clearButton;
	private FontAwareButton2 expandButton;
	private FontAwareButton2 flipModeButton;

	// state:
	private final boolean useAdvanced;
	private Integer lastSelectedCount;

	//
	// CONSTRUCTOR
	//

	public FieldSelectionPanel(Owner2 owner, DataTable2 model, boolean useAdvanced) {
		super(owner);
		this.model = model;
		this.useAdvanced = useAdvanced;
	}

	//
	// OVERRIDABLE METHODS
	//

	@Override
	protected void initComponents() throws ViewException {

		// create the main containers:
		setLayout(new BorderLayout());
		setOpaque(false);

		// create containers:
		rowContainer = new LabelledPanel(this);
		add(rowContainer, strings[7]);

		// create custom components:
		headerPanel = new HeaderPanel(this);
		headerPanel.configure(textSize, 1, 1);
		headerPanel.addTo((Component) this);

		// create button panel:
		selectAllButton = createButton(Messages.get(strings[11]));
		selectAllButton.addActionListener(this);

		clearButton = createButton(Messages.get(strings[3]));
		clearButton.addActionListener(this);

		expandButton = createButtonWithTooltip(Messages.get(strings[4]), strings[9]);
		expandButton.addActionListener(this);

		flipModeButton = createButton(Messages.get(strings[12]));
		flipModeButton.addActionListener(this);

		buttonPanel = new JPanel(new StringGridBagLayout());
		buttonPanel.setOpaque(false);
		accept((JComponent) null);
		add(buttonPanel, strings[0]);

		// replace the guard when no bean is available:
		if (Bean.getInstance() == null) {
			setGuard(new int[2]);
		}
	}

	//
	// IMPLEMENTATIONS
	//

	// ComponentConsumer:
	@Override
	public void accept(JComponent componentOrNull) {
		buttonPanel.removeAll();
		buttonPanel.add(selectAllButton, strings[10] + gap);
		buttonPanel.add(clearButton, strings[5] + gap);
		buttonPanel.add(expandButton, strings[5] + gap);
		buttonPanel.add(flipModeButton, strings[5] + gap);
		if (componentOrNull == null) {
			buttonPanel.add(Box.createGlue(), strings[2]);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(hasRemoteFile, gap, hasRemoteFile, gap));
		} else {
			buttonPanel.add(componentOrNull, strings[6]);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(hasRemoteFile, 0, 0, 0));
		}
	}

	// ColorPairConsumer:
	@Override
	public void apply(Color outerBackgroundColor, Color innerBackgroundColor) {
		rowContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(outerBackgroundColor),
				BorderFactory.createMatteBorder(0, 2, 2, 0, Color.WHITE)));
	}

	//
	// METHODS
	//

	public void loadResults(BreakdownSpec results) {

		// create empty rows:
		final HashMap<String, FieldRow> rowMap = buildRows(false);

		// populate fields:
		if (results == null) {
			results = BreakdownSpec.fromView(model);
		} else if (results.breakdowns.list.size() == 0) {
			headerPanel.headerCheckBox.setSelected(true);
		}

		// populate result fields:
		final Set<String> loadedFieldNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (final FunctionRule function : results.resultFields) {
			final String fieldName = function.field.fieldName;
			final FieldRow row = rowMap.get(fieldName);
			if (row != null) {
				loadedFieldNames.add(fieldName);
				row.applyFunction(function);
			}
		}

		// populate breakdowns:
		for (final Breakdown breakdown : results.breakdowns.list) {
			final String fieldName = breakdown.field.fieldName;
			final FieldRow row = rowMap.get(fieldName);
			if (row != null) {
				loadedFieldNames.add(fieldName);
				row.applySettings(breakdown);
			}
		}

		// unpopulate missing fields:
		for (final String rowFieldName : rowMap.keySet()) {
			if (!loadedFieldNames.contains(rowFieldName)) {
				final FieldRow row = rowMap.get(rowFieldName);
				row.reset(true, false);
			}
		}

		// refresh rows:
		refresh();
	}

	public void refresh() {
		rowContainer.refreshAll();
	}

	private HashMap<String, FieldRow> buildRows(boolean confirm) {

		// confirm?
		if (confirm) {
			// give user warning and a chance to abort:
			if (!Dialogs.confirm(this.getOwnerComponent(), Messages.get(strings[8]), Messages.get(strings[14]), Messages.get(strings[1]), Messages.get(strings[13]))) {
				return null;
			}
		}

		// build a model for fast lookup:
		final HashMap<String, FieldRow> rowMap = new HashMap<String, FieldRow>();

		// clear existing rows:
		rowContainer.clearWrappers();
		headerPanel.headerCheckBox.setSelected(false);
		rowContainer.wrapComponent(headerPanel);

		// add rows while building model:
		for (int f = 0; f < model.getFieldCount(); f++) {
			final Field2 fileField = model.getField(f);
			final FieldRow row;
			if (useAdvanced) {
				row = new AdvancedFieldRow(this, this.model, fileField);
			} else {
				row = new SimpleFieldRow(this, this.model, fileField);
			}
			row.configure(textSize, 1, 1);
			row.setParentPanel(this);
			rowContainer.wrapComponent(row);
			rowMap.put(fileField.getName(), row);
		}

		// update layout:
		rowContainer.revalidate();
		rowContainer.repaint();
		onSelectionChanged();

		// done:
		return rowMap;
	}

	@Override
	public void onSelectionChanged() {
		super.onSelectionChanged();

		// refresh rows if needed:
		if (needsRebuild()) {
			refresh();
		}
	}

	/** Whether the rows no longer match the model's fields: the panel holds its header and one row per field. */
	private boolean needsRebuild() {
		return rowContainer != null && rowContainer.getItemCount() != model.getFieldCount() + 1;
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();

		// count active rows:
		final boolean hasSelection = hasSelection();
		int selectedCount = 0;
		for (int r = 0; r < rowContainer.getItemCount(); r++) {
			final JComponent row = rowContainer.getWrappedComponent(r);
			if (row instanceof FieldRow) {
				final FieldRow fieldRow = (FieldRow) row;
				if (fieldRow.isActive()) {
					selectedCount++;
				}
				fieldRow.refreshVisibility(hasSelection);
			}
		}

		// clear header checkbox:
		if (selectedCount > 0) {
			headerPanel.headerCheckBox.setSelected(false);
		}

		// enable buttons accordingly:
		selectAllButton.setEnabled(selectedCount < model.getFieldCount());
		clearButton.setEnabled(selectedCount > 0);
		expandButton.setEnabled(selectedCount > 0);

		// schedule an update when the selection becomes empty or non-empty:
		if ((lastSelectedCount != null) && ((lastSelectedCount == 0) && (selectedCount > 0) || (lastSelectedCount > 0) && (selectedCount == 0))) {
			EdtUtil.invokeLater2(new DeferredRunnable2(this));
		}
		lastSelectedCount = selectedCount;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectAllButton) {
			setAllRows(true);
		}
		if (e.getSource() == clearButton) {
			setAllRows(false);
		}
		if (e.getSource() == expandButton) {
			expandAll();
		}
		if (e.getSource() == flipModeButton) {
			buildRows(!useAdvanced);
		}
	}

	private void setAllRows(boolean selected) {

		// update all rows:
		for (int r = 0; r < rowContainer.getItemCount(); r++) {
			final JComponent row = rowContainer.getWrappedComponent(r);
			if (row instanceof FieldRow) {
				final FieldRow fieldRow = (FieldRow) row;
				fieldRow.setActive(selected, false);
			}
		}

		// update state:
		onSelectionChanged();
	}

	private void expandAll() {

		// update all rows:
		for (int r = 0; r < rowContainer.getItemCount(); r++) {
			final JComponent row = rowContainer.getWrappedComponent(r);
			if (row instanceof FieldRow) {
				final FieldRow fieldRow = (FieldRow) row;
				if (!fieldRow.isActive()) {
					fieldRow.reset(true, false);
				}
			}
		}

		// update state:
		onSelectionChanged();
	}

	private boolean hasSelection() {

		// check header checkbox:
		if (headerPanel.headerCheckBox.isSelected()) {
			return true;
		}

		// check all rows:
		for (int r = 0; r < rowContainer.getItemCount(); r++) {
			final JComponent row = rowContainer.getWrappedComponent(r);
			if ((row instanceof FieldRow) && ((FieldRow) row).isActive()) {
				return true;
			}
		}

		// done:
		return false;
	}

	public BreakdownSpec getSelection() throws ContextException {

		// declare result and find out if no fields are selected:
		final BreakdownSpec result = new BreakdownSpec();
		boolean hasSelection = headerPanel.headerCheckBox.isSelected();

		// gather results from all row buttons:
		for (int r = 0; r < rowContainer.getItemCount(); r++) {
			final JComponent row = rowContainer.getWrappedComponent(r);
			if (row instanceof FieldRow) {
				final FieldRow fieldRow = (FieldRow) row;
				if (fieldRow.isActive()) {
					hasSelection = true;
					final Breakdown settings = fieldRow.getSettings();
					if (settings != null) {
						result.breakdowns.list.add(settings);
					}
				} else {
					final FunctionRule rule = fieldRow.getFunction();
					if ((rule != null) && (rule.getFunction() != null)) {
						result.resultFields.add(rule);
					}
				}
			}
		}

		// don't return a result with no selection:
		return hasSelection ? result : null;
	}

	//
	// STATIC
	//

	private static int[] flowGuard;

	public static void setGuard(int[] guard) {
		flowGuard = guard;
	}

	public static int[] getGuard() {
		return flowGuard;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[15];
		int count = 0;
		setGuard(new int[5]);

		// first block, decoded with key 77:
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength), 77);
			position += chunkLength;
			if (position >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(position);
		}

		// second block, decoded with key 22:
		packed = "";
		packedLength = "".length();
		chunkLength = '\n';
		position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength), 22);
			position += chunkLength;
			if (position >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(position);
		}

		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 12;
					break;
				default:
					mask = 45;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
