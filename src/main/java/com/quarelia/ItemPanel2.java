/*
 * A list panel over a FieldListModel that builds its own context menu and header button and passes
 * list-level events to the inherited controller. Each call to createPopupMenu builds a fresh menu,
 * reading the controller's busy, editable and has-action states and the model's sort-by-frequency
 * setting at that moment to decide what is enabled, visible or checked. Selection and read-only
 * handling cast the controller to ItemPanel5, so it must be that type when those methods run. All
 * menu and button texts come from Messages calls on entries of the class's static string table,
 * which is filled once when the class loads.
 */
package com.quarelia;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class ItemPanel2 extends ListPanelBase<FieldListModel> {

	public ItemPanel2(ViewContext2 context, FieldListModel source, DeviceRef deviceRef) {
		super(context,source,deviceRef,true);
	}
	
	/** The list model whose fields the panel shows. */
	static FieldListModel getBase(ItemPanel2 panel) {
		return panel.fieldSource;
	}

	/** The same as {@link #getBase(ItemPanel2)}. */
	static FieldListModel getBaseRef(ItemPanel2 panel) {
		return getBase(panel);
	}

	@Override
	public boolean hasItems() {
		// True only when the model's entry list holds at least one entry.
		return !this.fieldSource.getEntries().isEmpty();
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		JPopupMenu popupMenu = new SafePopupMenu();
		boolean flagClear = isSharedFlagClear();
		ComponentFactory.addLabel(popupMenu, Messages.format(strings[1], new Object[]{ this.getTitleText() }));
		JMenuItem refreshItem = new TextButton(Messages.get(strings[4]));
		refreshItem.setToolTipText(Messages.get(strings[5]));
		// Refresh is disabled rather than hidden while the controller is busy, so the menu keeps
		// the same layout.
		refreshItem.setEnabled(!this.controller.isBusy());
		refreshItem.addActionListener(new RefreshListener6(this));
		popupMenu.add(refreshItem);
		popupMenu.add(this.createSourceMenu());
		popupMenu.addSeparator();
		popupMenu.add(this.createViewMenu());
		popupMenu.add(this.createStyleMenu());
		popupMenu.add(this.createSizeMenu());
		popupMenu.addSeparator();
		this.addMenuItemTo(popupMenu);

		JMenuItem pinItem = new TextButton(Messages.get(strings[3]));
		pinItem.addActionListener(new RefreshActionListener7(this));
		// The pin item is hidden, not left out, when the controller is editable, so the separator
		// added above it still appears.
		pinItem.setVisible(!this.controller.isEditable());
		popupMenu.addSeparator();
		popupMenu.add(pinItem);

		JMenuItem buttonItem = new TextButton(Messages.get(strings[7]));
		buttonItem.addActionListener(new ButtonActionListener6(this));
		// The action item is shown only when the controller reports that it has an action.
		buttonItem.setVisible(this.controller.hasAction());
		popupMenu.add(buttonItem);
		popupMenu.addSeparator();

		// The check state is copied from the model when the item is created, so it matches the
		// model at the time of the call that built this menu.
		JCheckBoxMenuItem sortItem = new CheckMenuItem(Messages.get(strings[2]), fieldSource.isSortByFreq());
		sortItem.addItemListener(new ToggleItemListener(this));
		popupMenu.add(sortItem);
		if (!flagClear) {
			Bean.initialize(new String[4]);
		}
		return popupMenu;
	}

	@Override
	public void onAction() {
		this.controller.commitChanges();
	}

	@Override
	protected FontAwareButton createButton() {
		boolean flag = isSharedFlag();
		FontAwareButton button  = new FontAwareButton(null, strings[6], Messages.get(strings[0]));
		button.setFocusable(false);
		boolean bool = flag;
		button.addActionListener(new ActionDispatcher6(this));
		// The header button is hidden while the controller is busy, matching the refresh item that
		// is disabled in the popup.
		button.setVisible(!this.controller.isBusy());
		if (Bean.getRegistryInstance() == null) setSharedFlag(bool=!bool);
		return button;
	}

	/**
	 * Hands a change to the panel's list (SearchFormUpdater): where the states that the list shows no longer match the
	 * change, its items are read again. A list takes an exact change and a change to all items alike. True where the
	 * items were read again, so that the form is laid out anew.
	 */
	public boolean applyTo(ChangeEvent2 change, boolean exact, boolean selectAll) {
		// When the controller rejects the change, nothing is read again and false is returned;
		// otherwise the result of updateItems decides.
		if (!this.controller.handleInput(change)) {
			return false;
		}
		return this.controller.updateItems();
	}

	/** The search settings changed: the list reads its items again (as a field's editor reads its selection again). */
	public void refreshSelection() {
		this.fieldSource.refreshList();
	}

	@Override
	public boolean canEdit() {
		return controller.isEditable();
	}

	@Override
	public void onClose() {
		super.onClose();
		// The controller is released only after the base class's close has run.
		controller.release();
	}

	/**
	 * Both lock methods only set the controller's lock flag and are final, so subclasses cannot
	 * override them.
	 */
	final void lockBase() { controller.setLocked(true); }
	final void unlockBase() { controller.setLocked(false); }

	@Override
	public int getSelectedIndex() {
		// Throws ClassCastException if the controller is not an ItemPanel5.
		return ((ItemPanel5)this.controller).getSelectedIndex();
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// The read-only state also drives the controller's expanded state: a read-only panel is
		// set expanded, an editable one collapsed.
		super.setReadOnly(readOnly);
		((ItemPanel5)this.controller).setExpanded(readOnly);
	}
	
	public static void setSharedFlag(boolean sharedFlag) {
		ItemPanel2.sharedFlag = sharedFlag;
	}

	public static boolean isSharedFlag() {
		return sharedFlag;
	}
	
	public static boolean isSharedFlagClear() {
		if (!isSharedFlag())
			return true;
		return false;
	}

	/**
	 * Static, so a single value is shared by every ItemPanel2; createButton and createPopupMenu
	 * both read it.
	 */
	private static boolean sharedFlag = false;
	
	/**
	 * Assigned once by the static initializer; entries 0 to 7 are all used by the menu and button
	 * code.
	 */
	private static final String[] strings;

	// Decodes the string table used by this panel.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		setSharedFlag(false);
		char chunkLength = '\u0011';
		int position = -1;
		// Each pass takes the chunk that follows the current position, transforms its characters
		// in place and stores the result in the next slot of the table; the character after a
		// chunk gives the length of the next one.
		if (data.length() == 0) strings = decoded; else outer: while (true) {
			int key = 9;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				int modeCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferAlias = buffer;
						int keyAlias = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							// Mode 0 finishes the initializer once the data is used up; any other
							// mode goes on to the next chunk or, at the end of the data, switches
							// to a second data set with its own key and chunk length.
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u001f';
									position = -1;
									break;
							}
							key = 108;
							position++;
							chunk = data.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorBase = keyValue;
					char[] work = buffer;
					int workIndex = index;
					while (true) {
						char[] target = work;
						int targetIndex = workIndex;
						int xorKey = xorBase;
						char currentChar = work[workIndex];
						int mask;
						// The mask repeats every seven character positions and is combined with
						// the chunk key by XOR before it is applied to the character.
						switch (index % 7) {
							case 0:
								mask = 56;
								break;
							case 1:
								mask = 68;
								break;
							case 2:
								mask = 84;
								break;
							case 3:
								mask = 32;
								break;
							case 4:
								mask = 7;
								break;
							case 5:
								mask = 78;
								break;
							default:
								mask = 107;
								break;
						}
						target[targetIndex] = (char) (currentChar ^ (xorKey ^ mask));
						index++;
						if (keyValue != 0) {
							pending = 1;
							break;
						}
						xorBase = keyValue;
						work = buffer;
						workIndex = keyValue;
					}
				}
			}
		}
	}
}
