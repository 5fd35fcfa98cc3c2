package com.quarelia;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.quarelia.pub.EditorFactory;

/**
 * Base of the form panels that edit a filter group in a dialog (ChoiceFieldPanel, ConnectionSettingsPanel,
 * ResourceFieldPanel). A subclass creates its controls in initComponents(), places them row by row in
 * layoutComponents() with newRow()/addGap(), reads them back in readValue(boolean) and checks them in validateInput().
 */
public class BaseEditorPanel extends JPanel {

	private static final int GAP = 4;
	private static final int SECTION_GAP = 12;

	protected final EditorFactory factory;
	/** The table whose values a field's choice menu offers (ButtonHelpTooltip): the editor's table. */
	final DataTable2 helpText;
	/** The filter group that the panel edits (a confirmation names it, ConfirmAction). */
	FilterGroup2 descriptor;

	protected JTextArea output;
	protected JTextField displayName;
	protected JTextField heartbeatTimer;
	protected JLabel endTime;
	protected JTextArea textField;
	protected JLabel hintLabel;
	protected JTextField nameField;
	protected JLabel statusLabel;
	protected JTextField commentField;
	protected JLabel notesArea;
	protected JScrollPane listScroll;
	protected JLabel listNote;
	protected JPanel optionsComponent;
	protected JLabel nameNote;
	/** The chooser of one of the group's values (the values {@link #loadValue} shows); see {@link #getSelectedIndex()}. */
	protected BaseSelector<Object> valueChooser;

