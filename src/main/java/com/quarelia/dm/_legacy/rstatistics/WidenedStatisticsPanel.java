/*
 * Preferred size is the base panel's plus 10 pixels in width, so 300 becomes 310. The first panel
 * is kept as parentOwner, and the second is passed to the base as owner.
 */
package com.quarelia.dm._legacy.rstatistics;

import java.awt.Dimension;

class WidenedStatisticsPanel extends StatisticsPanelBase
{
	final ScriptPanel parentOwner;
	
	WidenedStatisticsPanel( ScriptPanel panel, ScriptPanel owner ) 
	{
		super(owner);
		
		this.parentOwner = panel;
	}
	
	@Override
    public Dimension getPreferredSize()
	{
		Dimension result = super.getPreferredSize();
		
		result.width += 10;

		return result;
	}
}
