package com.quarelia;

/**
 * A tab of a TabStripPanel whose name the user may edit in place (TabStripPanel.showTab starts the editing).
 */
public interface TabComponent extends Editable {

	boolean isShowing();
}
