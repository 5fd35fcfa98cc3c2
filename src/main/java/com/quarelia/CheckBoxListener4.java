/*
 * Reacts to the owner's date-mode toggle: when currentDateRadio is not selected it saves the
 * owner's current date expression into owner.currentText, and when it is selected it has the owner
 * refresh its type restrictions.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener4 implements ItemListener
{
	final ExpressionEditorPanel owner;
	
	CheckBoxListener4(ExpressionEditorPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		boolean isCurrentDateFunction = owner.currentDateRadio.isSelected();
		
		// Store current content (if any)
		if (!isCurrentDateFunction)
		{
			String currentContent = owner.getCurrentDateExpression();
			owner.currentText = currentContent;
		}
		
		if (isCurrentDateFunction)
		{
			owner.updateTypeRestrictions();
		}
	}
}
