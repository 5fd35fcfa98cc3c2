/*
 * A text field that reports every document change (insert, remove, attribute change) to its owning
 * BaseNameFilter through onTextChanged, installs its own focus and key handlers, and takes its
 * preferred size from the filter's component.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentTextField extends BaseTextField implements DocumentListener {
	 private KeyHandler3 keyHandler;
	FocusHandler focusHandler;
	DocumentTextField(BaseNameFilter baseNameFilter) {
			super();
			this.baseNameFilter = baseNameFilter;
			// With the field registered as its own document's listener, programmatic setText calls
			// reach onTextChanged as well as typing does.
			getDocument().addDocumentListener(this);
			focusHandler = new FocusHandler(this);
			DocumentTextField.this.addFocusListener(focusHandler);
			 keyHandler = new KeyHandler3(this);
	         DocumentTextField.this.addKeyListener(keyHandler);
		}
	@Override
	public void changedUpdate(DocumentEvent e) { baseNameFilter.onTextChanged();
		}
	@Override
	public void insertUpdate(DocumentEvent e) { baseNameFilter.onTextChanged();
		}
	@Override
	public void removeUpdate(DocumentEvent e) { baseNameFilter.onTextChanged();
		}
	@Override
	public Dimension getPreferredSize() {
			return baseNameFilter.component.getPreferredSize();
		}final BaseNameFilter baseNameFilter;

}
