/*
 * Keeps a checked panel's labels in step with its check box: on deselection it clears the unit and
 * greys the value; on selection it restores the panel's text color.
 */
package com.quarelia;

import com.quarelia.pub.AbstractAvailableViewType;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler2 implements ItemListener
{
	final CheckedPanel panel;
	
	ItemStateHandler2(final CheckedPanel k4)
	{
		this.panel = k4;
	}

	@Override
	public void itemStateChanged(final ItemEvent e)
	{
		final String currentValue = AbstractAvailableViewType.getDefaultValue();
		// Runs before the color updates, for both selection and deselection.
		this.panel.onSelectionChanged();
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			this.panel.unitLabel.setText(""); //$NON-NLS-1$
			this.panel.valueLabel.setForeground(CheckedPanel.GRAY_TEXT_COLOR);
			this.panel.checkBox.setAlpha(1.0F);
		}
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			this.panel.valueLabel.setForeground(this.panel.textColor);
		}
	}
}
