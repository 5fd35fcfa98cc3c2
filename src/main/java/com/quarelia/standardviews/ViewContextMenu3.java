package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;

/**
 * The context menu of a session view: its item ({@link ViewContextMenuListener}) clears the evaluator that
 * {@link EvaluatorRegistry#instance} holds for the view.
 */
class ViewContextMenu3 {
	final SessionView view;

	ViewContextMenu3(SessionView view) {
		this.view = view;
	}
}
