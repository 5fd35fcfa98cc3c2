/*
 * Resets a CyclingController once a change event reports itself complete; other change events are
 * ignored.
 */
package com.quarelia;

class StateChangeListener2 implements ChangeEventHandler {
    final CyclingController owner;
    
    StateChangeListener2(CyclingController owner){
        this.owner = owner;
    }
    
    @Override
    public void handle(ChangeEvent2 changeEvent) {
        if(changeEvent.isComplete()){
            owner.reset();
        }
    }
}
