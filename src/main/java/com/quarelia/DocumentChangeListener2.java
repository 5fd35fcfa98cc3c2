package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener2 implements DocumentListener{
    @Override
    public void insertUpdate(DocumentEvent arg0) {
    	owner.slider.changeTracker.markChanged();
        owner.validateField();
    }
    
    @Override
    public void removeUpdate(DocumentEvent arg0) {
    	owner.slider.changeTracker.markChanged();
        owner.validateField();
    }
    
    @Override
    public void changedUpdate(DocumentEvent arg0) {

    }

	final  SliderFieldPanel owner;
	DocumentChangeListener2(SliderFieldPanel owner) {
		this.owner = owner;
	}
}
