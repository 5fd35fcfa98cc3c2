/*
 * Scrolls a radio button of a RadioChoicePanel into view when run, so it can be queued as a task.
 */
package com.quarelia;

import java.awt.Rectangle;

import javax.swing.JRadioButton;

class ScrollToVisibleTask3 implements Runnable
{
	final JRadioButton button;
	final RadioChoicePanel owner;
	
	ScrollToVisibleTask3(RadioChoicePanel owner, JRadioButton button){
		this.owner = owner;
		this.button = button;
	}
	
    @Override
    public void run() {
        // The rectangle is in the button's own coordinates, so an origin of zero plus the button's
        // size covers the whole button.
        button.scrollRectToVisible(new Rectangle(button.getSize()));
    }
}
