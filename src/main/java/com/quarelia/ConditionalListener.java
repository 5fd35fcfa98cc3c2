/*
 * Refreshes the buttons of an ItemPanel in response to change events, but acts only on those that
 * report themselves complete.
 */
package com.quarelia;

class ConditionalListener implements ChangeEventHandler {
    final ItemPanel owner;
    
    ConditionalListener(ItemPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void handle(ChangeEvent2 changeEvent) {
        if (changeEvent.isComplete())
        {
            owner.updateButtons();
        }
    }
}
