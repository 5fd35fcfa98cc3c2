package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener   {

    SliderChangeListener(final DateVariableUi$1 owner) {
        this.owner = owner;
    }

    final DateVariableUi$1 owner;

    @Override
    public void stateChanged(final ChangeEvent ce) {
        if (owner.ui.slider.getValueIsAdjusting() == false){
            owner.refresh();
        }
    }
}
