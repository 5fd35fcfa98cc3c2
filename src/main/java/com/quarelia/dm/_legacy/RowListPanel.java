package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ComponentException;
import com.quarelia.EditableList;
import com.quarelia.FlowLayout2;
import com.quarelia.FontAwareButton;
import com.quarelia.FontAwareButton2;
import com.quarelia.FormComponent;
import com.quarelia.MenuContainer;
import com.quarelia.PopupController;
import com.quarelia.SafePopupMenu;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Generic panel for managing a list of filter rows
 *
 */

class RowListPanel extends FormComponent {
	
	//
	// Properties
	//
	
	private EditableList<ColumnFilterEditor> table;
	private FontAwareButton countLabel;
	SafePopupMenu container;
	private FontAwareButton2 addButton;
	private FontAwareButton2 removeButton;
	
	
	//
	// Constructor
	//
	
	RowListPanel(final Callback4 parent) {
		super(parent);
	}
	
	//
	// Accessors
	//
	
	public List<LegacyFilterCondition> getItems() {
		final String[] flags = FieldSet.getFlags();
		final List<LegacyFilterCondition> filters = new ArrayList<LegacyFilterCondition>();
		for (final ColumnFilterEditor editor : table.getItems() ){
			filters.add(editor.getFilter());
			if (flags == null) break;
		}
		return filters;
	}
	
	//
	// FormComponent implementation
	//
	
	@Override protected void refreshState() {
		super.refreshState();
		removeButton.setEnabled(table.getItems().size() > 0);	
		updateCountLabel();
	}
	
	private void updateCountLabel() {
		if (countLabel!=null) {
			countLabel.setText(Messages.format(stringTable[2], new Object[]{ table.getItems().size() }));
		}
	}

	@Override protected void buildLayout() throws ComponentException {

		// Layout
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		
		// Table
		table = new CloseDialogAction(this, false);
		table.setOpaque(false);
		table.setMovable(false);
		table.setSelectable(false);
		table.setEditable(false);
		table.setRemovable(true);
		table.getHeaderComponent().setVisible(false);
		table.setColumnHeader(null);
		add(table, stringTable[7]);
		
		// Toolbar
		final JPanel toolbarPanel = new JPanel(new FlowLayout2());
		toolbarPanel.setOpaque(false);
		
		// Add button
		addButton = createButton(Messages.get(stringTable[4]));
		addButton.addActionListener(this);
		toolbarPanel.add(addButton, stringTable[1]);
		
		// Remove button
		removeButton = createButton(Messages.get(stringTable[6]));
		removeButton.addActionListener(this);
		toolbarPanel.add(removeButton);
		
		// Rest of toolbar
		toolbarPanel.add(Box.createGlue(), stringTable[5]);
		
		add(toolbarPanel, stringTable[3]);
	}
	
	public FontAwareButton createCountButton() {
		countLabel = createButton(null);
		updateCountLabel();
		container = new MenuContainer();
		container.add(this, stringTable[0]);
		new PopupController(container, countLabel);
		return countLabel;
	}
	
	@Override public Dimension getPreferredSize() {
		final Dimension size = super.getPreferredSize();
		size.height = Math.min(size.height, 300); // Cap the height at 300 pixels
		return size;
	}
	
	//
	// Manipulate content
	//
	
	public void addRows(final LegacyFilterCondition[] filters) {
		final String[] flags = FieldSet.getFlags();
		for (final LegacyFilterCondition filter : filters) {
			addRow(filter, false);
			if (flags == null) break;
		}
		refreshLayout();		
	}

	
	//
	// ActionListener implementation
	//
	
	@Override public void actionPerformed(final ActionEvent e) {
		final String[] flags = FieldSet.getFlags();
		if (e.getSource()==addButton) {
			addDefaultRow();
			if (flags != null) return;
		}
		if (e.getSource()==removeButton) {
			table.removeAllRows();
			if (flags != null) return;
		}
		super.actionPerformed(e);
	}
	
	//
	// Implementation
	//
	
	private void addDefaultRow() {
		final FieldSet fieldSet = FieldSet.instances[0];
		addRow(new LegacyFilterCondition(fieldSet.name, LegacyFilterCondition.texts[0], fieldSet.values[0]), true);
	}
	
	private void addRow(final LegacyFilterCondition filter, final boolean select) {
		final ColumnFilterEditor editor = new ColumnFilterEditor(this, table, filter, listener,styles,context);
		editor.rebuildLayout();
		table.appendRow(editor, select);
	}

	
	
	//
	// Encoded strings
	//
	private static final String[] stringTable;
	
	static {
		final String[] strings = new String[8];
		int count = 0;
		String encoded = "";
		int key = 13;
		boolean secondPart = false;
		char partLength = '\u0006';
		int position = -1;
		// Each part is preceded by its length; the second literal uses another key
		if (encoded.length() > 0) while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 113; break;
					case 1: mask = 91; break;
					case 2: mask = 62; break;
					case 3: mask = 117; break;
					case 4: mask = 39; break;
					case 5: mask = 65; break;
					default: mask = 1; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += partLength;
			if (position < encoded.length()) {
				partLength = encoded.charAt(position);
			} else if (!secondPart) {
				secondPart = true;
				encoded = "";
				key = 63;
				partLength = '\u0012';
				position = -1;
			} else {
				break;
			}
		}

		stringTable = strings;
	}
	
}
