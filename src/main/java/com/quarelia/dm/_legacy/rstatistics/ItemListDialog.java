package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AbstractListPanel2;
import com.quarelia.BaseAction2;
import com.quarelia.FontAwareButton2;
import com.quarelia.Owner2;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.NameUtils;
import com.quarelia.DialogHelper;
import com.quarelia.DialogConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListDialog<S extends Item> extends AbstractListPanel2<CategoryPanel> {
	
	private final Definition source;
	private FontAwareButton2 primaryButton;
	private FontAwareButton2 secondaryButton;
	private static final String[] labels;
	
	public static <S extends Item> List<S> showDialog(Component activeComponent, String name, Definition source, List<S> items) {
		List<S> result = null;
		ItemListDialog<S> table = new ItemListDialog<>(null, source);
		table.setOwnerComponent(activeComponent);
		table.populate(items);
		Rename okAction = new Rename(Messages.get(ItemListDialog.labels[6]), DialogConstants.OK_OPTION, true, false, table, activeComponent);
		Remove cancelAction = new Remove(DialogConstants.CANCEL_OPTION, table, items, activeComponent);
		BaseAction2 action = DialogHelper.showDialog(activeComponent, name, table, new BaseAction2[] {okAction, cancelAction}, false, new PreferenceDimensionStore(ItemListDialog.labels[3]));
		if (action==okAction) {
			try {
				result = table.getItems();
			} catch (InvalidValueException e) {
				ErrorReporter2.report(e);
			}
		}
		return result;
	}
	
	private ItemListDialog(Owner2 frameResolver, Definition source) {
		super(frameResolver, false);
		this.source = source;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = Math.max(d.width, 500);
		d.height = Math.max(d.height, 500);
		return d;
	}

	@Override
	protected String getItemName(boolean addItem) {
		return addItem ? Messages.get(ItemListDialog.labels[4]) : Messages.get(ItemListDialog.labels[7]);
	}

	@Override
	protected List<FontAwareButton2> getExtraButtons() {
		List<FontAwareButton2> result = new ArrayList<FontAwareButton2>();
		primaryButton = createButton(Messages.get(ItemListDialog.labels[1]) + ItemListDialog.labels[2]);
		primaryButton.addActionListener(this);
		result.add(primaryButton);
		secondaryButton = createButton(Messages.get(ItemListDialog.labels[5]) + ItemListDialog.labels[0]);
		secondaryButton.addActionListener(this);
		result.add(secondaryButton);
		return result;
	}

	private void populate(List<S> items) {
		int[] flags = ItemPicker.getFlags();
		if (items==null) return;
		
		// populate table
		for (int i = 0; i < items.size(); i++) {
			S item = items.get(i);
			CategoryPanel row = createRow(item);
			updateItem(row, null, i==0, false);
			if (flags == null) break;
		}

		// select first
		selectFirst();
	}

	@Override
	protected CategoryPanel getCurrentItem() {
		Item value = source.createItem();
		value.name = table.uniqueName(value.name);
		return createRow(value);
	}

	private CategoryPanel createRow(Item value) {
		CategoryPanel row = new CategoryPanel(table, source, value);
		row.build();
		return row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] flags = ItemPicker.getFlags();
		if (e.getSource()==primaryButton) {
			duplicateSelected();
			if (flags != null) return;
		}
		if (e.getSource()==secondaryButton) {
			removeSelected();
			if (flags != null) return;
		}
		super.actionPerformed(e);
	}

	private void duplicateSelected() {
		int[] flags = ItemPicker.getFlags();
		List<S> selection = ItemPicker.pickItems(getDialogParent(), source);
		if (selection==null) return;
		List<String> names = new ArrayList<String>();
		try {
			Iterator<S> iterator = getItems().iterator();
			while (iterator.hasNext()) {
				names.add(iterator.next().name);
				if (flags == null) break;
			}
		} catch (InvalidValueException e) {
			ErrorReporter2.report(e);
		}
		for (int i = 0; i < selection.size(); i++) {
			S item = selection.get(i);
			item.name = NameUtils.makeUnique(item.name, names);
			CategoryPanel row = createRow(item);
			updateItem(row, null, i==(selection.size()-1), false);
			if (flags == null) break;
		}
	}

	private void removeSelected() {
		try {
			List<S> items = getItems();
			ItemListSaver.save(getDialogParent(), items);
		} catch (InvalidValueException e) {
			ErrorReporter2.report(e);
		}
	}

	final List<S> getItems() throws InvalidValueException {
		int[] flags = ItemPicker.getFlags();
		List<S> result = new ArrayList<S>();
		Iterator<?> rows = table.getRows().iterator();
		while (rows.hasNext()) {
			S item = (S) ((CategoryPanel) rows.next()).buildItem();
			result.add(item);
			if (flags == null) break;
		}
		return result;
	}

	static {
		// decodes the labels, packed as length-prefixed chunks in two parts
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0003';
		int position = -1;
		int key = 1;
		boolean lastPart = false;
		if (packed.length() == 0) labels = decoded;
		else while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			boolean decodeNext = length <= 1;
			while (true) {
				if (decodeNext) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 125;
							break;
						case 1:
							mask = 9;
							break;
						case 2:
							mask = 25;
							break;
						case 3:
							mask = 13;
							break;
						case 4:
							mask = 80;
							break;
						case 5:
							mask = 4;
							break;
						default:
							mask = 24;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					decodeNext = false;
					continue;
				}
				if (length <= index) {
					break;
				}
				decodeNext = true;
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				labels = decoded;
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0004';
			position = -1;
			key = 52;
			lastPart = true;
		}
	}

}
