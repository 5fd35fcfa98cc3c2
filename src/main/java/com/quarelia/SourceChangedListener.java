/*
 * Reapplies a running animation's source when the event received is the very same object as that
 * animation's source.
 */
package com.quarelia;

class SourceChangedListener implements Callback5 {

    final Animation owner;

    SourceChangedListener(Animation source) {
        super();
        this.owner = source;
    }

    @Override
    public void accept(SourceEvent t) {
        if (this.owner.source == t && this.owner.running) {
            this.owner.apply(this.owner.getSource());
        }
    }
    
}
