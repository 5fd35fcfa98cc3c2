/*
 * Marks the owning panel's slider as changed and revalidates its field on each text insertion or
 * removal; attribute-only changes in changedUpdate trigger nothing.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener2 implements DocumentListener{
    @Override
    public void insertUpdate(DocumentEvent e) {
    	owner.slider.changeTracker.markChanged();
        owner.validateField();
    }
    
    @Override
    public void removeUpdate(DocumentEvent e) {
    	owner.slider.changeTracker.markChanged();
        owner.validateField();
    }
    
    @Override
    public void changedUpdate(DocumentEvent e) {

    }

	final  SliderFieldPanel owner;
	DocumentChangeListener2(SliderFieldPanel owner) {
		this.owner = owner;
	}
}
