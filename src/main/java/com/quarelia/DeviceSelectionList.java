/*
 * A filterable table of DeviceRef rows, one FilterRowPanel per device. Each row's check state is
 * kept as a boolean setting in the ViewContext2, and the device list is read from and saved back
 * to the context's DeviceListSync. accepts decides which change events trigger an update, and
 * updateCheckBox stops a box from being unchecked while its field panel is collapsed. Rows are
 * matched by the string keys from keyOf, both to find a row and to track the skipped set, whose
 * rows are shown disabled. The list can sit in a popup that a toolbar button opens.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DeviceSelectionList extends FilterableTable<DeviceRef> {

	/**
	 * Supplies the table, the device sync, the settings store, the panel lookup and the view
	 * notifications used throughout.
	 */
	public final ViewContext2 context;

	/** The sidebar whose device panels the list's rows stand for, as the rows look panels up: the same as {@link #context}. */
	public final ViewContext2 registry;

	/**
	 * Supplies the label, the key, the view with its provider and fields, and the report filter.
	 */
	final ReportContext reportContext;

	/** The report context whose table and filter the list's changes are announced on: the same as {@link #reportContext}. */
	public final ReportContext session;

	/**
	 * The report's key; accepts ignores changes that apply to it.
	 */
	private final Key2 filterKey;

	/**
	 * getDeviceItems reads from it, and saveSelection writes the list of rows back to it.
	 */
	public final DeviceListSync deviceModel;

	/**
	 * Set while updateCheckBox re-checks a box itself; any updateCheckBox call made in the
	 * meantime returns at once.
	 */
	private boolean updating = false;

	public DeviceSelectionList( ViewContext2 context, ReportContext reportContext) {
		// The base table is built on the context's table and carries the report's label.
		super( context.table, null, null, null, reportContext.label, null, null, null);
		boolean wasInitialized = isInitialized();

		this.context = context;
		this.registry = context;
		this.reportContext = reportContext;
		this.session = reportContext;
		this.filterKey = reportContext.key;
		this.deviceModel = context.deviceSync;

		// Built only after all fields are assigned, with the provider of the report's view.
		itemController = new ItemController( this, reportContext.view.getProvider());

		// createDevicesView does nothing while reportContext is null, and it has been assigned by
		// this point.
		if ( reportContext.view.getKind() == PanelKind.DEVICES_VIEW)
			createDevicesView();

		// flips the shared flag when no current bean context is available
		if ( com.quarelia.bean.BeanContext.current() == null)
			setInitialized( !wasInitialized);
	}

	/**
	 * A toolbar button that opens the list in its popup menu: the button shows the text and the icon of the name, and
	 * the list reads its items again each time the menu opens ({@link #preparePopup(JPopupMenu, JComponent)}).
	 */
	public StyledButton createToolbarButton( String iconName, String text) {
		// The popup's only content is this list; the button is tied to the popup through
		// attachMenu.
		final StyledButton button = new StyledButton( text, iconName);
		final JPopupMenu popup = new JPopupMenu();
		popup.add( this);
		popup.addPopupMenuListener( new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible( PopupMenuEvent e) {
				// Rereads the items each time the popup opens; closing and cancelling do nothing.
				preparePopup( popup, button);
			}

			@Override
			public void popupMenuWillBecomeInvisible( PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled( PopupMenuEvent e) {
			}
		});
		button.attachMenu( popup);
		return button;
	}

	@Override
	protected NodeList createNodeModel() {
		return null;
	}

	@Override
	protected String getItemText( JComponent item) {
		// Rows built by this class are FilterRowPanels, whose value text is the row text; any
		// other component falls back to the base rule.
		if ( item instanceof FilterRowPanel)
			return ((FilterRowPanel) item).getValueText();

		return super.getItemText( item);
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Layout is scheduled and the revalidate task activated only while the context is
		// attached.
		if ( context.isAttached()) {
			scheduleLayout( true);
			revalidateTask.setActive( true);
		}
	}

	@Override
	public boolean accepts( ChangeEvent2 change) {
		// The order matters: base acceptance wins first; then structural changes, changes to this
		// report's key and changes from this list are rejected; only then does any of the listed
		// kinds accept. Example: a DATA change sent by this list stops at isFor and returns false.
		if ( super.accepts( change)) return true;

		if (change.isStructural()) return false;

		if (change.appliesTo( filterKey)) return false;

		if (change.isFor( this)) return false;

		return change.has( ChangeGroup.DATA) ||
				change.has( reportContext.view.getFields()) ||
				change.has( ChangeType.SELECTION) ||
				change.has( ChangeType.FILTER) ||
				reportContext.matches( change) || change.has( ChangeType.CONTEXT) ||
				change.has( ChangeFlags.VALUE) ||
				change.has( ChangeType.SOURCE) || change.has( ChangeType.VALUE) ||
				change.isDataChanged() || change.isReset() || change.isCleared();
	}

	@Override
	protected void createDevicesView() {
		if ( this.reportContext == null) return;

		super.createDevicesView();
	}

	@Override
	protected AbstractNode findField( DeviceRef item, DataTable2 dataSource) {
		// Only FIELD refs resolve to a node, found by fieldOrVarName; any other type yields null.
		if ( !(item.type == ControlType.FIELD)) return null;

		return dataSource.findNode( item.fieldOrVarName);
	}

	@Override
	protected String getItemLabel( DeviceRef item) {
	    // The row title comes from the custom-title setting for this report.
	    return SettingsHelper.getCustomTitleText( item, reportContext);
	}

	@Override
	protected JComponent createItemComponent( DeviceRef item, AbstractNode node, JComponent component) {
		// Variable refs get a bold teal label at the current font size; other types keep the
		// default style.
		FilterRowPanel panel = new FilterRowPanel(this, item, node);

	    if ( item.type == ControlType.VARIABLE)
        	TextStyles.applyBoldTeal( panel.label, FontManager.getFontSizeFloat());

        return panel;
	}

	@Override
	protected ValueItem2<DeviceRef> getItemValue( JComponent component) {
		// The label is the ValueItem2 that holds the row's DeviceRef; findRow, showMarks and
		// saveSelection read it.
		return ((FilterRowPanel) component).label;
	}

	@Override
	public String keyOf( Object item) {
		if (item == null) return null;

		DeviceRef deviceRef = (DeviceRef) item;

		// A seqNumber of 0 gives prefixes[1] plus the qualified name; otherwise the key is
		// prefixes[0] plus the type name plus the number. Example: type FIELD with seqNumber 3
		// gives prefixes[0] + "FIELD3", so two refs with the same type and number share a key.
		if (deviceRef.seqNumber == 0) {
			String name = deviceRef.qualifiedName();

			return prefixes[1] + name;

		} else {
			return prefixes[0] + deviceRef.type.name() + "" + deviceRef.seqNumber;
		}
	}

	@Override
	protected boolean isDeviceSelected( DeviceRef item, RenderableSource source) {
		// The state comes from the context's settings; the source argument is not used.
		return SettingsHelper.getBooleanSetting( context, item);
	}

	@Override
	protected void setDeviceSelected( DeviceRef item, RenderableSource source, boolean selected) {
		// The setting is stored first; views are notified only when the device is checked.
		SettingsHelper.setBooleanSetting( context, item, selected);

		if ( selected)
			context.views.notifySelected( item, context);
	}

	@Override
	protected void updateCheckBox( JCheckBox checkBox, DeviceRef item, boolean selected) {
		if ( updating) return;

		// In an editable list, unchecking a device whose panel is a collapsed FieldPanelOwner is
		// undone: the box is forced back on and the base update is skipped.
		if ( !readOnly && !selected) {
			ExpandablePanel panel = context.findPanel( item);
			if ( panel instanceof FieldPanelOwner && !((FieldPanelOwner) panel).isExpanded()) {
				updating = true;
				checkBox.setSelected( true);
				updating = false;

				return;
			}
		}

		// clean up the selection state
		if ( selected) {
			ExpandablePanel panel = context.findPanel( item);
			if ( panel instanceof FieldPanelOwner) {
				FieldPanelOwner fieldPanel = (FieldPanelOwner) panel;
				// When checking, item states are cleared only if the panel's model is a
				// FieldListModel.
				if ( fieldPanel.getModel() instanceof FieldListModel) {
					((FieldListModel) fieldPanel.getModel()).clearItemStates();
				}
			}
		}

		super.updateCheckBox( checkBox, item, selected);
	}

	@Override
	protected boolean onSelectionChanged( boolean selected, DeviceRef item) {
		// Unchecking is refused for devices the context reports as not selectable.
		if ( !selected && !context.isSelectable( item)) {
			return false;
		}

		// Views are told of the change only when the base accepted it and the device was checked.
		if ( super.onSelectionChanged( selected, item)) {
			if (selected) {
				context.views.notifyChanged( context);
			}
			return true;
		}

		return false;
	}

	@Override
	protected boolean canHandle( ChangeEvent2 change, Key2 itemFilter) {
		return super.canHandle( change, itemFilter);
	}

	@Override
	protected DeviceRef[] getDeviceItems() {
		List devicesRefs = deviceModel.getDevices().devicesRefs;
		// Copies the sync's list into an array sized to it; the elements are cast as DeviceRefs.
		return (DeviceRef[]) devicesRefs.toArray( new DeviceRef[ devicesRefs.size()]);
	}

	@Override
	protected void saveSelection() {
		// Collects the DeviceRef of the wrapped rows in row order and passes the list to
		// deviceModel with both flags set to true.
		List list = getWrappedComponents();
		boolean stopAfterFirst = isInitialized();
		DeviceRefList selectedItems = new DeviceRefList();
		Iterator iterator = list.iterator();
		while ( iterator.hasNext()) {
			JComponent jcomponent = (JComponent) iterator.next();
			ValueItem2<DeviceRef> deviceRef = getItemValue( jcomponent);
			selectedItems.devicesRefs.add( deviceRef.value);
			if (stopAfterFirst) { break; }
		}

		deviceModel.saveDevices( selectedItems, true, true);
	}

	@Override
	protected boolean isSupported( ChangeEvent2 change) {
		// Only changes carrying the selection flag are supported.
		return change.has( ChangeFlags.SELECTION);
	}

	@Override
	public void reload() {
		// A reload is skipped while the context is not showing.
		if ( !context.isShowing())
			return;

		super.reload();
	}

	@Override
	public void applyFilter( DeviceRef item, RenderableSource source) {
		// Builds the same filter as refresh, from the strategy's entries and the report filter,
		// with this list added as a selector; both arguments are ignored.
		ArrayPreference filter = this.context.strategy.getEntries();
		setFilter( new SelectorSet( filter, null, this.reportContext.filter).addSelector( this));
	}

	@Override
	public void refresh() {
		ArrayPreference filter = this.context.strategy.getEntries();
		setFilter( new SelectorSet( filter, null, this.reportContext.filter).addSelector( this));
	}
        
	/**
	 * A static flag shared by every instance; the constructor and saveSelection read it.
	 */
	public static void setInitialized(boolean b) {
		DeviceSelectionList.initialized = b;
	}

	public static boolean isInitialized() {
		return DeviceSelectionList.initialized;
	}

	public static boolean isUninitialized() {
		return !isInitialized();
	}

	/** The keys of the devices marked as skipped ({@link #markSkipped}): their rows are shown disabled. */
	private final java.util.Set<String> skippedKeys = new java.util.HashSet<String>();

	/** The row that shows the device, or null. */
	private JComponent findRow( DeviceRef item) {
		// A linear search that compares keys, so a different DeviceRef object with an equal key
		// finds the row.
		final String name = keyOf( item);
		for (JComponent row : getWrappedComponents()) {
			final ValueItem2<DeviceRef> value = getItemValue( row);
			if (value != null && keyOf( value.value).equals( name))
				return row;
		}
		return null;
	}

	/** Scrolls the row of the device into view and gives it the focus (the view's focused panel). */
	public void focus( DeviceRef item) {
		final JComponent row = findRow( item);
		if (row != null) {
			// The rectangle is at the row's own origin and has the row's size, so the whole row is
			// scrolled into view.
			row.scrollRectToVisible( new java.awt.Rectangle( row.getSize()));
			row.requestFocusInWindow();
		}
	}

	/** Checks the device, as the user would. */
	public void select( DeviceRef item, RenderableSource source) {
		// The setting is stored, then the rows are saved, then the filter is rebuilt, so the saved
		// list and the filter see the new check.
		setDeviceSelected( item, source, true);
		saveSelection();
		refresh();
	}

	/** Marks the devices as skipped: their rows are shown disabled until the marks are cleared. */
	public void markSkipped( List<DeviceRef> items) {
		for (DeviceRef item : items)
			skippedKeys.add( keyOf( item));
		// Only rows that are already wrapped are updated here.
		showMarks();
	}

	/** Clears the marks of the skipped devices: all rows are shown enabled again. */
	public void clearMarks() {
		skippedKeys.clear();
		showMarks();
	}

	/** Clears the list's state of skipped devices before it is worked out again (see {@link #markSkipped}). */
	public void clear() {
		clearMarks();
	}

	/**
	 * Enables each wrapped row whose key is not in the skipped set and disables the rest.
	 */
	private void showMarks() {
		for (JComponent row : getWrappedComponents()) {
			final ValueItem2<DeviceRef> value = getItemValue( row);
			if (value != null)
				row.setEnabled( !skippedKeys.contains( keyOf( value.value)));
		}
	}
        /**
         * Reset to false when the class loads, before the prefixes are built.
         */
        private static boolean initialized;

	/**
	 * Two key prefixes used by keyOf: index 0 for numbered refs, index 1 for refs with a seqNumber
	 * of 0.
	 */
	private static final String[] prefixes;

	static {
		setInitialized( false);

		// decodes the string table
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0010';
		int position = -1;
		// Uses the same chunked layout as in the panel classes: a first chunk of 16 chars, each
		// later length read from the following char, and each char XORed with a seven-step mask.
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring( position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 68;
						break;
					case 1:
						mask = 89;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 24;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (9 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String( chars).intern();
			position += chunkLength;
			if (position >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt( position);
		}
		prefixes = decoded;
	}    
}
