package com.quarelia;

import java.awt.Rectangle;

class ResizeNudgeTask implements Runnable {
	final HtmlTextComponent component;
	ResizeNudgeTask(HtmlTextComponent component) {
		this.component = component;
	}
	@Override public void run() {
		/* Grow the component by one pixel in each direction */
		component.setSize(component.getWidth()+1, component.getHeight()+1);
		if (component.contentHandler != null) {
			component.contentHandler.refresh();
		}
		/* Scroll back to the top-left corner */
		component.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}
}
