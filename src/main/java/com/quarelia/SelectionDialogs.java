package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * The dialogs that choose one of a table's items (the {@link CellDecorator}s of {@link ItemUtils}): the menus that
 * list the items show their icons at {@link #ICON_SIZE} (ContextMenu2), and the dialog's spinner
 * ({@link ValueSpinnerModel2}) stands on {@link #NO_VALUE} while no item is chosen.
 */
public class SelectionDialogs {

	/** The size of an item's icon in the menus that list the items. */
	public static final Dimension ICON_SIZE = new Dimension(16, 16);

	/** The value of the dialog's spinner while no item is chosen. */
	static final Object NO_VALUE = new Object();

	/**
	 * The change that opening a chosen item makes in the table of the view (OpenDialogActionListener): it gathers
	 * what the item's opening changes and is then dispatched ({@link #dispatch}).
	 */
	public static ChangeEvent2 contextFor(DataTable2 table) {
		return ChangeEvent2.create(table);
	}

	/** The change that a view's export gathers in its table (ExportListener), as {@link #contextFor} makes it. */
	public static ChangeEvent2 beginChange(DataTable2 table) {
		return contextFor(table);
	}

	/** The change that a view's filter property dialog gathers in its table (ShowDialogListener3), as {@link #contextFor} makes it. */
	public static ChangeEvent2 startChange(DataTable2 table) {
		return contextFor(table);
	}

	/** Sends the change to the listeners of its table. */
	public static void dispatch(ChangeEvent2 change) {
		change.getContext().fireChange(change);
	}

	/** Ends a change that a chosen item's action gathered (ExportListener): it is sent, as {@link #dispatch} sends it. */
	public static void endChange(ChangeEvent2 change) {
		dispatch(change);
	}

	/** The same as {@link #endChange}, after the dialog of a view's filter property (ShowDialogListener3). */
	public static void finishChange(ChangeEvent2 change) {
		dispatch(change);
	}

	/**
	 * Lets the user choose one of the names (the table's fields) in a modal dialog above the component. The names
	 * are listed in alphabetical order where sorted is set, and after an empty entry (the choice of none) where
	 * includeNone is set. The choice comes back as an item whose label and text are the chosen name (null for the
	 * empty entry), as {@link ItemUtils} makes the item of a name; null where the dialog is cancelled.
	 */
	public static CellDecorator select(Component parent, Collection<String> names, boolean sorted, boolean includeNone) {
		final List<String> choices = new ArrayList<String>();
		if (names != null) {
			choices.addAll(names);
		}
		if (sorted) {
			Collections.sort(choices, String.CASE_INSENSITIVE_ORDER);
		}
		if (includeNone) {
			choices.add(0, "");
		}
		final JComboBox<String> box = new JComboBox<String>(choices.toArray(new String[choices.size()]));
		final int answer = JOptionPane.showConfirmDialog(parent, box, UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION || box.getSelectedIndex() < 0) {
			return null;
		}
		final String name = (String) box.getSelectedItem();
		final CellDecorator item = new CellDecorator();
		item.setLabel(name == null || name.isEmpty() ? null : name);
		item.setText(name == null || name.isEmpty() ? null : name);
		return item;
	}

	/**
	 * Lets the user choose several of the names (the columns of a view, ExportListener) in a modal dialog above the
	 * view, listed as {@link #select} lists them. The choice comes back as an item whose selected names are the chosen
	 * ones (the empty entry left out); null where the dialog is cancelled.
	 */
	public static CellDecorator chooseColumns(Object parent, Collection<String> names, boolean sorted, boolean includeNone) {
		final List<String> choices = new ArrayList<String>();
		if (names != null) {
			choices.addAll(names);
		}
		if (sorted) {
			Collections.sort(choices, String.CASE_INSENSITIVE_ORDER);
		}
		if (includeNone) {
			choices.add(0, "");
		}
		final JList<String> list = new JList<String>(choices.toArray(new String[choices.size()]));
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		final int answer = JOptionPane.showConfirmDialog(parent instanceof Component ? (Component) parent : null,
				new JScrollPane(list), UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		final List<String> selected = new ArrayList<String>();
		for (final String name : list.getSelectedValuesList()) {
			if (!name.isEmpty()) {
				selected.add(name);
			}
		}
		final CellDecorator item = new CellDecorator();
		item.setSelected(selected);
		return item;
	}

	/**
	 * Lets the user choose one of the resources (the items of a workbook, NodeOptionsPanel) in the dialog of
	 * {@link #select}, listed by their display names: sorted where asked, after the choice of none where includeNone is
	 * set. The choice comes back with its resource (null for none); null where the dialog is cancelled.
	 */
	public static SelectionResult choose(Component parent, List<Resource2> items, boolean sorted, boolean includeNone) {
		final List<Resource2> choices = new ArrayList<Resource2>(items);
		if (sorted) {
			Collections.sort(choices, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getDisplayName(), b.getDisplayName()));
		}
		final List<String> names = new ArrayList<String>();
		if (includeNone) {
			names.add("");
		}
		for (Resource2 item : choices) {
			names.add(item.getDisplayName());
		}
		final JComboBox<String> box = new JComboBox<String>(names.toArray(new String[names.size()]));
		final int answer = JOptionPane.showConfirmDialog(parent, box, UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION || box.getSelectedIndex() < 0) {
			return null;
		}
		final int index = box.getSelectedIndex() - (includeNone ? 1 : 0);
		return new SelectionResult(index < 0 ? null : choices.get(index), true);
	}

	/** Lets the user choose one of the names (a table's fields, ShowDialogListener3) in the dialog of {@link #select}. */
	public static CellDecorator choose(Component parent, Collection<String> names, boolean sorted, boolean includeNone) {
		return select(parent, names, sorted, includeNone);
	}

	/** Tells the listeners of the table that a choice made in one of these dialogs changed it (NodeOptionsPanel's item). */
	public static void complete(DataTable2 table) {
		dispatch(contextFor(table));
	}

	/** Lets the user choose one of the table's fields in the dialog of {@link #select}; null where it is cancelled. */
	public static CellDecorator pick(Component parent, DataTable2 table, boolean sorted, boolean includeNone) {
		return select(parent, table.getFields(), sorted, includeNone);
	}

	/**
	 * Lets the user choose the chosen item of the editor's table among its fields in the dialog of {@link #select}
	 * (ContextMenu2's entry) and keeps the choice as MenuPopupActionListener does; nothing changes where the dialog
	 * is cancelled.
	 */
	public static void showDialog(Component parent, com.quarelia.pub.EditorFactory editor, boolean sorted, boolean includeNone) {
		final DataTable2 table = editor.getDocument();
		final CellDecorator selection = select(parent, table.getFields(), sorted, includeNone);
		if (selection == null) {
			return;
		}
		ChangeType.apply(table, ItemRegistry4.SELECTED.key, selection.getValue());
		refresh(table);
	}

	/** Makes the listed item (ContextMenu2's entry for it) the chosen item of the editor's table, as the dialog's choice does. */
	public static void showDialog(Component parent, com.quarelia.pub.EditorFactory editor, CellDecorator item) {
		final DataTable2 table = editor.getDocument();
		ChangeType.apply(table, ItemRegistry4.SELECTED.key, item.getValue());
		refresh(table);
	}

	/** The same as {@link #showDialog(Component, com.quarelia.pub.EditorFactory, CellDecorator)}. */
	public static void show(Component parent, com.quarelia.pub.EditorFactory editor, CellDecorator item) {
		showDialog(parent, editor, item);
	}

	/** Tells the views of the table that its chosen item has changed, so that all of them show it anew. */
	public static void refresh(DataTable2 table) {
		dispatch(ChangeEvent2.createAll(table));
	}

	/** The same as {@link #refresh}, after the option panel's choice (ItemSelectListener3). */
	public static void finishSelection(DataTable2 table) {
		refresh(table);
	}

	/** The items that the dialog's spinner steps through, in their order. */
	private final List<ListItem2> items;

	SelectionDialogs(List<? extends ListItem2> items) {
		this.items = new ArrayList<ListItem2>(items);
	}

	/** The item that the user chose in the dialog ({@link #handleAction()}); null while none is chosen. */
	ListItem2 chosen;

	/**
	 * The dialog's action (SelectionDialogsListener): the user chooses one of the items in a modal dialog, as
	 * {@link #select} offers names; the choice is kept, and nothing changes where the dialog is cancelled.
	 */
	void handleAction() {
		final JComboBox<ListItem2> box = new JComboBox<ListItem2>(items.toArray(new ListItem2[items.size()]));
		if (chosen != null) {
			box.setSelectedItem(chosen);
		}
		final int answer = JOptionPane.showConfirmDialog(null, box, UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION && box.getSelectedIndex() >= 0) {
			chosen = (ListItem2) box.getSelectedItem();
		}
	}

	/** The first item, or null where there is none. */
	ListItem2 first() {
		return items.isEmpty() ? null : items.get(0);
	}

	/** The last item, or null where there is none. */
	ListItem2 last() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/** The item after this one, or null after the last (or for an item that isn't listed). */
	ListItem2 next(ListItem2 item) {
		final int index = items.indexOf(item);
		return index < 0 || index + 1 >= items.size() ? null : items.get(index + 1);
	}

	/** The item before this one, or null before the first (or for an item that isn't listed). */
	ListItem2 previous(ListItem2 item) {
		final int index = items.indexOf(item);
		return index <= 0 ? null : items.get(index - 1);
	}
}
