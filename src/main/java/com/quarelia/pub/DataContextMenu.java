/*
 * Builds a popup menu of actions for one data table and its session workbook, and dispatches each
 * menu item's click to a matching handler. The constructor registers the menu as a change handler
 * on the table, so `handle` keeps the auto-save checkbox and the recent-items model in step with
 * the workbook until `detach` removes it. Item labels come from a static string table, looked up
 * by index, that is filled once when the class loads. Saving goes through the static
 * `applySelection`, which `setDirtyState` and the public `apply` forms reuse, so other views can
 * trigger the same save or dirty-flag flow without a menu instance.
 */
package com.quarelia.pub;

import com.quarelia.Scope;
import com.quarelia.BaseAction2;
import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.Constants;
import com.quarelia.ComponentUtil;
import com.quarelia.ComponentValueEditor;
import com.quarelia.Controller2;
import com.quarelia.Dialogs;
import com.quarelia.VariableChangesPanel;
import com.quarelia.ExportFileDialog;
import com.quarelia.ExpressionWizard;
import com.quarelia.FeatureFlags;
import com.quarelia.FilterFlags;
import com.quarelia.FilterableTable;
import com.quarelia.ItemRegistry4;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.BlockSource;
import com.quarelia.MenuBase;
import com.quarelia.RenameFieldAction;
import com.quarelia.Settings3;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.ErrorLogMenu;
import com.quarelia.ValueAccessors;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DataContextMenu extends MenuBase implements ChangeHandler, ActionListener {

	/**
	 * Each entry is used either as a message key passed to `Messages.getString` or
	 * `Messages.format`, or appended directly as a literal suffix, so an index's meaning depends
	 * only on where it is used.
	 */
	private static final String[] STRINGS;

	static {
		// The second block is written starting at the count returned by the first, so its indices
		// follow on directly; the count returned by the second call is not needed.
		final String[] strings = new String[60];
		int count = decode(strings, 0, "", 15, 74);
		decode(strings, count, "", 19, 109);
		STRINGS = strings;
	}

	/**
	 * Decodes a block of length-prefixed, XOR-masked strings into {@code target}, starting at {@code count}, and
	 * returns the new count.
	 */
	private static int decode(String[] target, int count, String data, int firstLength, int key) {
		// The mask repeats every seven characters and is combined with the per-block key, so the
		// same character value decodes differently by position.
		final int[] mask = { 37, 21, 27, 2, 49, 80, 95 };
		int length = firstLength;
		int start = 0;
		if (data.isEmpty()) return count;
		while (true) {
			// The first string's length comes from `firstLength`, and each later one from a length
			// prefix; a length that runs past the end of `data` makes `substring` throw.
			char[] chars = data.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				// Worked case: with key 74, character index 8 uses `mask[1]` = 21, so it is XORed
				// with 74 ^ 21 = 95.
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			// Interning lets later `==` checks on these labels or keys match other interned
			// copies.
			target[count++] = new String(chars).intern();
			start += length;
			if (start >= data.length()) {
				return count;
			}
			// The character right after each string holds the next string's length, and `start++`
			// then steps past that prefix char.
			length = data.charAt(start);
			start++;
		}
	}

	private final JMenuItem aboutItem = new WheelMenuItem(Messages.getString(STRINGS[49]));
	private final JMenuItem chooseItem = new WheelMenuItem(Messages.getString(STRINGS[47]));
	private final JMenuItem removeItem = new WheelMenuItem(Messages.getString(STRINGS[36]) + STRINGS[43]);
	private final JMenuItem settingsItem = new WheelMenuItem(Messages.getString(STRINGS[54]));

	private final JMenuItem selectAllItem = new WheelMenuItem(Messages.getString(STRINGS[12]));
	private final JMenuItem selectCheckedItem = new WheelMenuItem(Messages.getString(STRINGS[8]));
	/**
	 * Mirrors the workbook's modified flag; user toggles go through `setDirty`, and `handle`
	 * pushes outside changes back into it.
	 */
	final JCheckBoxMenuItem autoSaveItem;

	private final JMenuItem propertiesItem = new WheelMenuItem(Messages.getString(STRINGS[0]) + STRINGS[1]);
	private final JMenuItem exportItem = new WheelMenuItem(Messages.getString(STRINGS[28]) + STRINGS[1]);
	private final JMenuItem closeItem = new WheelMenuItem(Messages.getString(STRINGS[4]));

	/**
	 * Built by the overridable `createMenuModel` during construction; its components are placed at
	 * the top of the popup.
	 */
	public final ErrorLogMenu recentMenu;

	final DataTable document;

	final Component owner;

	/**
	 * Backed by string values stored under `ITEM_L`'s default key; each rebuild creates a fresh
	 * submenu item from it.
	 */
	private final FilterableTable sortMenu;

	/**
	 * Holds boolean values under the same key and has a separator and a disabled label appended
	 * once, so both appear in every submenu created from it.
	 */
	private final FilterableTable viewMenu;

	private final BooleanToggle extraItem;

	public DataContextMenu(final Component owner, final DataTable document) {
		super(Messages.getString(STRINGS[46]));

		this.setIcon(IconLoader.load(STRINGS[59]));

		this.document = document;
		this.owner = owner;
		// Registration keeps this menu alive as a listener of the table until `detach` is called.
		this.document.registerHandler(this);

		// An override of `createMenuModel` runs before any subclass fields are assigned, because
		// the superclass constructor runs first.
		this.recentMenu = this.createMenuModel();

		this.aboutItem.addActionListener(this);
		ComponentUtil.bindKeys(this.aboutItem, KeyBindings.INSTANCE.altEqualsKeys);
		this.chooseItem.addActionListener(this);
		this.propertiesItem.addActionListener(this);
		this.exportItem.addActionListener(this);
		this.closeItem.addActionListener(this);
		this.removeItem.addActionListener(this);
		this.settingsItem.addActionListener(this);
		this.selectAllItem.addActionListener(this);
		ComponentUtil.bindKeys(this.selectAllItem, KeyBindings.INSTANCE.shiftRKeys);
		this.selectCheckedItem.addActionListener(this);
		ComponentUtil.bindKeys(this.selectCheckedItem, KeyBindings.INSTANCE.altRKeys);

		this.autoSaveItem = new StyledCheckBoxMenuItem(Messages.getString(STRINGS[20]), document.getSession()
				.getTable().isModified());
		this.autoSaveItem.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				// `setSelected` from `handle` also fires this listener; `setDirtyState` returns at
				// once when the workbook already has that state, so the sync causes no dialog or
				// loop.
				setDirty(autoSaveItem.isSelected());
			}
		});

		this.sortMenu = new DelegatingValueSource(this, document, ItemRegistry4.ITEM_L.defaultKey,
				ValueAccessors.STRING_VALUE);
		this.viewMenu = new FilteredStringTable(document, ItemRegistry4.ITEM_L.defaultKey, ValueAccessors.BOOLEAN_VALUE);
		this.viewMenu.addItem(new JPopupMenu.Separator());

		final JMenuItem viewSettings = new WheelMenuItem("" + Messages.getString(STRINGS[48]) + "");
		viewSettings.setEnabled(false);
		this.viewMenu.addItem(viewSettings);
		this.extraItem = BooleanToggle.create(Constants.MODE, document, Constants.MODE.getDefault(),
				Messages.getString(STRINGS[37]), null);

		// Must come after every item field is set, because `buildItems` adds those components to
		// the popup.
		this.rebuildMenu();

		this.recentMenu.updateMenu();

		if (Bean.getRegistryInstance() != null) {
			return;
		}
	}

	public static void toggleDirty(Component component, DataTable document) {
		// Reads the current modified flag and asks for the opposite, going through the same
		// confirmation and save flow as the checkbox.
		setDirtyState(!document.getSession().getTable().isModified(), component, document);
	}

	protected ErrorLogMenu createMenuModel() {
		return new ComponentContext(this);
	}

	public void rebuildMenu() {
		// Clearing first keeps items from being added twice when the menu is rebuilt after a model
		// change.
		final JPopupMenu popup = this.getPopupMenu();
		popup.removeAll();
		for (final JComponent item : this.buildItems()) {
			popup.add(item);
		}
	}

	public List<JComponent> buildItems() {
		List<JComponent> items = new ArrayList<JComponent>();

		boolean addSep = false;
		// Once one visible component is seen, `addSep` stays true, so a single visible recent item
		// is enough to get the separator; hidden-only components are still added but get none.
		for (final JComponent item : this.recentMenu.getComponents()) {
			if (!addSep) {
				addSep = item.isVisible();
			}
			items.add(item);
		}
		if (addSep) {
			items.add(new JPopupMenu.Separator());
		}

		items.add(this.aboutItem);
		items.add(this.chooseItem);
		items.add(this.removeItem);
		items.add(new JPopupMenu.Separator());
		// Subclass hook; a separator follows only when it returns at least one item, so an empty
		// list leaves no double separator.
		List<JComponent> listEx = this.extraItems();

		for (final JComponent item : listEx) {
			items.add(item);
		}

		if (listEx.size() > 0) {
			items.add(new JPopupMenu.Separator());
		}
		items.add(this.settingsItem);
		items.add(new JPopupMenu.Separator());

		items.add(this.selectAllItem);
		items.add(autoSaveItem);
		items.add(new JPopupMenu.Separator());
		items.add(this.selectCheckedItem);
		items.add(this.viewMenu.createItem(Messages.getString(STRINGS[57])));

		items.add(new JPopupMenu.Separator());
		items.add(this.sortMenu.createItem(Messages.getString(STRINGS[27])));

		items.add(new JPopupMenu.Separator());
		items.add(this.propertiesItem);
		items.add(this.exportItem);

		items.add(new JPopupMenu.Separator());
		items.add(this.closeItem);

		items.add(new JPopupMenu.Separator());
		items.add(this.extraItem);

		return items;
	}

	protected ArrayList<JComponent> extraItems() {
		return new ArrayList<JComponent>();
	}

	@Override
	public void handle(final ChangeEvent2 change) {
		// Keeps the checkbox in step when the workbook's modified state changes elsewhere.
		if (change.isType(Constants.SELECTION_CHANGED)) {
			this.autoSaveItem.setSelected(document.getSession().getTable().isModified());
		}
		// Refreshes the recent-items model only for changes to the option key combined with
		// `ITEM_L`'s default key.
		if (change.affects(FilterFlags.OPTION_KEY, null, ItemRegistry4.ITEM_L.defaultKey)) {
			this.recentMenu.updateMenu();
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Dispatch compares the source by identity, so only the item instances held in these
		// fields are recognised.
		if (e.getSource() == this.aboutItem) {
			// If column offset 1 is not valid, only a message with the build is shown and no
			// export dialog opens.
			if (!document.isColumnOffsetValid(1)) {
				Dialogs.showMessage(this.owner, Messages.getString(STRINGS[34]),
						Messages.format(STRINGS[10], new Object[] { FeatureFlags.getBuild() }));
			} else {
				this.exportDocument();
			}
		} else if (e.getSource() == this.chooseItem) {
			this.chooseRow();
		} else if (e.getSource() == this.removeItem) {
			this.editSelected();
		} else if (e.getSource() == this.settingsItem) {
			this.openSettings();
		} else if (e.getSource() == this.selectAllItem) {
			this.applyTo(Scope.ALL, true);

		} else if (e.getSource() == this.selectCheckedItem) {
			this.applyTo(Scope.SELECTED, true);

		} else if (e.getSource() == this.propertiesItem) {
			// This local `document` is the host view and shadows the field; `this.document` is
			// still the table passed on to the export.
			EditorFactory document = this.document.getHostView();
			final boolean writable = document.getOptions().getSettings().isWritable();
			// Export requires writable settings on the host view; otherwise only a message is
			// shown.
			if (!writable) {
				Dialogs.showMessage(this.owner, Messages.getString(STRINGS[58]) + STRINGS[1],
						Messages.getString(STRINGS[24]));
			} else {
				final String title = Messages.format(STRINGS[11], new Object[] { document.getName() });
				ExportFileDialog.export(this.owner, document, this.document, title);
			}
		} else if (e.getSource() == this.exportItem) {
			ExpressionWizard.open(this.owner, this.document);
		} else if (e.getSource() == this.closeItem) {
			this.saveOrDiscard();
		}

	}

	private void exportDocument() {
		BlockSource workbook = this.document.getSession().getTable();

		Controller2 transform = new Controller2(this.document, null, null, null, true);
		// A cancelled dialog returns before anything is applied or saved.
		if (!transform.showDialog(this.owner, Messages.getString(STRINGS[31]), null, null, -1)) {
			return;
		}

		try {
			RenameFieldAction action = new RenameFieldAction(transform.getSource(), transform.getTarget(), transform.getTransform().expression);
			// The rename is applied to the table before the workbook is saved, so the save
			// includes it; a `WrappedException` from either step ends the method without a
			// message.
			this.document.applyChange(action, this.document, null, owner);
			workbook.save(owner);
		} catch (WrappedException e) {
			return;
		}
	}

	private void saveOrDiscard() {
		BlockSource workbook = this.document.getSession().getTable();
		final String discardString = Messages.getString(STRINGS[29]);
		final String saveString = Messages.getString(STRINGS[15]);
		final String cancelString = Messages.getString(STRINGS[5]);
		String answer = Dialogs.chooseAction(
				this.owner,
				Messages.getString(STRINGS[3]),
				Messages.format(STRINGS[16], new Object[] { saveString }),
				discardString, saveString, cancelString, null);
		// Save forces the dirty flag on and then runs `saveIfDirty`; discard clears the flag;
		// cancel or any other answer leaves the workbook as it is.
		if (answer.equals(saveString)) {
			workbook.setDirtyFlag(true, this.owner);
			saveIfDirty(owner, (DataTable2) document);
			return;
		}
		if (answer.equals(discardString)) {
			workbook.setDirtyFlag(false, this.owner);
			return;
		}
	}

	public static void saveIfDirty(Component owner, DataTable2 component) {
		final DataTable table = component.asDataTable();
		// Does nothing unless the view state has changed, and then only after the user confirms.
		if (!table.getViewState().isChanged()) {
			return;
		}
		if (!Dialogs.askConfirm(owner, Messages.getString(STRINGS[7]), Messages.getString(STRINGS[19]),
				Messages.getString(STRINGS[23]), Messages.getString(STRINGS[32]))) {
			return;
		}

		// The view state is cleared before the host view, both on the same table.
		table.getViewState().clear();
		table.getHostView().clear();
	}

	private void chooseRow() {
		final ArrayList<String> columns = new ArrayList<String>();
		BlockSource workbook = this.document.getSession().getTable();
		// Offers only columns that are not selected in the workbook; if every column is selected
		// the list is empty and a message is shown instead.
		for (int i = 0; i < this.document.getColumnCount(); i++) {
			if (!workbook.isSelected(i)) {
				columns.add(this.document.getColumnTitle(i));
			}
		}
		if (columns.isEmpty()) {
			Dialogs.showMessage(this.owner, Messages.getString(STRINGS[9]),
					Messages.getString(STRINGS[50]));
			return;
		}
		final String choosen = (String) Dialogs.chooseFromList(this.owner, Messages.getString(STRINGS[39]),
				Messages.getString(STRINGS[17]), columns, Messages.getString(STRINGS[13]), Messages.getString(STRINGS[18]));
		if (choosen == null) {
			return;
		}
		// The chosen title is mapped back to a row index, and -1 is passed as the last argument to
		// `editValue`.
		int row = document.findRow(choosen);
		ComponentValueEditor.editValue(this.owner, workbook, this.document, row, -1);

	}

	private void editSelected() {
		final ArrayList<String> columns = new ArrayList<String>();
		BlockSource workbook = this.document.getSession().getTable();
		for (int i = 0; i < document.getColumnCount(); i++) {
			if (workbook.isSelected(i)) {
				columns.add(document.getColumnTitle(i));
			}
		}
		if (columns.isEmpty()) {
			Dialogs.showMessage(owner, Messages.getString(STRINGS[41]), Messages.getString(STRINGS[6]));
			return;
		}
		String row = null;
		// With exactly one selected column no chooser opens; with several, a cancelled chooser
		// yields null and nothing is edited.
		if (columns.size() == 1) {
			row = columns.get(0);
		} else {
			row = (String) Dialogs.chooseFromArray(this.owner, Messages.getString(STRINGS[53]),
					Messages.getString(STRINGS[45]), columns.toArray(), null, Messages.getString(STRINGS[2]),
					Messages.getString(STRINGS[18]));
		}

		if (row == null) {
			return;
		}

		int rowIndex = document.findRow(row);
		ComponentValueEditor.editValue(this.owner, workbook, this.document, rowIndex, -1);

	}

	private void openSettings() {
		VariableChangesPanel.showDialog(this.owner, this.document, null);
	}

	private boolean applyTo(final Scope what, boolean reportError) {
		return applySelection(owner, document, what, reportError);
	}

	public static boolean applySelection(final Component owner, final DataTable document, final Scope what, boolean reportError) {
		BlockSource workbook = document.getSession().getTable();
		// A read-only workbook only gets a message and still returns true, so callers do not treat
		// it as a failed save.
		if (!workbook.isWritable()) {
			Dialogs.showMessage(owner, Messages.getString(STRINGS[52]), Messages.getString(STRINGS[42]));
			return true;
		}
		// The selected scope needs at least one column whose boolean value under `ITEM_L`'s key is
		// true; the loop stops at the first such column, and if none is found a message is shown
		// and true is returned.
		if (what == Scope.SELECTED) {
			boolean allFalse = true;
			for (int i = 0; i < document.getColumnCount(); i++) {
				Boolean value = ValueAccessors.BOOLEAN_VALUE.isSelected(document, i, ItemRegistry4.ITEM_L.defaultKey);
				if (value) {
					allFalse = false;
					break;
				}
			}
			if (allFalse) {
				Dialogs.showMessage(owner, Messages.getString(STRINGS[52]), Messages.getString(STRINGS[14]));
				return true;
			}

		}
		try {
			// The save task runs through `FileDialogs.run`; false is returned only when it throws
			// `WrappedException`, and the error dialog appears only if `reportError` is set.
			FileDialogs.run(owner, Messages.getString(STRINGS[33]), new SaveTask2(workbook, what), true);
		} catch (WrappedException e) {
			if (reportError) {
				Dialogs.showTyped(owner, Messages.getString(STRINGS[30])
				, Messages.getString(STRINGS[40]), Settings3.ERROR_TYPE);
			}
			return false;
		}
		return true;
	}

	/** Saves the document's workbook with the given scope, as {@link #applySelection} (the view actions' form). */
	public static boolean apply(final Component owner, final DataTable document, final Scope what, boolean reportError) {
		return applySelection(owner, document, what, reportError);
	}

	/** Saves the whole of the document's workbook, reporting an error (as the select-all item). */
	public static boolean apply(final Component owner, final DataTable document) {
		return applySelection(owner, document, Scope.ALL, true);
	}

	private void setDirty(boolean dirty) {
		setDirtyState(dirty, owner, document);
	}

	private static void setDirtyState(boolean dirty, Component owner, DataTable document) {
		BlockSource workbook = document.getSession().getTable();
		// Returning when the flag already matches stops checkbox syncs from reopening dialogs.
		if (workbook.isModified() == dirty) {
			return;
		}
		// Turning the flag on saves first with scope `DIRTY`; a writable workbook lets the user
		// pick `ALL` instead, and cancelling or closing the chooser leaves the flag unchanged.
		if (dirty) {
			Scope persistAs = Scope.DIRTY;

			if (workbook.isWritable()) {
				final BaseAction2 allOption = new BaseAction2(Messages.getString(STRINGS[25]), Dialogs.YES, true, false);
				final BaseAction2 dirtyOption = new BaseAction2(Messages.getString(STRINGS[22]), Dialogs.NO, false, false);
				BaseAction2 selected = Dialogs.chooseOption(owner
						,
						Messages.getString(STRINGS[21]),
						Messages.getString(STRINGS[55]), new BaseAction2[] {
								allOption,
										dirtyOption, Dialogs.CANCEL }, null);
				if (selected == null || selected.equals(Dialogs.CANCEL)) {
					return;
				}
				if (selected.equals(allOption)) {
					persistAs = Scope.ALL;
				}
			}
			// `reportError` is false here so the user sees only this combined error, and the flag
			// stays unchanged on failure.
			if (!applySelection(owner, document, persistAs, false)) {
				Dialogs.showTyped(owner, Messages.getString(STRINGS[30]),
						Messages.getString(STRINGS[51]) + STRINGS[35] + Messages.getString(STRINGS[26]) + STRINGS[44], Settings3.ERROR_TYPE);
				return;
			}
		} else {
			// Turning the flag off saves nothing; a warning is shown and the flag is cleared.
			Dialogs.showTyped(owner, Messages.getString(STRINGS[56]), Messages.getString(STRINGS[38]),
					Settings3.WARNING_TYPE);
		}

		// Reached only after a successful save or a confirmed clear, so the flag changes only when
		// those steps did not abort.
		workbook.setModified(dirty);
	}

	public void detach() {
		// Must be called when the menu is discarded, or the table keeps calling `handle` on it.
		this.document.unregisterHandler(this);
	}

}
