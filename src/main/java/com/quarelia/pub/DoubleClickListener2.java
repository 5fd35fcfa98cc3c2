/*
 * On a double click, queues a ReloadTask built from this listener through EdtUtil.invokeLater2.
 */
package com.quarelia.pub;

import com.quarelia.util.EdtUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener2 extends MouseAdapter {
	final ItemListPanel bmp;
	final TagRowPanel slp;

	DoubleClickListener2(TagRowPanel slp, ItemListPanel bmp) {
		this.bmp = bmp;
		this.slp = slp;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 qualifies, so single and triple clicks do nothing.
		if (e.getClickCount() == 2) {
			EdtUtil.invokeLater2(new ReloadTask(this));
		}
	}
}
