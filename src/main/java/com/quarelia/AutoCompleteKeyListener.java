/*
 * Drives keyboard autocompletion for a lookup combo box's editor field. Typed printable characters
 * refresh the owner's filter. Pressed keys accept the highlighted popup entry, step through values
 * in sandboxed mode, fill the list, or move focus on Tab, all through the owner UI.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class AutoCompleteKeyListener extends KeyAdapter {

	AutoCompleteKeyListener(LookupComboBoxUI owner, JTextField textField) {
		this.owner = owner;
		this.textField = textField;
	}

	final JTextField textField;

	final LookupComboBoxUI owner;

	@Override
	public void keyTyped(KeyEvent e) {
		// Consumed events, action keys and control characters such as Backspace leave the filter
		// unchanged.
		if (e.isConsumed()) return;
		if (e.isActionKey()) return;
		if (Character.isISOControl(e.getKeyChar())) return;
		owner.refreshFilter();
	}

	@Override
	public void keyPressed(KeyEvent e) {

		int seed = LookupComboBox.getSeedMarker();

		if (e.isConsumed()) return;

		popupKeys: {
			// With the popup open, Enter, Right or Tab copy the selected entry into the editor; Up
			// and Down move the selection only when sandboxed.
			if (LookupComboBoxUI.getComboBox(owner).isPopupVisible()) {
				if (   e.getKeyCode() == KeyEvent.VK_ENTER
					|| e.getKeyCode() == KeyEvent.VK_RIGHT
					|| e.getKeyCode() == KeyEvent.VK_TAB
				) {
					acceptPopupSelection(e, true);
					if (seed == 0) break popupKeys;
				}

				if (FeatureFlags2.isSandboxed() && e.getKeyCode() == KeyEvent.VK_UP) {
					owner.selectPreviousPossibleValue();
					if (seed == 0) break popupKeys;
				}

				if (!FeatureFlags2.isSandboxed() || e.getKeyCode() != KeyEvent.VK_DOWN) break popupKeys;
				owner.selectNextPossibleValue();
				if (seed == 0) break popupKeys;
			}

			// Add the possible values if they want them
			if (   e.getKeyCode() == KeyEvent.VK_ENTER
				|| e.getKeyCode() == KeyEvent.VK_RIGHT
				|| e.getKeyCode() == KeyEvent.VK_DOWN
			) {
				// With the popup hidden, Enter, Right or Down fill the list of possible values.
				owner.populateList();
			}
		}

		// Forward focus manually on tab
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			// Focus still moves here even if accepting the entry consumed the Tab event.
			Container focusCycleRootAncestor = textField.getFocusCycleRootAncestor();
			FocusTraversalPolicy policy = focusCycleRootAncestor.getFocusTraversalPolicy();
			Component c;
			if (e.isShiftDown()) {
				c = policy.getComponentBefore(focusCycleRootAncestor, textField);
				if (seed != 0) c = policy.getComponentAfter(focusCycleRootAncestor, textField);
			} else {
				c = policy.getComponentAfter(focusCycleRootAncestor, textField);
			}
			c.requestFocus();
		}
	}

	private void acceptPopupSelection(KeyEvent e, boolean complete) {
		// Nothing is written unless the list index is inside the model's range; the event is
		// consumed only when the editor text actually changes.
		if (!LookupComboBoxUI.getComboBoxOwner(owner).isPopupVisible()) return;

		int idx = LookupComboBoxUI.getListBox(owner).getSelectedIndex();
		if (idx < 0)                                                                  return;
		if (idx >= LookupComboBoxUI.getListBoxItems(owner).getModel().getSize())      return;

		String value = (String) LookupComboBoxUI.getListBoxView(owner).getSelectedValue();

		if (!owner.lookupComboBox.getEditorText().equals(value)) {
			if (complete) e.consume();
			owner.lookupComboBox.setEditorText(value);
			owner.lookupComboBox.hidePopup();
		}
	}
}