	protected final DocumentListener textListener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			updateState();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			updateState();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			updateState();
		}
	};

	private int row;
	private int column;
	private int rowGap = GAP;

	public BaseEditorPanel(EditorFactory factory, FilterGroup2 group) {
		super(new GridBagLayout());
		this.factory = factory;
		this.descriptor = group;
		this.helpText = factory == null ? null : factory.getTable();
	}

	/** Creates the controls, lays them out and shows the group's values. */
	protected void initialize() {
		initComponents();
		layoutComponents();
		if (this.descriptor != null) {
			loadValue(this.descriptor.getChildren());
		}
		updateState();
	}

	protected void initComponents() {
		this.output = new JTextArea(4, 30);
		this.displayName = new JTextField(20);
		this.heartbeatTimer = new JTextField(20);
		this.endTime = new JLabel();
		this.textField = new JTextArea(4, 30);
		this.textField.getDocument().addDocumentListener(this.textListener);
		this.hintLabel = new JLabel();
		this.nameField = new JTextField(20);
		this.statusLabel = new JLabel();
		this.commentField = new JTextField(20);
		this.notesArea = new JLabel();
		this.listScroll = new JScrollPane();
		this.listNote = new JLabel();
		this.optionsComponent = new JPanel();
		this.nameNote = new JLabel();
		this.valueChooser = new BaseSelector<Object>();
		if (this.descriptor != null && this.descriptor.getName() != null) {
			this.nameField.setText(this.descriptor.getName());
			this.commentField.setText(this.descriptor.getName());
		}
	}

	protected void layoutComponents() {
	}

	/** Starts a new row of controls. */
	protected void newRow() {
		if (this.column > 0) {
			this.row++;
		}
		this.column = 0;
		this.rowGap = GAP;
	}

	/** Starts a new row that is set apart from the one above. */
	protected void addGap() {
		newRow();
		this.rowGap = SECTION_GAP;
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (!(constraints instanceof GridBagConstraints)) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = this.column++;
			c.gridy = this.row;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(this.rowGap, GAP, 0, GAP);
			constraints = c;
		}
		super.addImpl(comp, constraints, index);
	}

	protected void styleLabel(JLabel label) {
		label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
	}

	protected void styleWideLabel(JLabel label) {
		styleLabel(label);
		label.setVerticalAlignment(JLabel.TOP);
	}

	protected void styleValueLabel(JLabel label) {
		label.setHorizontalAlignment(JLabel.RIGHT);
	}

	protected void styleNote(JLabel label) {
		label.setFont(label.getFont().deriveFont(java.awt.Font.ITALIC));
	}

	/** The table that the edited values are read against (the editor factory's context). */
	public DataTable2 getContext() {
		return this.factory == null ? null : this.factory.getContext();
	}

	public FilterGroup2 getFilterGroup() {
		return this.descriptor;
	}

	/** Returns the edited group; a subclass creates it when create is set and there is none yet. */
	protected FilterGroup2 readValue(boolean create) {
		return this.descriptor;
	}

	/** Shows the group's values, one a line. */
	protected void loadValue(List values) {
		if (this.textField == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (Object value : values) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(value instanceof StringValue ? ((StringValue) value).getValue3() : String.valueOf(value));
		}
		this.textField.setText(text.toString());
		if (this.valueChooser != null) {
			this.valueChooser.setItems(new java.util.ArrayList<Object>(values));
		}
	}

	/** The place among the group's values of the one the value chooser holds; -1 where it holds none. */
	public int getSelectedIndex() {
		if (this.valueChooser == null || this.valueChooser.getItems() == null) {
			return -1;
		}
		return this.valueChooser.getItems().indexOf(this.valueChooser.getSelection());
	}

	/** The files of the workspace of the panel's table, by which a chosen path is found. */
	public WorkspaceManager.Resources getResourceManager() {
		return getContext().getWorkspace().getResources();
	}

	/** Writes the controls into the group and keeps it as the edited group. */
	protected void applySelection() {
		FilterGroup2 group = readValue(true);
		if (group != null) {
			applyFilterGroup(group);
		}
	}

	/** Adds the lines of the text field to the group and makes it the edited group. */
	protected void applyFilterGroup(FilterGroup2 group) {
		if (this.textField != null) {
			java.util.Set<String> present = new java.util.HashSet<String>();
			for (Object value : group.getChildren()) {
				present.add(value instanceof StringValue ? ((StringValue) value).getValue3() : String.valueOf(value));
			}
			for (String line : this.textField.getText().split("\n")) {
				if (line.trim().length() > 0 && present.add(line.trim())) {
					group.addChild(new StringValue(line.trim()));
				}
			}
		}
		this.descriptor = group;
		updateState();
	}

	protected void resetInput() {
		if (this.textField != null) {
			this.textField.setText("");
		}
		if (this.nameField != null) {
			this.nameField.setText("");
		}
	}

	protected boolean validateInput() {
		return true;
	}

	protected void updateState() {
		if (this.statusLabel != null) {
			this.statusLabel.setVisible(true);
			this.statusLabel.setEnabled(this.descriptor != null);
		}
	}

	protected void updateOutput() {
		if (this.descriptor != null) {
			loadValue(this.descriptor.getChildren());
		}
	}

	protected void refresh() {
		updateOutput();
		updateState();
	}

	protected String getDialogTitle() {
		return this.descriptor == null ? "" : String.valueOf(this.descriptor.getName());
	}

	/**
	 * The named groups of the table (its {@link ItemSet2}) as menu entries: each group's name and icon, its name as the
	 * value; where selectableOnly, only the groups that can be selected, where expandedOnly, only the expanded ones.
	 */
	public static List listItems(DataTable2 table, boolean selectableOnly, boolean expandedOnly) {
		final List items = new java.util.ArrayList();
		for (FilterGroup2 group : groups(table, selectableOnly, expandedOnly)) {
			items.add(new LabeledItem<String>(group.getName(), group.getName(), null, group.getIcon()));
		}
		return items;
	}

	/** The names of the table's named groups that a click on a chart item can link to (the flags as {@link #listItems}). */
	public static List<String> getLinkTargets(DataTable2 table, boolean selectableOnly, boolean expandedOnly) {
		final List<String> names = new java.util.ArrayList<String>();
		for (FilterGroup2 group : groups(table, selectableOnly, expandedOnly)) {
			names.add(group.getName());
		}
		return names;
	}

	/** Adds to the menu one entry per named group of the table; choosing one hands the group to the presenter. */
	public static void addItems(Object owner, DataTable2 table, javax.swing.JPopupMenu menu, final Presenter presenter) {
		for (final FilterGroup2 group : groups(table, true, false)) {
			final javax.swing.JMenuItem item = new javax.swing.JMenuItem(group.getName());
			item.addActionListener(e -> presenter.apply(group));
			menu.add(item);
		}
	}

	/**
	 * The settings menu's item of the table's named groups (pub.FileMenuContributor, made again when the groups may have
	 * changed): a menu with an entry per selectable group, as {@link #addItems} lists them; choosing one shows the
	 * group's editor, once the table has columns (ConfirmedActionListener).
	 */
	public static javax.swing.JMenuItem create(Component owner, DataTable2 table) {
		final MenuBase menu = new MenuBase();
		final EditorFactory factory = table.getHost().getEditorFactory();
		for (final FilterGroup2 group : groups(table, true, false)) {
			final javax.swing.JMenuItem item = new javax.swing.JMenuItem(group.getName());
			item.addActionListener(new ConfirmedActionListener(table, owner, factory, group));
			menu.add(item);
		}
		return menu;
	}

	/** The table's selectable named groups as choices of a dropdown (ViewMenu2), as {@link #listItems} makes them. */
	public static List toList(DataTable2 table) {
		return listItems(table, true, false);
	}

	/**
	 * Adds to the menu one entry per selectable named group of the table (ViewMenu2): choosing one hands the group to
	 * the presenter, or where none is given shows the group's editor, as {@link #create} does.
	 */
	public static void attach(Component owner, DataTable2 table, javax.swing.JMenu menu, final Presenter presenter) {
		for (final FilterGroup2 group : groups(table, true, false)) {
			final javax.swing.JMenuItem item = new javax.swing.JMenuItem(group.getName());
			if (presenter != null) {
				item.addActionListener(e -> presenter.apply(group));
			} else {
				item.addActionListener(new ConfirmedActionListener(table, owner, table.getHost().getEditorFactory(), group));
			}
			menu.add(item);
		}
	}

	/** The table's link targets (its selectable named groups, {@link #getLinkTargets}) as the values of a view menu (ViewMenu). */
	public static List<com.quarelia.util.SortableName> collectTables(DataTable2 table) {
		final List<com.quarelia.util.SortableName> names = new java.util.ArrayList<com.quarelia.util.SortableName>();
		for (String name : getLinkTargets(table, true, false)) {
			names.add(new com.quarelia.util.SortableName(name));
		}
		return names;
	}

	/**
	 * Keeps the menu's items checked by the option: each time the menu opens, the item that names the option's value
	 * for the table's column at the view index is selected, and the menu is enabled where its owner is; a choice
	 * repaints the view and is told to the listener, where there is one (the view menu's table links, ViewMenu).
	 */
	public static void bindMenu(final Component owner, final DataTable2 table, final javax.swing.JMenu menu, final OptionValue<?> option,
			final Component view, final int viewIndex, final java.awt.event.ActionListener listener) {
		menu.addMenuListener(new javax.swing.event.MenuListener() {
			public void menuSelected(javax.swing.event.MenuEvent e) {
				menu.setEnabled(owner.isEnabled());
				final Object value = option.getValueFor(table, new ItemKey(table.getName(viewIndex)));
				for (int i = 0; i < menu.getItemCount(); i++) {
					final javax.swing.JMenuItem item = menu.getItem(i);
					if (item != null) {
						item.setSelected(value != null && value.toString().equals(item.getText()));
					}
				}
			}

			public void menuDeselected(javax.swing.event.MenuEvent e) {
			}

			public void menuCanceled(javax.swing.event.MenuEvent e) {
			}
		});
		for (int i = 0; i < menu.getItemCount(); i++) {
			final javax.swing.JMenuItem item = menu.getItem(i);
			if (item != null) {
				item.addActionListener(e -> {
					view.repaint();
					if (listener != null) {
						listener.actionPerformed(e);
					}
				});
			}
		}
	}

	/**
	 * Adds the row actions to the row menu (RowMenuMouseListener), an entry per action; the entry's action command is
	 * the data row the menu is shown for.
	 */
	public static void fillRowMenu(Object owner, List<? extends javax.swing.Action> actions, javax.swing.JPopupMenu menu,
			int row) {
		for (javax.swing.Action action : actions) {
			final javax.swing.JMenuItem item = new javax.swing.JMenuItem(action);
			item.setActionCommand(String.valueOf(row));
			menu.add(item);
		}
	}

	private static List<FilterGroup2> groups(DataTable2 table, boolean selectableOnly, boolean expandedOnly) {
		final List<FilterGroup2> result = new java.util.ArrayList<FilterGroup2>();
		final ItemSet2 set = ItemSet2.getOrCreate(table, false);
		if (set == null) {
			return result;
		}
		for (FilterGroup2 group : set.asArray()) {
			if ((!selectableOnly || group.isSelectable()) && (!expandedOnly || group.isExpanded())) {
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * Shows the panel in an OK/Cancel dialog until its input is valid or the dialog is cancelled, and returns the
	 * edited group (null when cancelled).
	 */
	public static FilterGroup2 showDialog(Component parent, EditorFactory factory, boolean modal, boolean resizable,
			BaseEditorPanel panel) {
		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(parent, panel.getDialogTitle());
		dialog.setModal(true);
		dialog.setResizable(resizable);
		try {
			while (true) {
				dialog.setVisible(true);
				Object value = pane.getValue();
				if (!(value instanceof Integer) || ((Integer) value).intValue() != JOptionPane.OK_OPTION) {
					return null;
				}
				if (panel.validateInput()) {
					panel.applySelection();
					return panel.readValue(true);
				}
				pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
			}
		} finally {
			dialog.dispose();
		}
	}
}
