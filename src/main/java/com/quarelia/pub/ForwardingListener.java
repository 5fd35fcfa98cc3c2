/*
 * Relays string events to a DocumentPanel: committed values are always applied, but changed values
 * only when not visible.
 */
package com.quarelia.pub;

import com.quarelia.StringEventListener;

class ForwardingListener extends StringEventListener {
    
    final DocumentPanel target;
    
    ForwardingListener(DocumentPanel target) {
        this.target = target;
    }
    
    @Override
    public void valueChanged(String kill_switch_id, boolean visible) {
        // A change made while visible is not applied here.
        if (!visible) {
            target.applyValue(kill_switch_id);
        }
    }
    
    @Override
    public void valueCommitted(String kill_switch_id) {
        target.applyValue(kill_switch_id);
    }

}
