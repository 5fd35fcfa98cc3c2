/*
 * A chart layer that holds a ViewContext2 and paints nothing, whatever that context's settings
 * hold.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;

import java.awt.Graphics2D;

class BlankLayer extends StandardView2 {
	
	final ViewContext2 context;

	BlankLayer(ViewContext2 context, ChartHost chart, String id) {
		super(chart, id);
		this.context = context;
	}

	@Override
	public void paint(Graphics2D g) {
		
		if (context.settings != null) {
			return;
		}

	}
}
