/*
 * Popup menu for one record of a data table, with show, copy, a pin check box and remove items
 * whose listeners all point back at this object. The constructor resolves the settings table and
 * the record's position in it, builds the items, and then calls refresh so that their enabled
 * state matches the document. onAction dispatches on the clicked item: show opens a value editor,
 * remove runs a file chooser with a ForwardTask, and copy asks a three-way question about the
 * record's flag and then saves. Labels come from the decoded string table through Messages.
 */
package com.quarelia;

import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.pub.DataContextMenu;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

public class RecordContextMenu extends ContextMenuBase {

	/**
	 * Filled once by the static initializer at class load, before any constructor reads it.
	 */
	private static final String[] strings;

	/**
	 * Table that holds the action table; indexOf on it gives modeId, and the flag choice saves it
	 * when dirty.
	 */
	protected final DataTable2 settings;

	/**
	 * Starts selected and is set back to selected after every state change, so it works as a
	 * prompt rather than a toggle.
	 */
	private final JCheckBoxMenuItem pinCheckBox;

	/**
	 * Position of the action table within settings for the current record, which is passed to the
	 * value editor.
	 */
	protected final int modeId;

	/** The table whose column the menu acts on (the same table as {@link #context}); its record is the one the items name. */
	private final DataTable2 actionType = context;

	private final JMenuItem copyItem;

	private final JMenuItem showItem;

	private final JMenuItem removeItem;

	/** Takes the record that the remove item hands on (ForwardTask), under the task's status; settable, none at first. */
	Handler handler;

	/** The record that the remove item hands to the handler; settable, none at first. */
	Object item;

	/** What the remove item hands its record to. */
	public interface Handler {
		void handle(com.quarelia.util.TaskNode status, Object item);
	}

	public RecordContextMenu(MenuBinder binder, OrderedName name) {
		super(binder, name);
		// settings must be assigned before modeId, because modeId is computed from it.
		this.settings = this.actionType.getDataTable();
		this.modeId = this.settings.indexOf(this.actionType, this.index);
		// The show item and the pin check box share this one icon.
		final Icon icon = IconLoader.load(RecordContextMenu.strings[18]);
		this.showItem = new TextButton(Messages.get(RecordContextMenu.strings[2]), icon);
		this.showItem.addActionListener(this);
		this.copyItem = new TextButton(Messages.get(RecordContextMenu.strings[8]));
		this.copyItem.addActionListener(this);
		this.pinCheckBox = new CheckMenuItem(Messages.get(RecordContextMenu.strings[11]), true);
		this.pinCheckBox.addItemListener(this);
		this.pinCheckBox.setIcon(icon);
		// The remove label joins a translated message with a suffix that is not passed through
		// Messages.
		this.removeItem = new TextButton(Messages.get(RecordContextMenu.strings[15]) + RecordContextMenu.strings[16]);
		this.removeItem.addActionListener(this);
		// refresh runs last because it touches all four items.
		this.refresh();
	}

	@Override
	protected void populateMenu(final JPopupMenu menu) {
		// The same item instances are added every time, so the enabled state set by refresh
		// carries into each menu.
		menu.add(this.showItem);
		menu.add(this.copyItem);
		menu.add(this.pinCheckBox);
		menu.add(this.removeItem);
	}

	@Override
	protected boolean isApplicable(final ChangeEvent2 event) {
		return !event.isDisabled() && !event.contains(ItemRegistry4.ITEM_L.value) && event.mapType(TypeRegistry2.mapType);
	}

