/*
 * Renders one row of ItemListPanel, made up of an editor holding a single ActionOption and a
 * remove button. It turns that option into a DataTable on request. The owning list decides whether
 * removal is allowed and performs it. evaluate loads the option through its data type's factory,
 * using preferences taken from the owner's owner.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.bean.BeanComponent;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

class ItemPanel3 extends BasePanel {

	final ItemListPanel owner;
	private final ActionOption item;
	BeanComponent editor;
	
	/**
	 * Index 0 is the remove button's message key, 1 the editor's message key and 2 the row label
	 * key.
	 */
	private static final String[] TEXTS;
	
	static {
		String packed = "";
		String[] texts = new String[3];
		int count = 0;
		int position = 0;
		int length = 6;
		// segments are stored back to back, every one after the first preceded by its length
		if (packed.length() != 0) while (true) {
			texts[count++] = decode(packed.substring(position, position + length));
			position += length;
			if (position >= packed.length()) {
				break;
			}
			// Each later segment's length is the char value at its start, while the first
			// segment's length is fixed at 6.
			length = packed.charAt(position);
			position++;
		}
		TEXTS = texts;
	}
	
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		// each character is XORed with a key that repeats every seven positions
		do {
			// The mask is 44 XORed with keyAt(index), so positions 0 and 7 share the same mask.
			chars[index] = (char) (chars[index] ^ (44 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 87;
			case 1:
				return 67;
			case 2:
				return 17;
			case 3:
				return 13;
			case 4:
				return 109;
			case 5:
				return 16;
			default:
				return 20;
		}
	}
	
	public ItemPanel3(ItemListPanel owner, ActionOption item) {
		super(owner);
		this.owner = owner;
		this.item = item;
	}
	@Override
	protected void initComponents() throws UiBuildException{
		this.editor = new DelegatingBeanAdapter(this, false, Messages.get(TEXTS[1]), false);
		// A null item leaves the editor empty, as for rows created by the add button.
		if (this.item != null) {
			this.editor.setValue(this.item);
		}
		
		this.removeButton = new ScoreLevel(Messages.get(TEXTS[0]));
		this.removeButton.addActionListener(this);		
		this.addRow(Messages.get(TEXTS[2]) +""
			, this.combineWithButton(this.editor, this.removeButton, true)
			);
	}
	
	private StyledButton removeButton;
	
	@Override
	protected void updateState() {
		super.updateState();
		// Disabled when this is the only row, so the button can never bring the list to zero rows.
		this.removeButton.setEnabled (this.owner.getItemCount() > 1);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.removeButton) {
			this.owner.removeItem(this);
			return;
			
		} else {
			super.actionPerformed(e);
		}
	}
	
	public ActionOption getItem() {
		return (ActionOption) this.editor.getValue();
	}
	
	/**
	 * Returns null when the editor holds no option.
	 */
	public DataTable evaluate(TaskNode task) throws ActionException {
		DataTable result = null;
		final ActionOption option = this.getItem();
		if (option != null) {
			Node3 _type = option.getDataType();
			
			try {
				ContextBinding actionResult = _type.getFactory().load((FieldValue) option, task, null, this.owner.owner.getPreferences());
				result = actionResult.source;
				
			} catch (Exception _ex) {
				// On any failure the clearing task is queued on the event thread before the
				// exception is wrapped and rethrown, so callers still see the failure.
				EdtUtil.invokeLater(new ClearSelectionTask2(this));
				throw ActionException.wrap(_ex);
			}
		}
		return result;
	}	
}
