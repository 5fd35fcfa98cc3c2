/*
 * Action that commits the current input of its searchable picker panel when fired.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class TaskRunAction extends BaseAction
{
	final SearchablePickerPanel target;
	
	TaskRunAction(SearchablePickerPanel target, String text)
	{
		super(text);
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.commitInput();
	}

}
