/*
 * Shows a two-page wizard, a source chooser and then a formula list, inside an option dialog.
 * chooseColumns returns the picked formulas, or null when the dialog ends any other way than
 * through the add action. One showAddDialog turns those formulas into field actions on a table's
 * change set, checking the column limit first. The other returns them as FieldSpecs. Both give
 * each formula a name that is unique, ignoring case, among the existing names and the names picked
 * before it. The static flags array is state shared across calls: class loading clears it,
 * buildPages may set it, and showAddDialog reads it.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

public class ExpressionWizard extends WizardPage {
	private final EditorFactory sourceData;

	FormulaListLoader selectionPage;

	private static final String[] strings;

	// Decodes the message keys used by this class, in two blocks with different keys
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u001c';
		// Clears the shared flags when the class loads.
		setFlags(null);
		int pos = -1;
		int key = 67;
		boolean lastBlock = false;
		// Each chunk is read at pos. The char right after it holds the next chunk's length, and
		// the pos++ at the top of the loop skips that char. The first block starts with length 28
		// and key 67, the second with length 16 and key 68.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven values by index within the chunk and is XORed with
				// the block key.
				switch (j % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 69;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 110;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// The decoded strings are stored in order, so the indexes into strings follow the
			// chunk order.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// After the second block the loop ends, and otherwise it moves on to the second block.
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = '\u0010';
			pos = -1;
			key = 68;
			lastBlock = true;
		}
		strings = decoded;
	}


	/** Opens the wizard over the table: as {@link #showAddDialog(Component, DataTable2)}. */
	public static void open(Component parent, DataTable2 dataTable) {
		showAddDialog(parent, dataTable);
	}

	public static void showAddDialog(Component parent, DataTable2 dataTable) {
		// Read once, before the dialog opens, so buildPages setting the flags during this call
		// does not change this value.
		int[] initialFlags = getFlags();
		DataTable2 dw = dataTable;
		List<FormulaSpec> results = chooseColumns(parent, dw.getHostView());
		if (results==null)
			return;

		ChangeSet changeSet = dw.getChangeSet();
		// If the table cannot take results.size() more columns, a message with the maximum is
		// shown and nothing is added.
		if(!changeSet.isColumnOffsetValid(results.size())) {
			Dialogs.showMessage(parent, Messages.get(strings[7]), Messages.format(strings[1], FeatureFlags.getMaxColumns()));
			return;
		}
		ActionList actionList = new ActionList();
		actionList.executeText = Messages.get(strings[12]);

		// The set ignores case, so an existing "Total" blocks a new "total".
		TreeSet<String> columnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		columnNames.addAll(changeSet.getFieldNames());

		for (FormulaSpec c : results) {
			String columnName = NameGenerator.uniqueName(c.targetName, columnNames, true);
			// Adding each generated name keeps the later results from reusing it.
			columnNames.add(columnName);
			Object sampleValue = c.targetColPrefType;
			Class type = Action4.classForType(sampleValue);
			actionList.actions.add(new RenameFieldAction(columnName, type, c.formula));
			// When flags were set at entry, only the first result becomes an action.
			if (initialFlags != null)
				break;
		}

		// The change set and the built actions go to a ColumnChangeHandler, which is shown under
		// its own title.
		FileDialogs.show(parent, Messages.get(strings[13]), new ColumnChangeHandler(changeSet, actionList, parent));

		Dialogs.showMessage(parent, Messages.get(strings[4]), Messages.format(strings[3], results.size()));
	}

	/**
	 * The formulas the user picks in the wizard, as new fields of a field mapping (ItemActionPanel): each under a name
	 * unique among the existing ones and those picked before it; null where the user cancels. The wizard's file
	 * chooser starts from the current editor's source.
	 */
	public static List<FieldSpec> showAddDialog(Component parent, java.util.Set<String> existing) {
		List<FormulaSpec> results = chooseColumns(parent, com.quarelia.pub.ActionContext.current().getEditor());
		if (results==null)
			return null;

		TreeSet<String> columnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		columnNames.addAll(existing);
		List<FieldSpec> fields = new ArrayList<FieldSpec>();
		for (FormulaSpec c : results) {
			FieldSpec field = new FieldSpec();
			field.targetName = NameGenerator.uniqueName(c.targetName, columnNames, true);
			columnNames.add(field.targetName);
			field.formula = c.formula;
			// The preferred type is kept only as its toString form, and null stays null.
			field.targetColPrefType = c.targetColPrefType == null ? null : c.targetColPrefType.toString();
			fields.add(field);
		}
		return fields;
	}

	private static int[] flags;
	public static void setFlags(int[] map) {
		flags = map;
	}
	public static int[] getFlags() {
		return flags;
	}


	public static List<FormulaSpec> chooseColumns(Component parent, EditorFactory sourceData) {

		ExpressionWizard wizard = new ExpressionWizard(sourceData);
		wizard.setComponent(null);
		EdtUtil.invokeLaterWeak(wizard, new DisposeIfHidden(wizard));

		// Show wizard dialog box
		BaseAction2 addAction = new ItemRenderer2(Messages.get(strings[9]), DialogConstants.OK_OPTION, true, false, wizard, parent);
		BaseAction2 option = Dialogs.showOptionDialog(parent, Messages.get(strings[10]), wizard, addAction, DialogConstants.CANCEL);
		// Cancel or closing the dialog returns null, and no results are read.
		if (option!=addAction) {
			return null;
		}

		// Return list of columns to add to the main data table
		return wizard.getResults();
	}

	private ExpressionWizard(EditorFactory sourceData) {
		this.sourceData = sourceData;
	}

	@Override
	protected void buildPages() throws WizardException {

		List<NameFilter3> filters = new ArrayList<NameFilter3>();
		filters.addAll(ProductRegistry.listAvailable());
		String description = Messages.get(strings[16]);
		// A final filter is added after the products listed by ProductRegistry.
		filters.add(new NameFilter3(strings[14], strings[17], description, false, false));

		pageChooser = new PageChooser(this, Messages.get(strings[11]), FileChooserMode2.OPEN_FILE_OR_URL, filters.toArray(new NameFilter3[0]), false, true, false);
		pageChooser.setPersistValue(false);
		// The chooser starts at the source given to the constructor.
		pageChooser.setValueSource(sourceData.getSource(), null);
		addPage(Messages.get(strings[6])+"", pageChooser);

		setTitle(Messages.get(strings[8]));

		selectionPage = new FormulaListLoader();
		addPage(Messages.get(strings[5])+"", selectionPage);

		Bean r = Bean.getRegistryInstance();
		// With no registry bean, the shared flags become a one-slot array, which showAddDialog
		// then sees as set.
		if (r==null)
			setFlags(new int[1]);
	}
	FileChooser pageChooser;

	/**
	 * The checks run in order: a source is selected, the formula list loaded without error, and
	 * the list has entries. The first one that fails is thrown as a ValidationException, and the
	 * catch blocks pass AppExceptions through unchanged.
	 */
	final void validateSelection() throws AppException {

		try {
			Resource sourceResource = pageChooser.getSelectedValue();
			if (sourceResource==null)
				throw new ValidationException(strings[15]);
		} catch (AppException e) {
			throw e;
		}

		try {
			Exception error = selectionPage.getError();
			if (error!=null) {
				throw new ValidationException(strings[2]);
			}
		} catch (AppException e) {
			throw e;
		}

		try {
			List<?> list = selectionPage.getEntries();
			if (list.size()==0) {
				throw new ValidationException(strings[0]);
			}
		} catch (AppException e) {
			throw e;
		}
	}

	private List<FormulaSpec> getResults() {
		// The formulas come from the selection page, so this must run only after the dialog ends
		// through the add action.
		return selectionPage.getTargetNames();
	}
}
