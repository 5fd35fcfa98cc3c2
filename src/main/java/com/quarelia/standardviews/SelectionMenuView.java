/*
 * A drop-down control that sends workspace tables to the row popup provider for display. Opening
 * the drop-down rebuilds its menu. The menu has entries for the render module's table, the main
 * module's table, the context table and each selection named for the document, each wired to a
 * confirm method through a listener. A confirm method passes a non-empty table, or a named
 * selection's resolved rows, to applyState, and otherwise shows a notification. All texts come
 * from the static labels table, which is filled when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.DropDownComponent;
import com.quarelia.MenuHelper;
import com.quarelia.NamedItemList;
import com.quarelia.Notifications;
import com.quarelia.StyledButton;
import com.quarelia.ViewTarget;
import com.quarelia.WheelMenuItem;
import com.quarelia.WorkspaceManager;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;

import java.awt.Font;

import javax.swing.JPopupMenu;

public class SelectionMenuView extends DropDownComponent {


	@Override
	public String getLabel() {
		// Index 3 of the static table, read directly without going through Messages.
		return labels[3];
	}


	/**
	 * Supplies the render, main and context modules, the busy flag, the document and the primary
	 * source used by every menu entry.
	 */
	private final WorkspaceManager dataModel;
	
	public SelectionMenuView(WorkspaceManager dataModel) {
		// The button text goes through Messages from labels[2], while labels[10] is passed raw.
		// The drop-down part gets labels[4] through Messages.
		super(
				new StyledButton(Messages.get(labels[2]), labels[10])	,
				Messages.get(labels[4])
				);
		this.dataModel = dataModel;
		primary.addActionListener(new TargetActionListener(this));
	}

	@Override
	protected boolean isActive() {
		// The menu is cleared and rebuilt before each opening, so the counts, enabled states and
		// bold entry reflect the current tables.
		popupMenu.removeAll();
		buildMenu(popupMenu);
		return true;
	}

	final void runDefault() {
		// The selected indices only decide the early return on the busy path. When busy with
		// nothing selected, only confirmLeft runs; when busy with a selection, confirmLeft then
		// confirmRight run; when idle, confirmRight runs alone.
		int[] idx = RowPopupProvider.getSelectedIndices();
		
		if (dataModel.isBusy()) {
			confirmLeft();
			if (idx==null)	return;
		}
	
		confirmRight();
	}
	
	final void confirmLeft() {
		int[] idx = RowPopupProvider.getSelectedIndices();
		DataTable2 table = dataModel.getRenderModule().table;
		// A non-empty table with no selected indices returns after applyState. An empty table
		// shows the message, and so does a non-empty table while indices are selected, after
		// applyState.
		if (table.size() > 0) {
			applyState(table, null);
			if (idx==null)	return;
		}
		Notifications.showMessage(this, Messages.get(labels[1]), Messages.get(labels[12]));
	}

	final void confirmRight() {
		int[] idx = RowPopupProvider.getSelectedIndices();
		// Same flow as confirmLeft, but on the main module's table and with message texts
		// labels[2] and labels[0].
		DataTable2 table = dataModel.getMainModule().table;
		if (table.size() > 0) {
			applyState(table, null);
			if (idx==null)	return;
		}
		Notifications.showMessage(this, Messages.get(labels[2]), Messages.get(labels[0]));
	}

	final void confirmTotal() {
		int[] idx = RowPopupProvider.getSelectedIndices();
		// Same flow again, on the context table, with labels[9] as the message body.
		DataTable2 table = dataModel.getContext().table;
		if (table.size() > 0) {
			applyState(table, null);
			if (idx==null)	return;
		}
		Notifications.showMessage(this, Messages.get(labels[2]), Messages.get(labels[9]));
	}
	
	void confirmSelection(String name) {
		// Passing true to getForFile is relied on to yield a list here, because the result is
		// dereferenced without a null check. The copy is taken against the primary source.
		ViewTarget q = NamedItemList.getForFile(dataModel.getDocument(), true).getItemCopy(name, dataModel.getPrimarySource());
		
		int[] idx = RowPopupProvider.getSelectedIndices();
		
		// The saved selection is resolved against the context table, and that same table then
		// receives the resolved row set.
		IntSet rows = q.queryState.getSelection().resolveSet(dataModel.getContext().table);
		if (rows.size() > 0) {
			applyState(dataModel.getContext().table, rows);
			if (idx==null)	return;
		}
		// The message body formats labels[6] with the selection name.
		Notifications.showMessage(this, Messages.get(labels[2]), Messages.format(labels[6], new Object[] {name}));
	}
	

	private void buildMenu(JPopupMenu form) {
		MenuHelper.addHeader(form, Messages.get(labels[7]));
		
		int[] idx = RowPopupProvider.getSelectedIndices();
		
		// Exactly one of the first three entries is made bold: i1 when busy, else i2 when the main
		// table is smaller than the context table, else i3.
		boolean flag = true;
		
		WheelMenuItem i1 = new WheelMenuItem(Messages.format(labels[5],
				new Object[] {Integer.valueOf(dataModel.getRenderModule().table.size())}));
		i1.addActionListener(new LeftSelectionListener(this));
		form.add(i1);
		// The render-module entry is enabled only while the workspace is busy.
		i1.setEnabled(dataModel.isBusy());
		if (dataModel.isBusy()) {
			i1.setFont(i1.getFont().deriveFont(Font.BOLD));
			flag = false;
		}
		
		WheelMenuItem i2 = new WheelMenuItem(Messages.format(labels[8],
				new Object[] {Integer.valueOf(dataModel.getMainModule().table.size())}));
		i2.addActionListener(new RefreshListener(this));
		form.add(i2);
		// Enabled only when the main table has fewer rows than the context table. For example, 40
		// of 100 enables it and 100 of 100 disables it.
		i2.setEnabled(dataModel.getMainModule().table.size() < dataModel.getContext().table.size());
		if (dataModel.getMainModule().table.size() < dataModel.getContext().table.size()) {
			if (flag) {
				i2.setFont(i2.getFont().deriveFont(Font.BOLD));
			}
			flag = false;
		}
		
		form.addSeparator();
		WheelMenuItem i3 = new WheelMenuItem(Messages.format(labels[11],
				new Object[] {Integer.valueOf(dataModel.getContext().table.size())}));
		i3.addActionListener(new RunActionListener2(this));
		form.add(i3);
		if (flag) {
			i3.setFont(i3.getFont().deriveFont(Font.BOLD));
		}
		
		// Passing false may give no list, which the null check covers along with an empty list.
		NamedItemList list = NamedItemList.getForFile(dataModel.getDocument(), false);
		if ((list!=null) && (!list.isEmpty())) {
			form.addSeparator();
			for (String name : list.getNames()) {
				WheelMenuItem i4 = new WheelMenuItem(Messages.format(labels[13], new Object[] {name}));
				i4.addActionListener(new NamedSelectionListener(this, name));
				form.add(i4);
				// With row indices selected, the loop stops after adding the first named entry.
				if (idx != null)	return;
			}
		}
	}

	
	private void applyState(DataTable2 keyState, IntSet rowsToHide) {
		// A null row set reaches the provider as a null int array, and any other set is converted
		// with toInts. The last argument is always true.
		RowPopupProvider.instance.showRowDetails(this, keyState, rowsToHide != null ? rowsToHide.toInts() : null, true);
	}


	/**
	 * Holds 14 slots; the menu, button and message texts use indices 0 through 13.
	 */
	private static final String[] labels;
	static {
		String[] decoded = new String[14];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = 'F';
		int pos = -1;
		// Walks the source as chunks each preceded by a length character. Each chunk is
		// transformed in place and stored, interned, in the next slot of decoded.
		if (source.length() != 0) outer: while (true) {
			int key = 122;
			pos++;
			String chunk = source.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int stage = mode;
				char[] chars = chunk.toCharArray();
				int index = 0;
				int end = chars.length;
				int chunkKey = key;
				// Chunks longer than one character are checked for completion before each step
				boolean checkEnd = chars.length > 1;
				while (true) {
					if (checkEnd) {
						if (end <= index) {
							String text = new String(chars).intern();
							switch (stage) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunkLength) < sourceLength) {
										chunkLength = source.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunkLength) < sourceLength) {
										chunkLength = source.charAt(pos);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = 'R';
									pos = -1;
									break;
							}
							key = 56;
							pos++;
							chunk = source.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int xorKey = chunkKey;
					int target = index;
					while (true) {
						int mask;
						// Each character's mask is chosen by its index modulo 7 and combined with
						// the chunk key.
						switch (index % 7) {
							case 0:
								mask = 124;
								break;
							case 1:
								mask = 42;
								break;
							case 2:
								mask = 87;
								break;
							case 3:
								mask = 29;
								break;
							case 4:
								mask = 84;
								break;
							case 5:
								mask = 26;
								break;
							default:
								mask = 2;
								break;
						}
						chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
						index++;
						if (chunkKey != 0) {
							checkEnd = true;
							break;
						}
						xorKey = chunkKey;
						target = chunkKey;
					}
				}
			}
		}
		// Assigned once, after the loop finishes.
		labels = decoded;
	}

}
