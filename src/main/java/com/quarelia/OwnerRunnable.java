/*
 * Adapts EditableTextComponent.process to Runnable, passing the component given at construction on
 * each run.
 */
package com.quarelia;

class OwnerRunnable implements Runnable {
    final EditableTextComponent owner;

    OwnerRunnable(EditableTextComponent owner) {
        this.owner = owner;
    }
    
    @Override public void run() {
        EditableTextComponent.process(owner);
    }
}
