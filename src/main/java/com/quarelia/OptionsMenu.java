/*
 * Popup menu of table display options, built over the table held by the settings context. rebuild
 * clears the menu and refills it in a fixed order: the header and section controls, a title, four
 * boolean toggles, two numeric items, a separator and a clear-colors item. It runs from the
 * constructor and again from refresh3. updateVisibility shows the separator and the clear item
 * only while some row or column color is set. applyChanges asks the user to confirm, nulls those
 * colors, gathers every removal into one ChangeEvent2 that is dispatched once, and then commits
 * the hue factory.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.Color;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class OptionsMenu extends WheelBlockingButton implements Refreshable3 {

	private final AppContext2 settings;
	private final HeaderSection pageControl;
	private final GradientEllipseRenderer sectionControl;
	/**
	 * Created once and added again on every rebuild, so the same separator instance stays in the
	 * menu.
	 */
	private final JSeparator separator = new JPopupMenu.Separator();
	private final JMenuItem addItem;
	/**
	 * Fourteen slots filled when the class loads; the constructor, rebuild and applyChanges
	 * between them index every slot from 0 to 13.
	 */
	private static final String[] messageKeys;

	static {
		// Decode the message keys
		String[] strings = new String[14];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = '[';
		int key = 95;
		boolean lastPart = false;
		int pos = -1;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 48;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0011';
			pos = -1;
			key = 123;
			lastPart = true;
		}
		messageKeys = strings;
	}

	public OptionsMenu(AppContext2 settings) {
		super(Messages.get(messageKeys[10]));
		// The label is the localized text for key 9 followed by slot 5 appended as it stands,
		// without a lookup.
		this.addItem = new TextButton(Messages.get(messageKeys[9]) + messageKeys[5]);
		// The listener is handed this menu itself, not the item.
		this.addItem.addActionListener(new ForwardingActionListener2(this));
		this.settings = settings;
		this.pageControl = new HeaderSection(settings);
		this.sectionControl = new GradientEllipseRenderer(settings);

		// Must run last, because rebuild reads settings, pageControl and sectionControl, which are
		// assigned only just above.
		rebuild();
	}

	public void rebuild() {
		// Clearing first keeps repeated rebuilds from piling up duplicate entries.
		removeAll();
		int[] flags = ControlFlags.get();

		pageControl.addTo(this);
		sectionControl.addTo(this);

		MenuHelper.addTitle(this, Messages.get(messageKeys[4]));
		// Each toggle is bound to the settings table under its ChangeType, starts from that type's
		// default and takes a localized label.
		add(BooleanToggle.create(ChangeType.COLUMN_OPTION, settings.getTable(), ChangeType.COLUMN_OPTION.getDefault(), Messages.get(messageKeys[2]), null));
		add(BooleanToggle.create(ChangeType.ROW_OPTION, settings.getTable(), ChangeType.ROW_OPTION.getDefault(), Messages.get(messageKeys[3]), null));
		add(BooleanToggle.create(ChangeType.COLOR_OPTION, settings.getTable(), ChangeType.COLOR_OPTION.getDefault(), Messages.get(messageKeys[8]), null));
		add(BooleanToggle.create(ChangeType.LINK_OPTION, settings.getTable(), ChangeType.LINK_OPTION.getDefault(), Messages.get(messageKeys[6]), null));

		NumberConverter2 adapter;
		// The variable is reused; each adapter wraps the table for a single change type and yields
		// one menu item.
		adapter = new NumberConverter2(settings.getTable(), ChangeType.EDIT_OPTION, settings.getTable());
		add(adapter.createMenuItem(Messages.get(messageKeys[11])));

		adapter = new NumberConverter2(settings.getTable(), ChangeType.SELECTION_OPTION, settings.getTable());
		add(adapter.createMenuItem(Messages.get(messageKeys[12])));

		add(separator);
		add(addItem);

		// Runs after the items are added, so the separator and the clear item match the color data
		// at this moment.
		updateVisibility();
		if (flags != null) {
			Bean.setNames(new String[1]);
		}
	}

	public void updateVisibility() {

		// Compute visibility
		final boolean visible = hasVisibleItems();

		// Update widgets
		separator.setVisible(visible);
		addItem.setVisible(visible);

	}

	/**
	 * Returns at the first color it finds. For each row it checks the background, foreground,
	 * border and highlight keys. For columns it checks only Flags2 aggregators and skips any other
	 * kind. With three uncolored rows and one Flags2 column that has a color, the row loop finds
	 * nothing and the column loop returns true.
	 */
	private boolean hasVisibleItems() {
		int[] flags = ControlFlags.get();

		// Get data
		DataTable context = settings.getTable();

		// Check for any color
		for (int rowIndex = 0; rowIndex < context.getRowCount(); ++rowIndex) {
			AbstractNode row = context.getRow(rowIndex);
			if (BindingHelper.getObject(row, RowColorKeys.BACKGROUND) != null) {
				return true;
			}
			if (BindingHelper.getObject(row, RowColorKeys.FOREGROUND) != null) {
				return true;
			}
			if (BindingHelper.getObject(row, RowColorKeys.BORDER) != null) {
				return true;
			}
			if (BindingHelper.getObject(row, RowColorKeys.HIGHLIGHT) != null) {
				return true;
			}
			if (flags != null) {
				break;
			}
		}
		ColumnRegistry contextColorRegister = context.getColumnRegistry();
		for (ModelNode columnKey : contextColorRegister.getKeys()) {
			Aggregator aggregator = contextColorRegister.get(columnKey);
			if (!(aggregator instanceof Flags2)) {
				continue;
			}
			Flags2 columnColors = (Flags2) aggregator;
			if (columnColors.getColor(Flags2.ColorKey.getKey()) != null) {
				return true;
			}
			if (flags != null) {
				break;
			}
		}

		// Not found
		return false;
	}

	/**
	 * Remove all cell color data.
	 */
	final void applyChanges() {
		int[] flags = ControlFlags.get();

		final DataTable context = settings.getTable();

		// Ask user to confirm
		if (!ConfirmDialog.confirm(this, Messages.get(messageKeys[13]), Messages.get(messageKeys[0]), Messages.get(messageKeys[1]), Messages.get(messageKeys[7]))) {
			return;
		}

		// A single builder collects every cleared color, so listeners receive the whole removal as
		// one event instead of one event per cell.
		final ChangeEvent2 changes = ChangeEvent2.createFor(context);

		// Remove the colors
		for (int rowIndex = 0; rowIndex < context.getRowCount(); ++rowIndex) {
			AbstractNode row = context.getRow(rowIndex);
			// All four row color keys are cleared. applyItem records a change only for a key that
			// held a value.
			applyItem(row, RowColorKeys.BACKGROUND, changes);
			applyItem(row, RowColorKeys.FOREGROUND, changes);
			applyItem(row, RowColorKeys.HIGHLIGHT, changes);
			applyItem(row, RowColorKeys.BORDER, changes);
			if (flags != null) {
				break;
			}
		}
		ColumnRegistry contextColorRegister = context.getColumnRegistry();
		for (ModelNode columnKey : contextColorRegister.getKeys()) {
			Aggregator aggregator = contextColorRegister.get(columnKey);
			if (!(aggregator instanceof Flags2)) {
				continue;
			}
			Flags2 columnColors = (Flags2) aggregator;
			if (columnColors.getColor(Flags2.ColorKey.getKey()) != null) {
				// The cast to Color selects the Color overload of setColor for the null argument.
				columnColors.setColor(Flags2.ColorKey.getKey(), (Color) null);
				changes.add(new SelectorSet(Flags2.ColorKey, columnKey));
			}
			if (flags != null) {
				break;
			}
		}

		// Apply the changes as a single event
		if (changes.hasChanges()) {
			context.getEventDispatcher().dispatch(changes);
		}

		AbstractHueFactory.INSTANCE.commit();

	}

	/**
	 * Clears the item on the model and records a SelectorSet for it only when the current value is
	 * non-null, so unset values add nothing to the event.
	 */
	public static void applyItem(PanelSource model, OptionValue item, ChangeEvent2 eventBuilder) {
		if (BindingHelper.getValueOr(model, item, (Object) null) != null) {
			BindingHelper.setNull(model, item);
			eventBuilder.add(new SelectorSet(item, model));
		}
	}

	@Override
	public void refresh3() {
		rebuild();
	}

}
