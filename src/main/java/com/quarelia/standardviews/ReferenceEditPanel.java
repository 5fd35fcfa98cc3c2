/*
 * Swing panel and dialog flow for editing a reference entry made of two named x/y column pairs
 * plus an optional inset column, all chosen from the model's column titles. showEditor builds the
 * panel, fills it from the entry already in the model, and reshows the dialog until validateInput
 * passes or the user cancels. It then copies the fields into a fresh ReferenceEntry with saveTo,
 * keeps the existing entry when the new one matches it, persists whichever entry has no store, and
 * writes the result back into the model. findMatchingName picks which of the entry's two names
 * fits the chart's current x and y columns.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseValueItem;
import com.quarelia.CheckBoxWidget;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DialogHelper;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledLabel;
import com.quarelia.TrackedTextField;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReferenceEditPanel extends JPanel {
	
	protected final StyledLabel nameLabel;
	private final JTextField nameField;
	protected final BaseValueItem firstXChooser;
	protected final CheckBoxWidget firstXSelector;
	protected final BaseValueItem firstYChooser;
	protected final CheckBoxWidget firstYSelector;
	protected final StyledLabel name2Label;
	private final JTextField name2Field;
	protected final BaseValueItem secondXChooser;
	protected final CheckBoxWidget secondXSelector;
	protected final BaseValueItem secondYChooser;
	protected final CheckBoxWidget secondYSelector;
	protected final BaseValueItem insetChooser;
	protected final CheckBoxWidget insetSelector;
	protected final StyledLabel errorLabel;
	


	/**
	 * Builds every widget from the model's column titles. Each add call passes a constraint string
	 * taken by index from the strings table, so those constraints decide where each widget lands
	 * in the grid.
	 */
	ReferenceEditPanel(DataTable2 model) {
		super(new StringGridBagLayout());
		nameLabel = new StyledLabel(Messages.getString(strings[27]) + ""); //$NON-NLS-1$
		nameField = new TrackedTextField(16);
		firstXChooser = new BaseValueItem(); 
		firstXSelector = firstXChooser.createWidget(Messages.getString(strings[0]), null); 
		Bean[] beans = ViewRegistry.getBeans();
		firstYChooser = new BaseValueItem(); 
		firstYSelector = firstYChooser.createWidget(Messages.getString(strings[30]), null); 
		name2Label = new StyledLabel(Messages.getString(strings[22]) + ""); //$NON-NLS-1$
		name2Field = new TrackedTextField(16);
		secondXChooser = new BaseValueItem(); 
		secondXSelector = secondXChooser.createWidget(Messages.getString(strings[1]), null); 
		secondYChooser = new BaseValueItem(); 
		secondYSelector = secondYChooser.createWidget(Messages.getString(strings[17]), null); 
		insetChooser = new BaseValueItem(); 
		insetSelector = insetChooser.createWidget(Messages.getString(strings[12]), null); 
		errorLabel = new StyledLabel(" "); //$NON-NLS-1$

		
		setOpaque(false);
		
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
		name2Label.setFont(name2Label.getFont().deriveFont(Font.BOLD));
		errorLabel.setForeground(Color.RED.darker());
		// Hidden until showError makes it visible, and validateInput hides it again once all
		// checks pass.
		errorLabel.setVisible(false);
		
		String[] colNames = model.getColumnTitles();
		firstXChooser.setItems(colNames);
		firstYChooser.setItems(colNames);
		secondXChooser.setItems(colNames);
		secondYChooser.setItems(colNames);
		// The inset chooser gets MissingValue as its first item so that the optional inset can be
		// left empty. For example, titles {A, B} give {MissingValue, A, B}, while the four x/y
		// choosers keep just {A, B}.
		Object[] namesWithPrefix = new Object[colNames.length + 1];
		namesWithPrefix[0] = Constants.MissingValue;
		System.arraycopy(colNames, 0, namesWithPrefix, 1, colNames.length);
		insetChooser.setItems(namesWithPrefix);
		
		firstXSelector.setAllowVisible(false);
		firstYSelector.setAllowVisible(false);
		secondXSelector.setAllowVisible(false);
		secondYSelector.setAllowVisible(false);
		insetSelector.setAllowVisible(false);
		
		firstXSelector.applyWhiteStyle();
		firstYSelector.applyWhiteStyle();
		secondXSelector.applyWhiteStyle();
		secondYSelector.applyWhiteStyle();
		insetSelector.applyWhiteStyle();
		
		add(nameLabel, strings[23]); 
		add(new StyledLabel(Messages.getString(strings[26]) + ""), strings[13]); 
		add(nameField, strings[24]); 
		
		JPanel leftXYPanel = new JPanel(new GridLayout(1,2));
		leftXYPanel.setOpaque(false);
		leftXYPanel.add(firstXSelector);
		leftXYPanel.add(firstYSelector);
		add(leftXYPanel, strings[2]); 
		
		add(name2Label, strings[15]); 
		add(new StyledLabel(Messages.getString(strings[8]) + ""), strings[19]); 
		add(name2Field, strings[28]); 
		
		JPanel rightXYPanel = new JPanel(new GridLayout(1,2));
		rightXYPanel.setOpaque(false);
		rightXYPanel.add(secondXSelector);
		rightXYPanel.add(secondYSelector);
		add(rightXYPanel, strings[20]); 
		
		add(insetSelector, strings[3]); 
		
		
		add(errorLabel, strings[10]); 
		if (beans == null)
			Bean.setNames(new String[1]);
	}

	
	/**
	 * Copies an entry into the widgets. Null names become empty text, and a null x or y column
	 * leaves that chooser's current selection as it is.
	 */
	public void fillFrom(ReferenceEntry referenceEntry) {
		Bean[] beans = ViewRegistry.getBeans();
		nameField.setText((referenceEntry.name1 == null) ? "" : referenceEntry.name1); //$NON-NLS-1$
		if (referenceEntry.x1 != null) 
			firstXChooser.setSelected((Object) referenceEntry.x1);
		if (referenceEntry.y1 != null) 
			firstYChooser.setSelected((Object) referenceEntry.y1);
		name2Field.setText((referenceEntry.name2 == null) ? "" : referenceEntry.name2); //$NON-NLS-1$
		if (referenceEntry.x2 != null) 
			secondXChooser.setSelected((Object) referenceEntry.x2);
		if (referenceEntry.y2 != null) 
			secondYChooser.setSelected((Object) referenceEntry.y2);
		// A null inset id selects MissingValue, the item that saveTo turns back into null.
		if (referenceEntry.insetIdField != null) {
			insetChooser.setSelected((Object) referenceEntry.insetIdField);
			if (beans != null)
				return;
		}
		insetChooser.setSelected(Constants.MissingValue);
	}


	/**
	 * Names are trimmed, and the x/y values are null when a chooser has nothing selected.
	 * MissingValue in the inset chooser is stored as null, so the entry never holds the
	 * placeholder.
	 */
	public void saveTo(ReferenceEntry referenceEntry) {
		referenceEntry.name1 = nameField.getText().trim();
		referenceEntry.x1 = (String) firstXChooser.getSelected();
		referenceEntry.y1 = (String) firstYChooser.getSelected();
		referenceEntry.name2 = name2Field.getText().trim();
		referenceEntry.x2 = (String) secondXChooser.getSelected();
		referenceEntry.y2 = (String) secondYChooser.getSelected();
		Object insetId = insetChooser.getSelected();
		if (insetId != null && insetId.equals(Constants.MissingValue))
			insetId = null;
		referenceEntry.insetIdField = (String) insetId;
	}


	/**
	 * Checks the fields in display order and reports only the first failure. For example, an empty
	 * first name together with no second y column shows just the first-name message. The inset
	 * column is not checked because it may stay at MissingValue.
	 */
	public boolean validateInput() {
		if (nameField.getText().trim().length() == 0) 
			return showError(Messages.getString(strings[21])); 
		if ((String) firstXChooser.getSelected() == null) 
			return showError(Messages.getString(strings[7])); 
		if ((String) firstYChooser.getSelected() == null) 
			return showError(Messages.getString(strings[4])); 
		if (name2Field.getText().trim().length() == 0) 
			return showError(Messages.getString(strings[14])); 
		if ((String) secondXChooser.getSelected() == null) 
			return showError(Messages.getString(strings[33])); 
		if ((String) secondYChooser.getSelected() == null) 
			return showError(Messages.getString(strings[29])); 

		errorLabel.setVisible(false);
		return true;
	}

	
	/**
	 * Returns false so that validateInput can return its result directly.
	 */
	private boolean showError(String string) {
		errorLabel.setStyledText(string);
		errorLabel.setVisible(true);
		return false;
	}
	
	
	/**
	 * Returns null when the dialog is cancelled, and otherwise the entry that the model now holds.
	 */
	public static ReferenceEntry showEditor(ViewContext2 context) {
		Bean[] beans = ViewRegistry.getBeans();
		ReferenceEditPanel editPanel = new ReferenceEditPanel(context.getModel());
		ReferenceEntry referenceEntry = ReferenceEntry.fromModel(context.getModel());
		if (referenceEntry != null) 
			editPanel.fillFrom(referenceEntry);
		
		// A failed validation reopens the dialog with the same panel, so the user's input and the
		// visible error message are kept.
		while (true) {
			if (!DialogHelper.showEditorDialog(context, 
					Messages.getString(strings[25]), 
					editPanel, Messages.getString(strings[6]), 
					Messages.getString(strings[9]))) 
				return null;
			
			if (editPanel.validateInput())
				break;
		}
		
		ReferenceEntry newReferenceEntry = new ReferenceEntry();
		editPanel.saveTo(newReferenceEntry);

		boolean modelNeedsUpdate = false;

		// A first-time or changed entry replaces the old one and always needs the model updated.
		if (referenceEntry == null || !newReferenceEntry.matches(referenceEntry)) {
			referenceEntry = newReferenceEntry;
			modelNeedsUpdate = true;
		} else {
			// An unchanged entry that is already stored can still be saved as a new stored entry
			// if the user confirms.
			if (referenceEntry.store != null)
				if (DialogHelper.showConfirmation(context, 
						Messages.getString(strings[11]), 
						Messages.getString(strings[18]), 
						Messages.getString(strings[31]), 
						Messages.getString(strings[16]))) {
					referenceEntry.store = null; // forget the old entry so we save a new entry
					if (beans == null)
						modelNeedsUpdate = true;
				}
		}
		
		// Any entry without a store, including one whose store was cleared above, is persisted
		// here, and persisting always forces a model update.
		if (referenceEntry.store == null) { // no stored entry, so persist it
			referenceEntry.persist(context);
			modelNeedsUpdate = true;
		}

		// save the ref entry into the model
		if (modelNeedsUpdate) 
			referenceEntry.updateFrom(context.getModel());
		return referenceEntry;
	}
	
	
	/**
	 * Checks pair one before pair two, comparing both x and y case-insensitively, so when both
	 * pairs fit the chart the first name wins. For example, chart columns Time/Load with x1=time
	 * and y1=load return name1. A null column in the entry never matches, because
	 * equalsIgnoreCase(null) is false. With no match the user is shown a message and null is
	 * returned.
	 */
	public static String findMatchingName(ViewContext2 viewContext, ReferenceEntry referenceEntry) {
		ChartLayout chartLayout = viewContext.viewState.chartLayout;
		boolean xMatches = chartLayout.getXName().equalsIgnoreCase(referenceEntry.x1) && chartLayout.getYName().equalsIgnoreCase(referenceEntry.y1);
		if (xMatches)
			return referenceEntry.name1;
		boolean x2Matches = chartLayout.getXName().equalsIgnoreCase(referenceEntry.x2) && chartLayout.getYName().equalsIgnoreCase(referenceEntry.y2);
		if (x2Matches)
			return referenceEntry.name2;
		DialogHelper.showMessage(viewContext, 
				Messages.getString(strings[5]), 
				Messages.getString(strings[32])); 
		return null;
	}
	
	
	private static final String[] strings;
	static {
		// decodes the message keys, which are stored in two encoded parts
		String[] tmp = new String[34];
		int next = 0;
		String source = "";
		int sourceLength = source.length();
		int size = 12;
		int pos = -1;
		int key = 106;
		boolean secondPart = false;
		if (source.length() != 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + size).toCharArray();
			int buffPos = 0;
			do {
				int mask;
				switch (buffPos % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 49;
					break;
				}
				chars[buffPos] = (char) (chars[buffPos] ^ (key ^ mask));
				buffPos++;
			} while (buffPos < chars.length);

			tmp[next++] = new String(chars).intern();
			if ((pos += size) < sourceLength) {
				size = source.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			source = "";
			sourceLength = source.length();
			size = '_';
			pos = -1;
			key = 12;
			secondPart = true;
		}

		strings = tmp;
	}

}
