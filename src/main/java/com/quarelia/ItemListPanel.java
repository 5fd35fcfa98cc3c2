/*
 * Shows a list of ItemPanel3 rows, one per ActionOption, inside itemContainer, with an add button
 * in the footer. initComponents seeds the rows from the constructor's options, or with a single
 * empty row when there are none. The add button calls addItem and each row's remove button calls
 * removeItem, and both refresh state and fire a change. updateState hides the add button once
 * maxCount rows exist. computeResults runs a ResultsTask over the panel to produce DataTables.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

public class ItemListPanel extends ManagedPanel {

	/**
	 * Upper bound on rows; the add button is shown only while getItemCount is below it.
	 */
	final int maxCount;
	final WorkspacePanel owner;
	FormPanel itemContainer;
	
	private final ActionOption[] initialItems;
	private JButton addButton;
	
	/**
	 * Filled by two unpack calls: index 0 is the add button's message key, 1 the row constraint, 2
	 * the container constraint and 3 the task message key.
	 */
	private static final String[] TEXTS;
	
	static {
		String[] texts = new String[4];
		int count = unpack("", 8, 79, texts, 0);
		// The second call starts writing at the count returned by the first, so its segments
		// follow on in the same array.
		unpack("", 10, 8, texts, count);
		TEXTS = texts;
	}
	
	// segments are stored back to back, every one after the first preceded by its length
	private static int unpack(String packed, int firstLength, int seed, String[] texts, int count) {
		int position = 0;
		int length = firstLength;
		if (packed.length() != 0) while (true) {
			texts[count++] = decode(packed.substring(position, position + length), seed);
			position += length;
			// Stopping once position reaches the end means the packed string must end exactly
			// after a segment.
			if (position >= packed.length()) {
				return count;
			}
			// A later segment's length is the char value itself, read just before the segment; a
			// length char of 5 followed by five chars yields one five-character segment.
			length = packed.charAt(position);
			position++;
		}
		return count;
	}
	
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int index = 0;
		// each character is XORed with a key that repeats every seven positions
		do {
			chars[index] = (char) (chars[index] ^ (seed ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 24;
			case 1:
				return 40;
			case 2:
				return 38;
			case 3:
				return 34;
			case 4:
				return 72;
			case 5:
				return 100;
			default:
				return 53;
		}
	}
	
	public ItemListPanel(WorkspacePanel owner, PanelContext _parent, ActionOption[] _options, int _maxCount) {
		super (_parent);
		this.initialItems = _options;
		this.maxCount = _maxCount;
		this.owner = owner;
	}
	
	@Override
	protected void initComponents() throws UiBuildException {
		this.itemContainer = new FormPanel(this);
		this.itemContainer.registerWith(this);
		this.add(this.itemContainer, TEXTS[2]);
		
		this.addButton = this.createButton(Messages.get(TEXTS[0]));
		this.addButton.addActionListener (this);
		this.addButton.setAlignmentX (Component.CENTER_ALIGNMENT);
		this.addFooter((Component) this.addButton);
	
		// start with the given options, or with one empty item
		if (this.initialItems != null && this.initialItems.length > 0) for (ActionOption _option : this.initialItems) {
			this.addItem (_option);
		} else {	
			this.addItem ((ActionOption) null);
		}
	}
	
	protected List<ActionOption> getItems() {
		final ArrayList<ActionOption> result = new ArrayList<ActionOption>();
		
		// Components that are not ItemPanel3, and rows whose editor holds null, are skipped, so
		// the list can be shorter than getItemCount.
		for (Component comp : this.itemContainer.getComponents()) {
			if (comp instanceof ItemPanel3) {
				ActionOption option = ((ItemPanel3)comp).getItem();
				if (option != null) {
					result.add(option);
				}
			}
		}
		
		return result;
	}
	
	public List<DataTable> getResults() throws ActionException {
		return this.computeResults(false);	
	}
	
	/**
	 * A WrappedException from the task is turned into an empty list; no other exception is caught
	 * here.
	 */
	public List<DataTable> computeResults(boolean reverse) throws ActionException {
		try {
			return FileDialogs.runTask (this.getOwnerWindow()
				, Messages.get(TEXTS[3])
				, new ResultsTask(this)
				, reverse);
			
		} catch (WrappedException e) {
			return Collections.emptyList();
		}
	}
	
	@Override
	protected void updateState() {
		super.updateState();
		// With maxCount 3 the button is visible for one or two rows and hidden at three.
		this.addButton.setVisible(this.getItemCount () < this.maxCount);
		for (Component comp : this.itemContainer.getComponents()) {
			if (comp instanceof ItemPanel3) {
				((ItemPanel3)comp).refreshState();
			}
		}
	}
	
	protected int getItemCount() {
		// Counts every child of itemContainer, not only ItemPanel3 rows; ItemPanel3 uses this to
		// keep at least one row.
		return this.itemContainer.getComponentCount();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.addButton) {
			this.addItem((ActionOption) null);
			return;
			
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Null adds an empty row; listeners notified by fireChanged already find the new row in
	 * itemContainer.
	 */
	private void addItem(ActionOption option) {
		ItemPanel3 _itemPanel = new ItemPanel3(this, option);
		_itemPanel.setParentPanel(this);
		this.itemContainer.add (_itemPanel, TEXTS[1]);
		this.rebuildLayout();
		this.itemContainer.revalidate();
		this.itemContainer.repaint();
		this.refreshState();
		this.fireChanged();
	}
	
	protected void removeItem(ItemPanel3 _itemPanel) {
		this.itemContainer.remove(_itemPanel);
		this.itemContainer.revalidate();
		this.itemContainer.repaint();
		this.refreshState();
		this.fireChanged();
	}	
}
