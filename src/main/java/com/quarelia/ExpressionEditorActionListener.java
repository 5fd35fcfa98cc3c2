/*
 * Forwards every action event to its ExpressionEditorPanel owner's editPage, ignoring the event's
 * details, so any source it listens to triggers the same call.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ExpressionEditorActionListener implements ActionListener {
		final ExpressionEditorPanel owner;

		ExpressionEditorActionListener(ExpressionEditorPanel owner) {
			this.owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			owner.editPage();
		}
	}
