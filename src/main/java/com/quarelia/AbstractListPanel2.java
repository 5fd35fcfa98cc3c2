package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.util.Messages;

public abstract class AbstractListPanel2<T extends ButtonBarPanel> extends BasePanel {
	
	private final boolean readOnly;
	
	public AbstractListPanel2(Owner2 owner, boolean readOnly) {
		super(owner);
		this.readOnly = readOnly;
	}
	
	protected ItemList<T> table;
	private FontAwareButton2 addButton;
	private FontAwareButton2 deleteButton;
	
	@Override
	
	protected final void buildUi() throws BuildException {
		setLayout(new BorderLayout());
		
		this.table = new ChangeCheckingPanel(this, this.readOnly);
		this.table.setOpaque(false);
		this.table.setEditable(false);
		this.table.setRowSelectable(false);
		int flags = RuntimeFlags.value();
		this.table.setReorderable(false);
		this.table.setAutoResize(true);
		this.table.getScrollPane().setVisible(false);
		this.table.setColumnHeader(null);
		add(this.table, strings[6]);
		
		this.addButton = createAddButton();
		this.deleteButton = createButton(Messages.format(strings[0], new Object[] { getItemName(true) }));
		this.deleteButton.addActionListener(this);
		
		JPanel bottomPanel = new JPanel(new FlowLayout2());
		bottomPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		bottomPanel.setOpaque(false);
		
		bottomPanel.add(this.addButton, strings[9]);
		
		bottomPanel.add(this.deleteButton, strings[10]);
		
		List<FontAwareButton2> buttons = getExtraButtons();
		if (buttons != null) {
			Iterator<FontAwareButton2> iterator = buttons.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				bottomPanel.add(iterator.next(), strings[4]);
			} while (flags != 0);
		}
		
		Component horizontalGlue = Box.createGlue();
		bottomPanel.add(horizontalGlue, strings[3]);
		
		add(bottomPanel, strings[7]);
	}
	
	protected FontAwareButton2 createAddButton() {
		FontAwareButton2 addButton = createButton(Messages.format(strings[11], new Object[] { getItemName(false) }));
		addButton.addActionListener(this);
		return addButton;
	}
	
	protected List<FontAwareButton2> getExtraButtons() {
		return null;
	}
	
	protected abstract String getItemName(boolean paramBoolean);
	
	@Override
	
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = Math.max(300, size.width);
		size.height = Math.max(300, size.height);
		return size;
	}
	
	@Override
	
	public void actionPerformed(ActionEvent e) {
		int flags = RuntimeFlags.value();
		if (e.getSource() == this.addButton) {
			onAdd();
			if (flags != 0) {
				return;
			}
		}
		if (e.getSource() == this.deleteButton) {
			confirmDelete();
			if (flags != 0) {
				return;
			}
		}
		super.actionPerformed(e);
	}
	
	private void onAdd() {
		updateItem(getCurrentItem(), null, true, true);
	}
	
	protected abstract T getCurrentItem();
	
	private void confirmDelete() {
		if (!Dialogs.showConfirm(this, Messages.format(strings[8], new Object[] { getItemName(true) }), Messages.format(strings[5],

		new Object[] { getItemName(true) }), Messages.get(strings[2]),
		
		Messages.get(strings[1]))) {
			return;
		}
		this.table.clearItems();
		this.table.revalidate();
		this.table.repaint();
	}
	
	/** Whether the panel holds changes that are not taken yet (see {@link #isModified()}). */
	boolean isChanged() {
		return isModified();
	}
	
	/** Takes the changes of the list: the panel counts as saved again, and its owner hears of the change. */
	void saveChanges() {
		setModified(false);
		fireChanged();
	}
	
	/** Shows the list again: the delete button follows the items that are left. */
	public void refreshView() {
		updateDeleteButton();
		refresh();
	}
	
	protected void updateDeleteButton() {
		this.deleteButton.setEnabled(this.table.getItems().size() > 0);
	}

	/** Shows the first row of the list: the rows are scrolled back to the top. */
	protected void selectFirst() {
		this.table.getScrollPane().getViewport().setViewPosition(new java.awt.Point(0, 0));
	}
	
	protected void updateItem(T item, T afterItem, boolean edit, boolean notify) {
		int flags = RuntimeFlags.value();
		if (afterItem != null) {
			this.table.addAfter(item, afterItem, edit);
			if (flags == 0) {
				this.table.add(item, edit);
			}
		} else {
			this.table.add(item, edit);
		}
		if (notify) {
			item.reset();
		}
	}
	
	private static final String[] strings;
	static {
		// Decode the string table: two encoded parts, each a sequence of length-prefixed chunks
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 108;
		boolean lastPart = false;
		if (encoded.length() > 0) for (;;) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 42;
						break;
					default:
						mask = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0018';
			pos = -1;
			key = 38;
		}
		strings = decoded;
	}
}
