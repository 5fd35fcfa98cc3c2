/*
 * On each change event, turns the event key into a String and has the controller select the item
 * it looks up under that string, passing false as the third argument.
 */
package com.quarelia;

class ItemSelectListener implements ChangeEventHandler {

    final ItemController owner;

    ItemSelectListener(ItemController controller) {
        this.owner=controller;
    }

    @Override
    public void handle(ChangeEvent2 event) {
        String p=String.valueOf(event.getKey());
        owner.selectItem(p,owner.getItem(p),false);
        
    }

}