	@Override
	protected void onAction(final Object source) {
		// When state is null, each branch returns right after its work instead of going on to the
		// next source check.
		final int[] state = AbstractMenuHandler.getState();
		if (source == this.showItem) {
			int column = -1;
			// column stays -1 when the record has no snapshot; otherwise the editor opens at the
			// snapshot's column.
			final ExceptionSnapshot snapshot = this.document.getItem(this.index).getSnapshot();
			if (snapshot != null) {
				column = snapshot.column;
			}
			ComponentValueEditor.editValue(this.component, this.document, this.settings, this.modeId, column);
			if (state == null) {
				return;
			}
		}
		try {
			if (source == this.removeItem) {
				// The chooser gets a ForwardTask built on this menu; after it returns, an info
				// message is shown only while the document is unsaved.
				FileDialogs.chooseFile(this.component, Messages.get(RecordContextMenu.strings[12]), new ForwardTask(this), true);
				if (!this.document.isSaved()) {
					MessageDialogs.showInfoMessage(this.component, Messages.get(RecordContextMenu.strings[15]), Messages.get(RecordContextMenu.strings[6]), AppSettings.showDetails);
				}
				return;
			}
		}
		catch (WrappedException ex) {
			// A WrappedException from the remove path becomes an info message with fallback
			// details instead of propagating.
			MessageDialogs.showInfoMessage(this.component, Messages.get(RecordContextMenu.strings[15]), Messages.get(RecordContextMenu.strings[3]), AppSettings.showFallbackDetails);
			if (state == null) {
				return;
			}
		}
		if (source == this.copyItem) {
			final String unflagOption = Messages.get(RecordContextMenu.strings[0]);
			final String flagOption = Messages.get(RecordContextMenu.strings[4]);
			final String cancelOption = Messages.get(RecordContextMenu.strings[7]);
			// The flag option label is both a button and an argument of the formatted question,
			// together with the record's description and label.
			final String choice = MessageDialogs.askThreeChoice(this.component, Messages.get(RecordContextMenu.strings[10]), Messages.format(RecordContextMenu.strings[1], this.actionType.describe(this.index), flagOption, this.document.getLabel(this.index)), unflagOption, flagOption, cancelOption, null);
			// every choice but the cancel option ends with a save
			handled: {
				if (choice.equals(flagOption)) {
					this.document.setFlag(this.index, true, this.component);
					// Flagging also saves the settings table if it is dirty, before the document
					// save that follows the block.
					DataContextMenu.saveIfDirty(this.component, this.settings);
					if (state == null) {
						break handled;
					}
				}
				if (choice.equals(unflagOption)) {
					this.document.setFlag(this.index, false, this.component);
					if (state == null) {
						break handled;
					}
				}
				if (choice.equals(cancelOption)) {
					// Cancel leaves before the save, so nothing is written.
					return;
				}
			}
			this.document.save(this.component);
		}
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		if (event.getSource() == this.pinCheckBox) {
			MessageDialogs.showMessage(this.component, Messages.get(RecordContextMenu.strings[5]), Messages.get(RecordContextMenu.strings[13]));
			this.pinCheckBox.setSelected(true);
		}
	}

	@Override
	protected void refresh() {
		// With state null, the first matching case returns: open with the flag check true enables
		// show, copy and remove; open otherwise enables only pin; closed with the flag check true
		// enables only show; otherwise all four are disabled.
		final int[] state = AbstractMenuHandler.getState();
		try {
			if (this.document.isOpen(this.index)) {
				if (FeatureFlags2.isDisabled()) {
					this.enableItem(this.showItem, Messages.get(RecordContextMenu.strings[9]));
					this.enableItem(this.copyItem, Messages.get(RecordContextMenu.strings[14]));
					this.disable(this.pinCheckBox);
					this.enable(this.removeItem);
					if (state == null) {
						return;
					}
				}
				this.disable(this.showItem);
				this.disable(this.copyItem);
				this.enable(this.pinCheckBox);
				this.disable(this.removeItem);
				if (state == null) {
					return;
				}
			}
			if (FeatureFlags2.isDisabled()) {
				this.enableItem(this.showItem, Messages.get(RecordContextMenu.strings[17]));
				this.disable(this.copyItem);
				this.disable(this.pinCheckBox);
				this.disable(this.removeItem);
				if (state == null) {
					return;
				}
			}
			this.disable(this.showItem);
			this.disable(this.copyItem);
			this.disable(this.pinCheckBox);
			this.disable(this.removeItem);
		}
		catch (WrappedException ex) {
			// rethrow returns its argument, so the same exception is thrown unchanged.
			throw rethrow(ex);
		}
	}

	private static WrappedException rethrow(final WrappedException ex) {
		return ex;
	}

	// Decodes the string table: two parts, each a run of length-prefixed pieces XORed with a part key and a 7-step mask
	static {
		final String[] array = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first part's first piece length and key are fixed here; each later length is read
		// from the char right after the previous piece.
		int partLength = 7;
		int key = 32;
		boolean lastPart = false;
		int position = -1;
		if (dataLength > 0) while (true) {
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 93;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 44;
						break;
					case 5:
						mask = 36;
						break;
					default:
						mask = 79;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Pieces are stored in decoding order across both parts, so array indices run on from
			// the first part into the second.
			array[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// When the first part is used up, the second part is loaded with its own first length
			// and key, and lastPart makes the end of that part stop the loop.
			data = "";
			dataLength = data.length();
			partLength = 26;
			key = 122;
			position = -1;
			lastPart = true;
		}
		strings = array;
	}
}
