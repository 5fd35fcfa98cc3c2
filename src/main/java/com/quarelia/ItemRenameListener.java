/*
 * Applies a new value to an ItemController. The event's new value is resolved by the owner and
 * passed to apply along with it.
 */
package com.quarelia;

class ItemRenameListener implements ChangeConsumer {
    final ItemController owner;
    
    ItemRenameListener(ItemController owner){
        this.owner = owner;
    }
    
    @Override
    public void accept(ChangeEvent2 changeEvent) {
        String newValue = changeEvent.getNewValue();
        owner.apply(newValue, owner.resolve(newValue), true);
    }
}
