/*
 * Builds and maintains the context popup menu for one column of a data table, showing, hiding and
 * relabelling its items by the column's type and running the action of the item clicked. The
 * constructor creates the fixed items and then calls rebuildMenu, which empties the popup,
 * recreates the toggles, slider and option submenus, and adds every item in one fixed order.
 * shouldRefresh decides from a change event whether the menu is stale, and rebuilds it outright on
 * refresh events for its column. refresh then sets each item's visibility, icon and text from the
 * column's type and notes, and onAction dispatches clicks. The static helpers write shown or
 * hidden access values into the table and into each project rule's preferences, then fire the
 * change on the workspace.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.quarelia.bean.Bean;
import com.quarelia.pub.DetailsHelper;
import com.quarelia.pub.Services;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtils;
import com.quarelia.util.TypeTokens;

public class PopupMenuPanel extends ContextMenuBase {

	/**
	 * Owned by this panel: rebuildMenu clears it with removeAll, so anything another caller adds
	 * to it is lost on the next rebuild.
	 */
	final JPopupMenu popupMenu;

	private final RichLabel titleLabel; // bold label - only shown if not a Value

	private final JMenuItem editItem;
	private final JMenuItem copyItem;
	private final JMenuItem pasteItem;
	private final RichLabel divider;
	private final JMenuItem deleteItem;
	private final JMenuItem notesItem;
	private final JMenuItem renameItem;
	private final JMenuItem hideItem;
	private final JMenuItem toggleItem;

	/**
	 * Not final because rebuildMenu recreates these on every rebuild; a reference kept elsewhere
	 * points at an item no longer in the popup.
	 */
	private BooleanToggle addItem;
	private BooleanToggle insertItem;
	private BooleanToggle detailsItem;
	private BooleanToggle lockItem;
	private BooleanToggle hideItemToggle;
	private BooleanToggle resetItem;
	private BooleanToggle linkItem;
	private JMenuItem valueSlider;
	
	/**
	 * Created on the first editNotes call and reused after that; notesScrollPane wraps it and is
	 * what the dialogs show.
	 */
	JTextArea notesArea;
	private JScrollPane notesScrollPane;
	
	private JMenu sortMenu;
	private JMenu filterMenu;

	/** The models of the columns of the popup's table, as the selected-item toggle reads them (SelectedItemTask). */
	final RowModels models = new RowModels();

	/** Hears the options that the popup's toggles set on a column's model: the change goes to the table's workspace. */
	final OptionListener listener = new OptionListener();

	final class RowModels {

		/** The names that an item of the column may take: the texts of its cells, each once, in row order. */
		Collection<String> itemNames(int column) {
			// LinkedHashSet drops duplicates but keeps first-seen order, so rows "a", "b", "a"
			// give [a, b]; rows whose text is null are skipped.
			final Set<String> names = new LinkedHashSet<String>();
			for (int row = 0; row < context.getRowCount(); row++) {
				final String text = context.getText(column, row, true);
				if (text != null) {
					names.add(text);
				}
			}
			return names;
		}

		/** The model that the column's settings are held on: its record, as the popup builds the toggle with it. */
		PanelSource modelAt(int column) {
			return context.getRecord(column);
		}
	}

	final class OptionListener {

		/** Tells the table's workspace that the option changed on the model. */
		void optionChanged(Property<Object> option, PanelSource model) {
			context.getWorkspace().fireChange(ChangeEvent2.create(context, option, model));
		}
	}

	/**
	 * Fixed table of 52 texts, read by index for message keys, icon names and the suffixes
	 * appended to item labels.
	 */
	private static final String[] STRINGS;

	static {
		// The source is read as a first chunk of fixed length, then chunks each preceded by a char
		// holding its length; when one block runs out, a second block is read the same way with a
		// new key and chunk length.
		String[] decoded = new String[52];
		int count = 0;
		String data = "";
		int chunkLength = 6;
		int key = 66;
		int pos = 0;
		boolean lastBlock = false;
		// The loop runs only on non-empty data and stops after the second block is used up.
		if (data.length() > 0) while (true) {
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < data.length()) {
				// each further chunk is preceded by its length
				chunkLength = data.charAt(pos);
				pos++;
				continue;
			}
			if (lastBlock)
				break;
			// the second block is decoded with another key
			data = "";
			chunkLength = 22;
			key = 57;
			pos = 0;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	/**
	 * Each char is XORed with the key combined with one of seven masks chosen by the char's
	 * position modulo 7; XOR undoes itself, so the same call with the same key reverses it. The
	 * do-while reads index 0 before testing the length, so the chunk must hold at least one char.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 11;
				break;
			case 3:
				mask = 48;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 67;
				break;
			default:
				mask = 95;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interned so equal texts share one instance.
		return new String(chars).intern();
	}
	
	public PopupMenuPanel(MenuBinder menu, OrderedName settings, JPopupMenu popupMenu, boolean canAccessFactor) {
		super(menu, settings, canAccessFactor);
		this.popupMenu = popupMenu;

		// All the fixed items must be assigned before rebuildMenu runs, because it adds each of
		// them to the popup.
		this.titleLabel = ComponentFactory.createBoldLabel(Messages.get(STRINGS[51]));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		editItem = new TextButton(Messages.get(STRINGS[8]));
		editItem.addActionListener(this);
		
		copyItem = new TextButton(Messages.get(STRINGS[21]) + STRINGS[40]);
		copyItem.addActionListener(this);
		
		pasteItem = new TextButton(Messages.get(STRINGS[1]) + STRINGS[23]);
		pasteItem.addActionListener(this);

		divider = ComponentFactory.createBoldLabel(Messages.get(STRINGS[4]));
		divider.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		
		deleteItem = new TextButton(Messages.get(STRINGS[13])); // custom
		deleteItem.addActionListener(this);
		
		hideItem = new TextButton(Messages.get(STRINGS[26]) + STRINGS[23], IconLoader.load(STRINGS[5]));
		hideItem.addActionListener(this);
		
		// Its action listener is attached a few lines below, after renameItem, with the same
		// effect as attaching it here.
		toggleItem = new TextButton(Messages.get(STRINGS[41]));
		
		renameItem = new TextButton(Messages.get(STRINGS[9]) + STRINGS[23]);
		renameItem.addActionListener(this);
		toggleItem.addActionListener(this);
		
		notesItem = new TextButton(""); // custom
		notesItem.addActionListener(this);
		
		rebuildMenu();
		// With no registry instance, a one-element state array is installed through
		// AbstractMenuHandler; the guard values read later in this class come from
		// AbstractMenuHandler.getState.
		if (Bean.getRegistryInstance() == null) {
			AbstractMenuHandler.setState(new int[1]);
		}
	}

	/**
	 * Recreates all items of the popup menu.
	 */
	private void rebuildMenu() {
		// Emptied first so that a rebuild replaces the items instead of adding them a second time.
		popupMenu.removeAll();

		addItem = BooleanToggle.create(FilterFlags.rowFilter, context, index, null, FilterFlags.rowFilter.getValue(), Messages.get(STRINGS[32]), null);
		insertItem = BooleanToggle.create(FilterFlags.columnFilter, context, index, null, Boolean.valueOf(FilterFlags.columnFilter.getValue()), Messages.get(STRINGS[42]), null);
		DecimalSlider slider = new IntegerSlider(Messages.get(STRINGS[30]), context.getRecord(index), context, FilterFlags.ColumnFormatter, -1, 2, 20, null, null, null, FilterFlags.ColumnFormatter.getFormat());
		slider.configure(0.0, 20.0, 450, -1.0, Messages.get(STRINGS[15]), 1.0, 1.0, 2.0);
		// Only the slider's menu item is kept and added to the popup; refresh changes its text by
		// column type.
		valueSlider = slider.getMenuItem();
		
		// Built with this panel, so the toggle can read the column models through models.
		detailsItem = new SelectedItemTask(this, FilterFlags.sortFilter, (Key2) null, context.getRecord(index), context, false, Messages.get(STRINGS[36]), null, true);
		
		lockItem = BooleanToggle.create(FilterFlags.viewFilter, context, index, null, false, Messages.get(STRINGS[0]), null);
		resetItem = BooleanToggle.create(FilterFlags.hideFilter, context, index, null, false, Messages.get(STRINGS[6]), null);
		hideItemToggle = BooleanToggle.create(FilterFlags.groupFilter, context, index, null, false, Messages.get(STRINGS[34]), null);
								
		ArrayList options = SettingRegistry.collectOptions(context, index, true, true, true);
		SortableName defaultKey = SettingRegistry.getOptionValue(context, index, 2);
		
		OptionGroupBase base = new OptionGroupBase(context, context.getRecord(index), null, FilterFlags.detailFilter, defaultKey, options, null, false);
		
		new GroupWatcher(base);
		// The sort submenu is taken from the option group built just above from this column's
		// collected options and default key.
		sortMenu = base.onItemAdded(Messages.get(STRINGS[10]), null);
				
		linkItem = BooleanToggle.create(SimpleAggregator.DEFAULT_SOURCE, context, index, null, null, Messages.get(STRINGS[37]), null);
		filterMenu = new OptionGroupBase(context, context.getRecord(index), null, FilterFlags.sourceFilter, null, context.getSchema(index).getDisplay(), null, false).createMenu(Messages.get(STRINGS[48]), null);
		
		// The add order is the on-screen order; refresh hides or disables items that do not apply
		// instead of removing them.
		popupMenu.add(hideItem);
		popupMenu.add(resetItem);

		popupMenu.add(hideItemToggle);
		popupMenu.add(toggleItem);
		popupMenu.add(notesItem);
		
		popupMenu.add(filterMenu);
		
		popupMenu.add(renameItem);
		popupMenu.add(sortMenu);		
					
		popupMenu.add(linkItem);

		popupMenu.add(titleLabel);
		popupMenu.add(editItem);

		popupMenu.add(addItem);
		popupMenu.add(insertItem);
		popupMenu.add(valueSlider);
		popupMenu.add(copyItem);
		popupMenu.add(pasteItem);
		popupMenu.add(divider);
		popupMenu.add(detailsItem);
		popupMenu.add(deleteItem);
		popupMenu.add(lockItem);
	}

	/** Brings the state of the items of the panel's popup menu up to date (see {@link #buildMenu(JPopupMenu)}). */
	public void build() {
		// Delegates to the inherited buildMenu with this panel's own popup.
		buildMenu(this.popupMenu);
	}

	/**
	 * Left empty because rebuildMenu adds the items itself.
	 */
	@Override
	protected void addMenuItems(JPopupMenu popupMenu) {
	}

	@Override
	protected boolean shouldRefresh(ChangeEvent2 event) {
		
		// A refresh event for this column rebuilds the items before refresh runs, so refresh sets
		// up the new toggles and not the old ones.
		if (event.coversIndex(index) && event.isRefresh()) {		
			rebuildMenu(); // destroy and re-configure
			return true;
		}
		
		// A full refresh only updates the current items and does not recreate them.
		if (event.coversIndex(index) && event.isFullRefresh())
			return true;
		
		// From here on, the menu is stale when the event touches one of the options its items show
		// on this column's record, or the column's notes value.
		if (event.matches(FilterFlags.sortFilter, context.getRecord(index), null))
			return true;

		if (event.matches(FilterFlags.editSource, context.getRecord(index), null))
			return true;

		if (event.matches(FilterFlags.deleteFilter, context.getRecord(index), null))
			return true;
		
		if (event.matches(FilterFlags.sourceFilter, context.getRecord(index), null))
			return true;

		if (CellValueDescriber.hasValue(event, context, index)) {
			return true;
		}
		
		if (event.matches(FilterFlags.hideFilter, context.getRecord(index), null))
			return true;

		if (event.matches(FilterFlags.groupFilter, context.getRecord(index), null))
			return true;
		
		if (event.matches(FilterFlags.detailFilter, context.getRecord(index), null))
			return true;
		
		// Events for other columns and other options leave the menu as it is.
		return false;
	}

	@Override
	protected void refresh() {
		
		int[] guard = AbstractMenuHandler.getState();
		// The column's type decides most of what is shown below.
		final Class fieldType = context.getType(index);

		setVisibleEnabled(titleLabel, fieldType != TypeTokens.TYPE_VALUE);
		setVisibleEnabled(editItem, fieldType == TypeTokens.TYPE_TREE);
		
		// Add, insert, the slider, copy and paste all apply only to list and map columns.
		setVisibleEnabled(addItem, fieldType == TypeTokens.TYPE_LIST || fieldType == TypeTokens.TYPE_MAP);
		setVisibleEnabled(insertItem, fieldType == TypeTokens.TYPE_LIST || fieldType == TypeTokens.TYPE_MAP);
		setVisibleEnabled(valueSlider, fieldType == TypeTokens.TYPE_LIST || fieldType == TypeTokens.TYPE_MAP);
		setVisibleEnabled(copyItem, fieldType == TypeTokens.TYPE_LIST || fieldType == TypeTokens.TYPE_MAP);
		setVisibleEnabled(pasteItem, fieldType == TypeTokens.TYPE_LIST || fieldType == TypeTokens.TYPE_MAP);
		
		setVisibleEnabled(toggleItem, true);
		
		// The slider's label differs for list columns; with a guard present, a list column gets
		// the same label as any other type.
		if(fieldType == TypeTokens.TYPE_LIST) {
			valueSlider.setText(Messages.get(STRINGS[45]));
			
			if(guard != null) {
				Bean.setNames(new String[2]);
				valueSlider.setText(Messages.get(STRINGS[38]));
			}			
		}
		else 
			valueSlider.setText(Messages.get(STRINGS[38]));

		// column name

		if (fieldType == TypeTokens.TYPE_VALUE) {
			
			// A value column's divider is labelled with one of two texts, depending on whether its
			// node has a key.
			String columnName= context.getNode(index).hasKey() ? Messages.get(STRINGS[16]) : Messages.get(STRINGS[2]);
			
			divider.setText(Messages.format(STRINGS[20], columnName));

			enable(divider);
			
			if(guard != null) {
				disable(divider);
			}
		}
		
		else
			disable(divider);
		
		// model properties
		
		setVisibleEnabled(detailsItem, fieldType == TypeTokens.TYPE_VALUE);
		// Delete needs a value column whose schema is editable; its label then names the node's
		// value in display form.
		setVisibleEnabled(deleteItem, fieldType == TypeTokens.TYPE_VALUE && context.getSchema(index).isEditable());
		
		if(fieldType == TypeTokens.TYPE_VALUE)
			deleteItem.setText(Messages.format(STRINGS[46], TextUtils.toDisplayName(context.getNode(index).getValue())));
		
		// The lock toggle applies only to value columns with a key.
		setVisibleEnabled(lockItem, fieldType == TypeTokens.TYPE_VALUE && context.getNode(index).hasKey());
		
		final String value = CellValueDescriber.getValue(context, index);
		// Blank counts as no notes: a value of "  " trims to empty and gives false.
		final boolean hasCommentMessage = value != null && value.trim().length() > 0;
		
		// show notes
		
		final boolean licence = settings.canAnnotate();
		
		// With annotate permission the notes item is enabled with one icon; without it, the item
		// is enabled with another icon only when notes exist, and is disabled otherwise.
		if(licence) {
			enable(hideItem);
			hideItem.setIcon(IconLoader.load(STRINGS[19]));
		}
		
		if(!licence || guard != null) {
			
			if(hasCommentMessage) {
				enable(hideItem);
				hideItem.setIcon(IconLoader.load(STRINGS[25]));
				
				if(guard != null) {
					disable(hideItem);
				}
			}
			else
				disable(hideItem);
		}

		final String headers = context.getText(index);
		final String normalize = TextUtils.normalize(headers);
		// The reset toggle shows only when normalizing the header text would change it; a header
		// that is already normalized hides it.
		setVisibleEnabled(resetItem, !normalize.equals(headers));

		// The notes item takes one of three labels and returns early when no guard is set; value
		// columns without a key fall through to the final disable.
		if(context.getType(index) == TypeTokens.TYPE_VALUE && (context.getNode(index).hasKey())) {	
			if(Services.instance != null) {
				setEnabledText(notesItem, Messages.get(STRINGS[44]) + STRINGS[23]);
				if(guard == null)
					return;
			}
			
			setEnabledText(notesItem, Messages.get(STRINGS[49]) + STRINGS[23]);
			if(guard == null)
				return;
		}
		
		if (context.getType(index) != TypeTokens.TYPE_VALUE) {
			setEnabledText(notesItem, Messages.get(STRINGS[7]) + STRINGS[23]);
			if(guard == null)
				return;
		}
			
		disable(notesItem);
	}

	@Override
	protected void onAction(Object value) {
		
		// Each test compares identity with a different item, so at most one action runs per click
		// even without else.
		if(value == editItem) {
			ExportHelper.exportSelection(component, settings, index);
		}
		
		if(value == copyItem) {
			editValue(true);
		}
		
		if(value == pasteItem) {
			editValue(false);
		}
		
		if(value == deleteItem) {
			DeleteHelper.deleteSelected(component, settings, index, deleteItem);
		}

		if(value == hideItem) {
			editNotes();
		}
		
		if(value == notesItem) {
			DetailsHelper.showDetails(component, settings, index);
		}
		
		// Rename submits a request with one editor entry for this column's label and opens that
		// entry at once.
		if(value == renameItem) {
			
			final String[] mapPath = new String[] {
				context.getLabel(index)
			};
			
			ActionGroup actions = new ActionGroup();
			
			EditorValue rowFilter = new EditorValue();
			rowFilter.fieldNames = mapPath;
			
			actions.actions = new EditorValue[] { rowFilter };
			actions.expandedActionIndex = 0;
			
			ActionRequest request = new ActionRequest(actions);
			
			EditorType2.controller.submit(component, settings, request, Messages.get(STRINGS[43]));
		}
		
		if(value == toggleItem) {
			
			// This item always hides the column, with confirmation through applyChange.
			setFieldEnabled(false);
		}
	}
	
	/**
	 * When rename is true the value kept under headerSource is edited, otherwise the one under
	 * renameSource; either way the stored value is offered as the default text.
	 */
	private void editValue(boolean rename) {

		int[] guard = AbstractMenuHandler.getState();
		final StringPreference key = rename ? FilterFlags.headerSource : FilterFlags.renameSource;
		final CaseInsensitiveName name = context.getRecord(index);
		final String oldName = context.getLabel(index);
		final String newName = key.getString(name, "");
		
		String message = rename ? Messages.format(STRINGS[3], oldName) : Messages.format(STRINGS[18], oldName);
		String title = rename ? Messages.get(STRINGS[12]) : Messages.get(STRINGS[22]);
		
		final String msg = Dialogs.prompt(
			component, message,
		    title + STRINGS[29] + Messages.get(STRINGS[24]), newName);

		if(msg == null) // dialog was cancelled
			return;
		
		String result = msg;
		
		// leading spaces are removed for the first kind, trailing ones for the other
		trim: {
			if(rename) {
				do {
					if(!result.startsWith(" "))
						break trim;
					result = result.substring(1);
				} while(guard == null);
			}
			
			while(result.endsWith(" ")) {
				result = result.substring(0, result.length() - 1);
				if(guard != null)
					break;
			}
		}
		
		// An unchanged result is not written, so no change is stored for it.
		if(result.equals(newName))
			return;
		
		key.setString(context, name, result);
	}
	
	public void editNotes() {
		
		int[] guard = AbstractMenuHandler.getState();
		
		// The area and its scroll pane are built once and then reused on each call.
		if(notesArea == null) {
			
			notesArea = new ManagedTextArea(6, 30);
			notesArea.setLineWrap(false);
			notesArea.setBorder(null);
			Dialogs.configureEditor(notesArea);
			
			notesScrollPane = new ScrollPaneWithFont(notesArea);
			notesScrollPane.setBorder(BorderFactory.createLineBorder(Color.gray));
		}
		
		String value = CellValueDescriber.getValue(context, index);
		final boolean licence = settings.canAnnotate();
		
		// A column with no notes opens with an empty area rather than null text.
		value = value == null ? "" : value;
		
		notesArea.setText(value);
		// Without annotate permission the notes can be read but not edited.
		notesArea.setEditable(licence);

		if(licence) {
			// Focus is queued to run later on the event thread, since the confirm dialog below
			// does not exist yet.
			EdtUtil.invokeLater(new FocusNotesAreaTask(this));
			
			boolean okPressed = Dialogs.confirm(
				component, 
				Messages.get(STRINGS[31]), 
				Messages.format(STRINGS[50], context.getLabel(index)),
				Messages.get(STRINGS[35]), Messages.get(STRINGS[47]), 
				notesScrollPane);
		
			if(okPressed == false)
				return; // cancel button was pressed
			
			// The area's text is saved as the column's notes only after OK.
			CellValueDescriber.setValue(context, index, notesArea.getText());
			
			if(guard == null)
				return;
		}
		
		// Without annotate permission the notes are only shown, in a message dialog.
		Dialogs.showMessage(
			component, Messages.get(STRINGS[31]), Messages.format(STRINGS[14], context.getLabel(index)), notesScrollPane);
	}

	public void setFieldEnabled(boolean enable) {
		// Always asks for confirmation before the change reaches the project rules.
		applyChange(component, context, index, enable, true);
	}

	//	 ---------------------------------------- STATIC -------------------------------------------
	
	public static boolean canEdit(DataTable2 context, int index) {
		// Editable means the column has no value and every project rule allows writing the
		// device-group value.
		return AccessRules.hasNoValue(context, index) && canWriteAll(context, index, AccessRules.deviceGroup);
	}
	
	public static void applyChange(Component component, DataTable2 context, int index, boolean enable, boolean confirmIsNeeded) {
		
		final ExactRestriction key = AccessRules.deviceGroup;
		int[] guard = AbstractMenuHandler.getState();
		
		ChangeEvent2 event = ChangeEvent2.of(context.getSessionView());
		
		// The value is SHOWN to enable the column and HIDDEN to disable it.
		final String value = enable ? AccessRules.SHOWN : AccessRules.HIDDEN;
		
		// Written into the table first, whether or not the rules below are updated.
		AccessRules.applyValue(context, index, event, value);
		
		ProjectRegistry registry = ProjectRegistry.forContext(context);
		
		// The rules' preferences are updated only when the registry holds more than one entry, and
		// only after the user confirms when confirmIsNeeded is set.
		if(registry.size() > 1) {
			
			boolean confirmed = true;
			
			if(confirmIsNeeded) {
				String message = enable ? Messages.get(STRINGS[17]) : Messages.get(STRINGS[27]);
				
				String info = enable ? Messages.format(STRINGS[33], context.getLabel(index)) : 
					Messages.format(STRINGS[28], context.getLabel(index));
				
				confirmed = Dialogs.showConfirm(component, message, 
					info, Messages.get(STRINGS[11]), Messages.get(STRINGS[39]));
			}
		
			if(confirmed) {
				
				// Both the base preferences and the modified preferences of each rule get the
				// value, whichever of them exists.
				for(ColumnRule rule : registry.getRules()) {
					
					RootPreferences preferences = rule.findPreferences();
					
					if(preferences != null) {
						applyToNode(context, index, key, preferences.rootPreferencesMap, value);
					}
								
					preferences = rule.findModifiedPreferences();
					
					if(preferences != null) {
						applyToNode(context, index, key, preferences.rootPreferencesMap, value);
					}
					
					if(guard != null)
						break;
				}
			
				// Published only when the rules were updated.
				event.publish(new ModelChange(ChangeType.ADDED, context, ItemRegistry4.ITEM_L));
			}
		}
		
		if(event.isEmpty())
			context.getWorkspace().fireChange(event);
	}

	/**
	 * Marks SHOWN each device-group cell that is also among the cells under factory's root, first
	 * in the table's model and then in each rule's preferences, recording each write on one event
	 * fired at the end.
	 */
	public static void applyValue(DataTable2 context, int index, Key2 factory) {
		
		int[] guard = AbstractMenuHandler.getState();
		final ExactRestriction key = AccessRules.deviceGroup;
		
		ProjectModel4 model = context.getModel().getRootNode();
		
		PanelSource path = context.getNodeAt(index);
		
		ArrayList entries = context.getModel().getRootNode().getOrCreateCells
			(factory.getRoot());
		
		ChangeEvent2 event = ChangeEvent2.of(context.getSessionView());
		
		for(Iterator<Container2> groups = key.iterateChildren(); groups.hasNext();) {
			
			for(CellEntry entry : model.getOrCreateCells(groups.next())) {
				
				// Cells outside factory's root keep their current value.
				if(entries.contains(entry)) {
					
					PreferenceAccessor.setValue(path, key, entry, AccessRules.SHOWN);
					
					if(event != null)
						event.matchesKey(key, path, entry);
				}
				
				if(guard != null)
					break;
			}
			
			if(guard != null)
				break;
		}
		
		ProjectRegistry registry = ProjectRegistry.forContext(context);
		
		for(ColumnRule rule : registry.getAllRules()) {		
			RootPreferences preferences = rule.getPreferences();
			
			// Rules without preferences are skipped.
			if(preferences == null)
				continue;
			
			model = preferences.rootPreferencesMap.getModel();
			// The preferences map is attached to its model before its cells are read.
			model.attach(preferences.rootPreferencesMap);
			
			for(Key2 match : (List<Key2>) key.getCellsFor(model)) {
				
				if(entries.contains(match)) {
					PreferenceBinding.writeValueTo(key, context.getRecord(index), match, AccessRules.SHOWN, preferences.rootPreferencesMap, false);
					
					if(event != null)
						event.matchesKey(key, path, match);
				}
				
				if(guard != null)
					break;
			}
			
			if(guard != null)
				break;
		}
		
		context.getWorkspace().fireChange(event);
	}
	
	private static void applyToNode(DataTable2 context, int index, ExactRestriction key, final PreferencesMap store, String value) {
		
		// The store is attached to its model before its cells are read or written.
		final ProjectModel4 model = store.getModel();
		
		model.attach(store);
		
		int[] guard = AbstractMenuHandler.getState();
		
		final CaseInsensitiveName name = new CaseInsensitiveName(new PathContext2(store), context.getLabel(index));
		Aggregator aggregator = store.getAggregator(name);
		
		// Creates the column's aggregator on first use, keyed by the column label within this
		// store, so the writes below always have a target.
		if(aggregator == null) {
			
			aggregator = new SimpleAggregator(context.getLabel(index));
			store.setAggregator(name, aggregator);
		}
	
		for(final Iterator<Container2> groups = key.iterateChildren(); groups.hasNext();) {
			
			for(final CellEntry entry : model.getOrCreateCells(groups.next())) {
				
				final CellPath path2 = new CellPath<>(key, entry);
				
				// Every device-group cell gets the value, and each handler of the key hears about
				// the write.
				aggregator.add(path2, value);
				
				for(HandlerBase handler : (List<HandlerBase>) key.getHandlers()) {
					handler.onValueSet(name, path2, BindingHelper.resolveFrom(name, path2), value);
					
					if(guard != null)
						break;
				}
				
				if(guard != null)
					break;
			}
			
			if(guard != null)
				break;
		}
		
		ExactRestriction flag = AccessRules.detailsColumn;
		
		final Object state = flag.getValue(name, ItemRegistry4.ITEM_L.stateKey, flag);
		// The column's details state ends as HIDDEN; it is written only when it differs.
		if(state.equals(AccessRules.HIDDEN) == false) {
			flag.setValue(name, ItemRegistry4.ITEM_L.stateKey, AccessRules.HIDDEN);
		}
	}
	
	/**
	 * For each rule, enabled rules are checked through their modified preferences only, and
	 * disabled rules through their base preferences; the first refusal returns false, and an empty
	 * registry allows writing.
	 */
	private static boolean canWriteAll(DataTable2 context, int index, ExactRestriction key) {
		
		int[] guard = AbstractMenuHandler.getState();
		ProjectRegistry registry = ProjectRegistry.forContext(context);
		
		if(registry.size() > 0) {
			
			for(ColumnRule rule : registry.getRuleList()) {
				
				// check modifications only
				
				if(registry.isEnabled(rule)) {
					RootPreferences preferences = rule.findModifiedPreferences();
					
					if(preferences != null) {
						
						if(canWriteTo(context, index, key, preferences.rootPreferencesMap) == false)
							return false;
					}
					
					if(guard == null)
						continue;
				}
				
				// check preferences
				
				RootPreferences preferences = rule.findPreferences();
				
				if(preferences != null) {
					
					if(canWriteTo(context, index, key, preferences.rootPreferencesMap) == false)
						return false;
				}
				
				if(guard != null)
					break;
			}
		}
		
		return true;
	}
	
	/**
	 * A store with no aggregator for the column allows writing; otherwise the first cell holding a
	 * value other than HIDDEN, or a details state of SHOWN, refuses it. For example a cell holding
	 * SHOWN gives false, while a cell with no value moves on to the state check.
	 */
	private static boolean canWriteTo(DataTable2 context, int index, ExactRestriction key, final PreferencesMap binding) {
		
		ExactRestriction tag = AccessRules.detailsColumn;
		final ProjectModel4 model = binding.getModel();
		int[] guard = AbstractMenuHandler.getState();
		model.attach(binding);
		
		final PathContext2 path = new PathContext2(binding);
		
		final CaseInsensitiveName name = new CaseInsensitiveName(path, context.getLabel(index));
		Aggregator aggregator = binding.getAggregator(name);
		
		if(aggregator == null)
			return true;
	
		for(Iterator<Container2> groups = key.iterateChildren(); groups.hasNext();) {

			for(CellEntry entry : model.getOrCreateCells(groups.next())) {
				
				Object value = aggregator.get(new CellPath(key, entry));
				
				if(value != null && value.equals(AccessRules.HIDDEN) == false) {
					return false;
				}
				
				final Object state = tag.getValue(name, ItemRegistry4.ITEM_L.stateKey, tag);
				
				if(state.equals(AccessRules.SHOWN)) {
					return false;
				}
				
				if(guard != null)
					break;
			}
			
			if(guard != null)
				return true;
		}
		
		return true;
	}
}
